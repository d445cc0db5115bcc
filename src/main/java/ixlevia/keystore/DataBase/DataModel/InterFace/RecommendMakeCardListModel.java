/*
 * Plain mutable record of one entry: an int id and brand id, plus string name, appKey, value, url,
 * content and free-text remarks and reserve. It is built through the implicit no-argument
 * constructor and setters, with no validation; unset strings stay null and unset ids stay 0.
 * SelectInvitingLogoModel uses it both for a single dynamic entry and for its list.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class RecommendMakeCardListModel {
    /**
     * id and oBrandId are ints, so missing values read as 0.
     */
    private int id;
    private int oBrandId;
    private String name;
    private String appKey;
    private String value;
    private String url;
    private String remarks;
    private String reserve;
    private String content;

    public void setId(int id) {
        this.id = id;
    }

    public void setoBrandId(int oBrandId) {
        this.oBrandId = oBrandId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public int getoBrandId() {
        return oBrandId;
    }

    public String getName() {
        return name;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReserve() {
        return reserve;
    }

    public String getContent() {
        return content;
    }
}
