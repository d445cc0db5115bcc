package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * Whole reply of the merchant list request.
 */
public class BusinessInfoModel {
    private String msg;
    private List<BusinessInfoListModel> data;

    public String getMsg() {
        return msg;
    }

    public List<BusinessInfoListModel> getData() {
        return data;
    }
}
