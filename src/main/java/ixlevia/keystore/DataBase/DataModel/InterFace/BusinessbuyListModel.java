/*
 * A record of six fields (brandName, id, linkAddress, remarks, reserve and type) with plain
 * setters and getters. linkAddress and type are kept as free text, with no parsing or validation.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class BusinessbuyListModel {

    private String brandName;
    /**
     * The only numeric field; it reads 0 until setId runs.
     */
    private int id;
    private String linkAddress;
    private String remarks;
    private String reserve;
    private String type;

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getId() {
        return id;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReserve() {
        return reserve;
    }

    public String getType() {
        return type;
    }
}
