/*
 * One transaction row with an id and eighteen String fields, usable as a child entry in a
 * multi-type adapter list. getItemType always reports 1, the counterpart of BusinessDealModel
 * reporting 0, so an adapter keyed on item type can draw parent and child rows with different
 * layouts. Apart from getItemType, every method only stores or returns a field, and prices and
 * times stay as unparsed text.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BusinessDealListModel  implements MultiItemEntity {
    private String billDetail;
    /**
     * The only numeric field. userId, psamId and oBrandId are Strings here but ints in
     * BusinessInfoDetailsListModel, so values cannot be copied between the two classes without
     * conversion.
     */
    private int id;
    private String serviceName;
    private String psamCode;
    private String phone;
    private String account;
    private String transactionTime;
    /**
     * transactionPrice and price are separate strings with no arithmetic between them; any
     * formatting or summing is left to callers.
     */
    private String transactionPrice;
    private String price;
    private String cleanTime;
    private String transactionResult;
    private String userId;
    private String psamId;
    private String realName;
    private String oBrandId;
    private String remarks;
    private String reserve;
    /**
     * The class does not extend AbstractExpandableItem, so getLevel below is a plain String getter
     * and takes no part in expansion depth.
     */
    private String level;
    private String profitPosType;


    /**
     * The fixed 1 is the key an adapter uses to choose this row's layout. It must differ from the
     * 0 that BusinessDealModel returns, or parent and child rows would be drawn alike.
     */
    @Override
    public int getItemType() {
        return 1;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setServiceName(String serviceName) {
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPsamId(String psamId) {
        this.psamId = psamId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setoBrandId(String oBrandId) {
        this.oBrandId = oBrandId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setProfitPosType(String profitPosType) {
        this.profitPosType = profitPosType;
    }

    public void setBillDetail(String billDetail) {
        this.billDetail = billDetail;
    }

    public int getId() {
        return id;
    }

    public String getServiceName() {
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

    public String getUserId() {
        return userId;
    }

    public String getPsamId() {
        return psamId;
    }

    public String getRealName() {
        return realName;
    }

    public String getoBrandId() {
        return oBrandId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReserve() {
        return reserve;
    }

    public String getLevel() {
        return level;
    }

    public String getProfitPosType() {
        return profitPosType;
    }

    public String getBillDetail() {
        return billDetail;
    }
}
