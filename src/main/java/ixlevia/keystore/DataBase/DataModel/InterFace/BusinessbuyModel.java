package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * Whole reply of the purchasable brand list request.
 */
public class BusinessbuyModel {
    private String msg;
    private List<BusinessbuyListModel> data;

    public String getMsg() {
        return msg;
    }

    public List<BusinessbuyListModel> getData() {
        return data;
    }
}
