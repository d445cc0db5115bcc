package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * Whole reply of the friend list request.
 */
public class IndirectfriModel {
    private String msg;
    private List<IndirectfriListModel> data;

    public String getMsg() {
        return msg;
    }

    public List<IndirectfriListModel> getData() {
        return data;
    }
}
