/*
 * Wraps a list of MyLevelModel role entries. The getter returns the stored list reference itself,
 * which is null until setRoleList is called.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.ArrayList;

public class SelectByoBrandIdModel {
    private ArrayList<MyLevelModel > roleList ;

    public ArrayList<MyLevelModel> getRoleList() {
        return roleList;
    }

    public void setRoleList(ArrayList<MyLevelModel> roleList) {
        this.roleList = roleList;
    }
}
