package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One filled item of an application, sent as a JSON list (Gson.toJson) in the "key" parameter,
 * so the field names are the names sent. cusId and title are the application's id and title;
 * isValue is the typed text or the picture in Base64.
 */
public class CustomerInfo {
    private int id;
    private String userId;
    private int cusId;
    private String title;
    private String isKey;
    private String isValue;
    private int sort;
    private String type;
    private int obrandId;
    private String createTime;
    private String reserve;

    public CustomerInfo(int id, String userId, int cusId, String title, String isKey, String isValue, int sort,
                        String type, int obrandId, String createTime, String reserve) {
        this.id = id;
        this.userId = userId;
        this.cusId = cusId;
        this.title = title;
        this.isKey = isKey;
        this.isValue = isValue;
        this.sort = sort;
        this.type = type;
        this.obrandId = obrandId;
        this.createTime = createTime;
        this.reserve = reserve;
    }

    public void setIsValue(String isValue) {
        this.isValue = isValue;
    }

    public int getId() {
        return id;
    }

    public String getIsKey() {
        return isKey;
    }

    public String getIsValue() {
        return isValue;
    }

    public String getType() {
        return type;
    }
}
