package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One item of an application form: type "1" asks for a picture, "2" for a text; isKey is its label.
 */
public class BusinessbuyInfoListModel {
    private int id;
    private String isKey;
    private int sort;
    private String type;
    private int obrandId;

    public int getId() {
        return id;
    }

    public String getIsKey() {
        return isKey;
    }

    public int getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    public int getObrandId() {
        return obrandId;
    }
}
