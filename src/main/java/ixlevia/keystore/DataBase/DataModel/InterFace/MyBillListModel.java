/*
 * Holds one bill line as a mutable bean. The ids, billType and posTypeId are ints, while price,
 * taxRate, serviceCharge, billDate, lowerId and psamId are Strings stored exactly as set. Nothing
 * here computes or checks relations between fields.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class MyBillListModel  {

    private int id;
    private int userId;
    private String billDetail;
    /**
     * price, taxRate and serviceCharge are text, so a caller must parse them before doing any
     * arithmetic. For example, new BigDecimal("12.50").add(new BigDecimal("0.30")) gives 12.80,
     * and non-numeric text makes that constructor throw NumberFormatException.
     */
    private String price;
    /**
     * billType is an int code with no range check, and this class attaches no meaning to any of
     * its values.
     */
    private int billType;
    private String billDate;
    /**
     * lowerId is a String while userId is an int, so matching one against the other needs a
     * conversion.
     */
    private String lowerId;
    private String taxRate;
    private String serviceCharge;
    private int oBrandId;
    private int posTypeId;
    private String psamId;
    private String reserve;
    private String remarks;

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setBillDetail(String billDetail) {
        this.billDetail = billDetail;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setLowerId(String lowerId) {
        this.lowerId = lowerId;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setoBrandId(int oBrandId) {
        this.oBrandId = oBrandId;
    }

    public void setPosTypeId(int posTypeId) {
        this.posTypeId = posTypeId;
    }

    public void setPsamId(String psamId) {
        this.psamId = psamId;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getId() {

        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getBillDetail() {
        return billDetail;
    }

    public String getPrice() {
        return price;
    }

    public int getBillType() {
        return billType;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getLowerId() {
        return lowerId;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public int getoBrandId() {
        return oBrandId;
    }

    public int getPosTypeId() {
        return posTypeId;
    }

    public String getPsamId() {
        return psamId;
    }

    public String getReserve() {
        return reserve;
    }

    public String getRemarks() {
        return remarks;
    }
}
