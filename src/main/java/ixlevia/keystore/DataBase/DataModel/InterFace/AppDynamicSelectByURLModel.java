/*
 * Holds one record of nine fields (an id, an oBrandId, name, appKey, value, url, remarks, reserve
 * and content) with plain setters and getters. Nothing is derived or checked: ints default to 0
 * and Strings to null until set.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class AppDynamicSelectByURLModel {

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

    /**
     * The accessors keep the field's lowercase leading o (setoBrandId, getoBrandId). Renaming them
     * changes the property name that bean-style tools derive from the method names.
     */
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
