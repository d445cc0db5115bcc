package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * Whole reply of the card recommendation poster request.
 */
public class RecommendMakeCardModel {
    private List<RecommendMakeCardListModel> data;

    public List<RecommendMakeCardListModel> getData() {
        return data;
    }
}
