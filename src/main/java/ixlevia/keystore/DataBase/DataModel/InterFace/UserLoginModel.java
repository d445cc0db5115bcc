/*
 * Holds the logged-in user's profile as one process-wide instance. getInstance creates it on first
 * call, setUserLoginModel overwrites each of its fields from a freshly parsed model, and the
 * single setters patch one field after an edit. Readers go through getInstance and the getters, so
 * they see whatever the last copy or setter left. Before any copy every String field is null and
 * both ints are 0.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * The logged-in user. Gson fills a fresh instance from the "data" of a login or findById reply,
 * and setUserLoginModel copies it into the one shared instance that every screen reads.
 */
public class UserLoginModel {

    /**
     * Created by getInstance on first use and never reset in this class, so it lives as long as
     * the class stays loaded.
     */
    private static UserLoginModel mUserLoginModel;

    /**
     * id, oBrandId, parentId, reserveTwo, registTime and userCode have no setter, so only
     * setUserLoginModel changes them.
     */
    private String id;
    private int roleId;
    /**
     * Read through getoBrandId, whose name keeps the lower-case o.
     */
    private int oBrandId;
    private String parentId;
    private String phone;
    private String realName;
    private String nickName;
    private String card;
    private String blackNum;
    private String blackAccountName;
    private String reserveTwo;
    private String registTime;
    private String userPicture;
    //余额
    private String remarks;
    private String userCode;

    public static UserLoginModel getInstance() {
        if (mUserLoginModel == null) {
            mUserLoginModel = new UserLoginModel();
        }
        return mUserLoginModel;
    }

    /**
     * 更新本地存储文件
     * Copies every field of the given model into the shared instance.
     */
    public void setUserLoginModel(UserLoginModel userLoginModel) {
        // Copies into the shared instance, not into this, so the call has the same effect
        // whichever instance it is invoked on, e.g.
        // UserLoginModel.getInstance().setUserLoginModel(parsed).
        UserLoginModel instance = getInstance();
        // A null argument throws NullPointerException here, before any field of the shared
        // instance has changed.
        instance.id = userLoginModel.id;
        instance.roleId = userLoginModel.roleId;
        instance.oBrandId = userLoginModel.oBrandId;
        instance.parentId = userLoginModel.parentId;
        instance.phone = userLoginModel.phone;
        instance.realName = userLoginModel.realName;
        instance.nickName = userLoginModel.nickName;
        instance.card = userLoginModel.card;
        instance.blackNum = userLoginModel.blackNum;
        instance.blackAccountName = userLoginModel.blackAccountName;
        instance.reserveTwo = userLoginModel.reserveTwo;
        instance.registTime = userLoginModel.registTime;
        instance.userPicture = userLoginModel.userPicture;
        instance.remarks = userLoginModel.remarks;
        instance.userCode = userLoginModel.userCode;
    }

    /**
     * These setters change only the instance they are called on; call them on getInstance() for
     * other screens to see the change.
     */
    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setBlackNum(String blackNum) {
        this.blackNum = blackNum;
    }

    public void setBlackAccountName(String blackAccountName) {
        this.blackAccountName = blackAccountName;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getId() {
        return id;
    }

    public int getRoleId() {
        return roleId;
    }

    public int getoBrandId() {
        return oBrandId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealName() {
        return realName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCard() {
        return card;
    }

    public String getBlackNum() {
        return blackNum;
    }

    public String getBlackAccountName() {
        return blackAccountName;
    }

    public String getReserveTwo() {
        return reserveTwo;
    }

    public String getRegistTime() {
        return registTime;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUserCode() {
        return userCode;
    }
}
