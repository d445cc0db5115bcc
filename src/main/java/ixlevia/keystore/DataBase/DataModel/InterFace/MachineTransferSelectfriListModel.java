/*
 * Holds one user record as a mutable bean: a caller creates it with the implicit no-argument
 * constructor, fills it through the setters and reads it back through the matching getters. No
 * method links any two fields. Every int field starts at 0 and every String field at null until
 * its setter runs, and no setter checks or changes its argument.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class MachineTransferSelectfriListModel  {

    /**
     * Like the other int fields, id cannot tell an unset value from a real 0, because both read
     * back as 0 from getId.
     */
    private int id;
    /**
     * parentId is an int while topId is a String, so comparing the two needs an explicit
     * conversion.
     */
    private int parentId;
    private String userCode;
    /**
     * pwd and payPwd are kept exactly as given, and getPwd and getPayPwd return the same String
     * reference that was stored.
     */
    private String pwd;
    private String payPwd;
    private int roleId;
    private String phone;
    private int rankingStatus;
    private String card;
    private String realName;
    /**
     * registTime is kept as text and nothing here parses it, so any date handling and its format
     * are up to the caller.
     */
    private String registTime;
    private String blackAccountName;
    private String blackNum;
    private String nickName;
    private String topId;
    /**
     * The accessors keep the lowercase o as setoBrandId and getoBrandId. Renaming them to
     * setOBrandId and getOBrandId would change the property name that JavaBeans-style
     * introspection derives, from oBrandId to OBrandId.
     */
    private int oBrandId;
    private String remarks;
    /**
     * count and successRecommend accept any int, including negatives, and nothing here checks a
     * range.
     */
    private int count;
    private int successRecommend;
    /**
     * clientid keeps its lowercase i, so its accessors are setClientid and getClientid rather than
     * setClientId.
     */
    private String clientid;
    /**
     * reserve, reserveTwo and reserveThree carry no logic in this class; they are stored and
     * returned unchanged.
     */
    private String reserve;
    private String reserveTwo;
    private String reserveThree;
    private String userPicture;
    private String verificationCode;

    /**
     * Each setter stores its argument directly, so passing null to a String setter makes the
     * matching getter return null.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRankingStatus(int rankingStatus) {
        this.rankingStatus = rankingStatus;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public void setBlackAccountName(String blackAccountName) {
        this.blackAccountName = blackAccountName;
    }

    public void setBlackNum(String blackNum) {
        this.blackNum = blackNum;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public void setoBrandId(int oBrandId) {
        this.oBrandId = oBrandId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSuccessRecommend(int successRecommend) {
        this.successRecommend = successRecommend;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setReserveTwo(String reserveTwo) {
        this.reserveTwo = reserveTwo;
    }

    public void setReserveThree(String reserveThree) {
        this.reserveThree = reserveThree;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public int getId() {

        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getPwd() {
        return pwd;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getPhone() {
        return phone;
    }

    public int getRankingStatus() {
        return rankingStatus;
    }

    public String getCard() {
        return card;
    }

    public String getRealName() {
        return realName;
    }

    public String getRegistTime() {
        return registTime;
    }

    public String getBlackAccountName() {
        return blackAccountName;
    }

    public String getBlackNum() {
        return blackNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTopId() {
        return topId;
    }

    public int getoBrandId() {
        return oBrandId;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getCount() {
        return count;
    }

    public int getSuccessRecommend() {
        return successRecommend;
    }

    public String getClientid() {
        return clientid;
    }

    public String getReserve() {
        return reserve;
    }

    public String getReserveTwo() {
        return reserveTwo;
    }

    public String getReserveThree() {
        return reserveThree;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public String getVerificationCode() {
        return verificationCode;
    }
}
