/*
 * A transaction row of eighteen fields, six of them numeric: id, serviceName, userId, psamId and
 * oBrandId as ints, and no others. Prices, times, the result and level are Strings, kept exactly
 * as set. Methods only assign and return fields, and BusinessInfoDetailsModel collects these rows
 * in its transaction list.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class BusinessInfoDetailsListModel {
    private int id;
    /**
     * An int here, although the name suggests text and BusinessDealListModel keeps the same name
     * as a String. Switching the type changes the signatures of setServiceName and getServiceName.
     */
    private int serviceName;
    private String psamCode;
    private String phone;
    private String account;
    private String transactionTime;
    private String transactionPrice;
    private String price;
    private String cleanTime;
    private String transactionResult;
    /**
     * userId, psamId and oBrandId are ints and read 0 when never set, so a 0 cannot be told apart
     * from an absent value.
     */
    private int userId;
    private int psamId;
    private String realName;
    private int oBrandId;
    private String remarks;
    /**
     * Spelled reservel, and so are its accessors, unlike the reserve field used in the other
     * models; the property name follows this spelling.
     */
    private String reservel;
    private String level;
    private String profitPosType;

    public void setId(int id) {
        this.id = id;
    }

    public void setServiceName(int serviceName) {
        this.serviceName = serviceName;
    }

    public void setPsamCode(String psamCode) {
        this.psamCode = psamCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public void setTransactionPrice(String transactionPrice) {
        this.transactionPrice = transactionPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCleanTime(String cleanTime) {
        this.cleanTime = cleanTime;
    }

    public void setTransactionResult(String transactionResult) {
        this.transactionResult = transactionResult;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPsamId(int psamId) {
        this.psamId = psamId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setoBrandId(int oBrandId) {
        this.oBrandId = oBrandId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReservel(String reservel) {
        this.reservel = reservel;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setProfitPosType(String profitPosType) {
        this.profitPosType = profitPosType;
    }

    public int getId() {
        return id;
    }

    public int getServiceName() {
        return serviceName;
    }

    public String getPsamCode() {
        return psamCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getAccount() {
        return account;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getTransactionPrice() {
        return transactionPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getCleanTime() {
        return cleanTime;
    }

    public String getTransactionResult() {
        return transactionResult;
    }

    public int getUserId() {
        return userId;
    }

    public int getPsamId() {
        return psamId;
    }

    public String getRealName() {
        return realName;
    }

    public int getoBrandId() {
        return oBrandId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReservel() {
        return reservel;
    }

    public String getLevel() {
        return level;
    }

    public String getProfitPosType() {
        return profitPosType;
    }
}
