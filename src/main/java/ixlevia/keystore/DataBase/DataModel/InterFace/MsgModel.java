package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.ArrayList;

/**
 * The whole message list reply; data holds the user's messages.
 */
public class MsgModel {

    private ArrayList<SystemNewsModel> data;

    public ArrayList<SystemNewsModel> getData() {
        return data;
    }
}
