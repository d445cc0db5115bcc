/*
 * Pairs a title with a list of SelectPopularListModel entries. Both start null, and the getters
 * return the stored references without copying.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

public class SelectPopularModel {
    private String title ;
    private List<SelectPopularListModel> appDynamics;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAppDynamics(List<SelectPopularListModel> appDynamics) {
        this.appDynamics = appDynamics;
    }

    public String getTitle() {
        return title;
    }

    public List<SelectPopularListModel> getAppDynamics() {
        return appDynamics;
    }
}
