/*
 * Holds one system news message: ids, text, a type code and status, timestamps, and a bill amount
 * and reference. Its only constructor takes all twelve fields in a fixed order. Unlike the other
 * records here it has no no-argument constructor, so new SystemNewsModel() does not compile. Every
 * field also has a setter, so values can change after construction.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class SystemNewsModel {

    /**
     * Several adjacent parameters share a type (createTime, billDetailId, modifyTime and remarks
     * are all String), so swapped arguments still compile and land in the wrong fields. Keep the
     * order id, content, type, userId, createTime, billDetailId, modifyTime, remarks, oBrandId,
     * typeStatus, billPrice, title.
     */
    public SystemNewsModel(int id, String content, int type, String userId,
                           String createTime, String billDetailId, String modifyTime,
                           String remarks, int oBrandId, String typeStatus, String billPrice,
                            String title) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.userId = userId;
        this.createTime = createTime;
        this.billDetailId = billDetailId;
        this.modifyTime = modifyTime;
        this.remarks = remarks;
        this.oBrandId = oBrandId;
        this.typeStatus = typeStatus;
        this.billPrice = billPrice;
        this.title = title;
    }

    private int id;
    private String content;
    /**
     * type is an int while typeStatus is a String. The two are stored independently, and nothing
     * here ties one to the other.
     */
    private int type;
    private String userId;
    private String createTime;
    private String billDetailId;
    private String modifyTime;
    private String remarks;
    private int oBrandId;
    private String typeStatus;
    private String billPrice;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setBillDetailId(String billDetailId) {
        this.billDetailId = billDetailId;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setoBrandId(int oBrandId) {
        this.oBrandId = oBrandId;
    }

    public void setTypeStatus(String typeStatus) {
        this.typeStatus = typeStatus;
    }

    public void setBillPrice(String billPrice) {
        this.billPrice = billPrice;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBillDetailId() {
        return billDetailId;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getoBrandId() {
        return oBrandId;
    }

    public String getTypeStatus() {
        return typeStatus;
    }

    public String getBillPrice() {
        return billPrice;
    }
}
