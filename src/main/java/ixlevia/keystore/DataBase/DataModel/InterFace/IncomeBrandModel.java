package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * Whole reply of the brand list request.
 */
public class IncomeBrandModel {
    private List<IncomeBrandListModel> data;

    public List<IncomeBrandListModel> getData() {
        return data;
    }
}
