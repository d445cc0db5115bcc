/*
 * Wraps one list of IndirectfriListModel entries behind a getter and setter; the list reference is
 * stored and handed back as given.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

public class AllFriListModel {

    private List<IndirectfriListModel> allUserDay;

    public List<IndirectfriListModel> getAllUserDay() {
        return allUserDay;
    }

    public void setAllUserDay(List<IndirectfriListModel> allUserDay) {
        this.allUserDay = allUserDay;
    }
}
