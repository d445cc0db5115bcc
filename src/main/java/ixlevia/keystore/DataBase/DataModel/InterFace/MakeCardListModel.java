/*
 * Describes one bank entry in a card list as a mutable bean filled by setters and read by getters.
 * No method ties fields together, and String fields stay null until they are set.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class MakeCardListModel {

    private int id;
    /**
     * obrandId is a String here, while MenuByObrandIdModel, MenuHeadModel and MyBillListModel hold
     * oBrandId as an int, so matching across these models needs a conversion.
     */
    private String obrandId;
    private String bankName;
    private String interlinkage;
    /**
     * status is kept as text, so a check against a value must use equals, because == on Strings
     * compares references.
     */
    private String status;
    private String icon;
    private String remarks;
    private String reserve;

    public void setId(int id) {
        this.id = id;
    }

    public void setObrandId(String obrandId) {
        this.obrandId = obrandId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setInterlinkage(String interlinkage) {
        this.interlinkage = interlinkage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public int getId() {

        return id;
    }

    public String getObrandId() {
        return obrandId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getInterlinkage() {
        return interlinkage;
    }

    public String getStatus() {
        return status;
    }

    public String getIcon() {
        return icon;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReserve() {
        return reserve;
    }
}
