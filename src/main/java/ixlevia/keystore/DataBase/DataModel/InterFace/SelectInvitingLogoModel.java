/*
 * Groups one RecommendMakeCardListModel, held as dynamic, with a list of the same type. Both are
 * null until their setters run, and the getters hand back the stored references.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

public class SelectInvitingLogoModel {
    private RecommendMakeCardListModel dynamic;
    private List<RecommendMakeCardListModel> list;

    public void setDynamic(RecommendMakeCardListModel dynamic) {
        this.dynamic = dynamic;
    }

    public void setList(List<RecommendMakeCardListModel> list) {
        this.list = list;
    }

    public RecommendMakeCardListModel getDynamic() {
        return dynamic;
    }

    public List<RecommendMakeCardListModel> getList() {
        return list;
    }
}
