package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One friend. reserve is the avatar URL. parentId is a String, as it is compared with the login id.
 */
public class IndirectfriListModel {
    private String realName;
    private String phone;
    private String registTime;
    private String reserve;
    private String parentId;

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegistTime() {
        return registTime;
    }

    public String getReserve() {
        return reserve;
    }

    public String getParentId() {
        return parentId;
    }
}
