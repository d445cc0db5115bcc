package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One user in the friends' contacts list. reserve is the level name, reserveTwo the avatar URL,
 * successRecommend the level number as text.
 */
public class FriendsTelListModel {
    private int id;
    private String realName;
    private String phone;
    private String reserve;
    private String reserveTwo;
    private String successRecommend;

    public int getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getReserve() {
        return reserve;
    }

    public String getReserveTwo() {
        return reserveTwo;
    }

    public String getSuccessRecommend() {
        return successRecommend;
    }
}
