package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * Whole reply of the application form request.
 */
public class BusinessbuyInfoModel {
    private List<BusinessbuyInfoListModel> data;

    public List<BusinessbuyInfoListModel> getData() {
        return data;
    }
}
