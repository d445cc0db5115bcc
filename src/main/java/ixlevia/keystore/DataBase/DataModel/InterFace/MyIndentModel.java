/*
 * Wraps a list of MyIndentListModel entries together with an int activeCount. The count is stored
 * separately rather than derived from the list size, so the two may differ.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.ArrayList;

public class MyIndentModel  {
    private ArrayList<MyIndentListModel> lists ;
    private int activeCount ;

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public ArrayList<MyIndentListModel> getLists() {
        return lists;
    }

    public void setLists(ArrayList<MyIndentListModel> lists) {
        this.lists = lists;
    }
}
