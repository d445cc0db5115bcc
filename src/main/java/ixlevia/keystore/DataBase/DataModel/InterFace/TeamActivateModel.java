package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * Whole reply of the team activation list request.
 */
public class TeamActivateModel {
    private List<TeamActivateListModel> data;

    public List<TeamActivateListModel> getData() {
        return data;
    }
}
