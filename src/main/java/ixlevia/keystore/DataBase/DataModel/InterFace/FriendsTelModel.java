package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * The data of the friends' contacts reply: the user's own referrer and the user's friends.
 */
public class FriendsTelModel {
    private FriendsTelListModel parentUser;
    private List<FriendsTelListModel> userList;

    public FriendsTelListModel getParentUser() {
        return parentUser;
    }

    public List<FriendsTelListModel> getUserList() {
        return userList;
    }
}
