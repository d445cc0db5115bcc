/*
 * One terminal record much like AllMachineListModel, but with activeStatus and posBrandId as
 * Strings instead of ints, plus date, trans and bills strings. It has no Parcelable support. The
 * reserve field has two accessor pairs: setReserve and setReservel both write it, and getReserve
 * and getReservel both read it.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class BusinessInfoListModel {

    //终端ID
    private int id;

    //机器号
    private String psamCode;

    //开通状态
    private String activeStatus;

    //终端仓类型
    private String posBrandId;

    //闪付激活日
    private String activeTime;

    //闪付出仓日
    private String outTime;

    //备注
    private String remarks;

    //预留
    private String reserve;

    //类型
    private String type;

    //扩展字段
    private String posTypeId;

    //终端状态
    private String termStatus;

    /**
     * date, trans and bills are stored as text with no parsing; trans and bills are strings rather
     * than lists or numbers.
     */
    private String date;

    private String trans;
    private String bills;

    /**
     * Reads the same field as getReservel, so either name returns whatever either setter stored
     * last.
     */
    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTermStatus() {
        return termStatus;
    }

    public void setTermStatus(String termStatus) {
        this.termStatus = termStatus;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public String getBills() {
        return bills;
    }

    public void setBills(String bills) {
        this.bills = bills;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPsamCode(String psamCode) {
        this.psamCode = psamCode;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setPosBrandId(String posBrandId) {
        this.posBrandId = posBrandId;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Writes reserve, the same field that setReserve writes; calling setReserve("a") and then
     * setReservel("b") leaves both getters returning "b".
     */
    public void setReservel(String reservel) {
        this.reserve = reservel;
    }

    public void setPosTypeId(String posTypeId) {
        this.posTypeId = posTypeId;
    }

    public int getId() {
        return id;
    }

    public String getPsamCode() {
        return psamCode;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public String getPosBrandId() {
        return posBrandId;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReservel() {
        return reserve;
    }

    public String getPosTypeId() {
        return posTypeId;
    }
}
