/*
 * Plain mutable record for one entry of a popular list: an int id and brand id, and string name,
 * content, appKey, value, url, remarks, reserve and styleNum. It matches
 * RecommendMakeCardListModel field for field apart from styleNum. Instances come from the implicit
 * no-argument constructor and are filled through setters with no validation.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class SelectPopularListModel {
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
     * Kept as a String, so any numeric use needs parsing by the reader; null means it was never
     * set.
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
