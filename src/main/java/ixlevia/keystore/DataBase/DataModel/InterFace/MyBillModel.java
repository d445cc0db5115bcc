package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * The whole bill list reply.
 */
public class MyBillModel {

    private List<MyBillListModel> data;

    public List<MyBillListModel> getData() {
        return data;
    }
}
