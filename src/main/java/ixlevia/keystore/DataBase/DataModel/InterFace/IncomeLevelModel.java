package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.ArrayList;

/**
 * The level table; grade is handed on as a parcelable list.
 */
public class IncomeLevelModel {
    private ArrayList<IncomeLevelListModel> grade;

    public ArrayList<IncomeLevelListModel> getGrade() {
        return grade;
    }
}
