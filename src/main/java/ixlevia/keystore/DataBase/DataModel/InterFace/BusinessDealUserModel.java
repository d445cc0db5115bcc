package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * Whole reply of the merchant deal list request.
 */
public class BusinessDealUserModel {
    private String msg;
    private List<BusinessDealListModel> data;

    public String getMsg() {
        return msg;
    }

    public List<BusinessDealListModel> getData() {
        return data;
    }
}
