/*
 * Plain record for one remembered account of the local user_info table. Its fields are public, so
 * the table code can read and write them directly, and setters exist only for password, login
 * state and image. The constructor takes every column except id.
 */
package ixlevia.keystore.DataBase.DataModel.SQLLite;

/**
 * One row of the local user_info table (remembered accounts). id is the row id; the query
 * constructor leaves it 0.
 */
public class UserInfoModel {

    /**
     * Not a constructor parameter, so a new instance holds 0 here until the field is assigned
     * directly.
     */
    public long id;
    public String userPhone;
    public String userPassword;
    public int userId;
    public String userCode;
    public int oBrandId;
    //1 = the account logged in last
    public int loginState;
    public String userName;
    public String userImg;

    /**
     * Arguments follow the field order after id; a swap between neighbours of the same type, such
     * as userPhone and userPassword, still compiles.
     */
    public UserInfoModel(String userPhone, String userPassword, int userId, String userCode,
                         int oBrandId, int loginState, String userName, String userImg) {
        this.userPhone = userPhone;
        this.userPassword = userPassword;
        this.userId = userId;
        this.userCode = userCode;
        this.oBrandId = oBrandId;
        this.loginState = loginState;
        this.userName = userName;
        this.userImg = userImg;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public int getLoginState() {
        return loginState;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }
}
