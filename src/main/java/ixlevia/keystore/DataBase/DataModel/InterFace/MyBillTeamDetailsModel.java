package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * The whole team bill reply; data holds one row per team member, the user's own row included.
 */
public class MyBillTeamDetailsModel {

    private String msg;
    private List<MyBillTeamDetailsListModel> data;

    public String getMsg() {
        return msg;
    }

    public List<MyBillTeamDetailsListModel> getData() {
        return data;
    }
}
