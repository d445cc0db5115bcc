/*
 * Holds one menu header entry as a mutable bean with the same fields as MenuByObrandIdModel plus
 * styleNum. No conversion between the two types is defined in these classes, so copying one into
 * the other is done field by field through the accessors.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class MenuHeadModel {

    private int id;
    private int oBrandId;
    private String name;
    private String content;
    private String appKey;
    private String value;
    private String url;
    private String remarks;
    private String reserve;
    /**
     * styleNum is kept as a String, so a caller that needs it as a number must parse it, and
     * Integer.parseInt throws NumberFormatException on null or non-digit text.
     */
    private String styleNum;

    public void setId(int id) {
        this.id = id;
    }

    public void setoBrandId(int oBrandId) {
        this.oBrandId = oBrandId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setStyleNum(String styleNum) {
        this.styleNum = styleNum;
    }

    /**
     * getId returns 0 for an entry whose id was never set, the same value as a real id of 0.
     */
    public int getId() {

        return id;
    }

    public int getoBrandId() {
        return oBrandId;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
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

    public String getStyleNum() {
        return styleNum;
    }

}
