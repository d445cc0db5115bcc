/*
 * Holds the income ranking reply: its rows, in the order the reply lists them.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

public class IncomeTopModel {
    private List<IncomeTopListModel> ranking;

    public List<IncomeTopListModel> getRanking() {
        return ranking;
    }
}
