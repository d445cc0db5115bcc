package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * Whole reply of the card application list request.
 */
public class FStateMakeCardModel {
    private String msg;
    private List<StateMakeCardModel> data;

    public String getMsg() {
        return msg;
    }

    public List<StateMakeCardModel> getData() {
        return data;
    }
}
