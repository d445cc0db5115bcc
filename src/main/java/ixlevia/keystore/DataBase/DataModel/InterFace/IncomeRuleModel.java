package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.ArrayList;

/**
 * The profit rules of the logged-in user. Gson fills a fresh instance from the rule list reply,
 * and setIncomeRuleModel copies it into the one shared instance.
 */
public class IncomeRuleModel {

    private static IncomeRuleModel mIncomeRuleModel;

    private ArrayList<IncomeRuleListModel> profitPosTypes;

    public static IncomeRuleModel getInstance() {
        if (mIncomeRuleModel == null) {
            mIncomeRuleModel = new IncomeRuleModel();
        }
        return mIncomeRuleModel;
    }

    public void setIncomeRuleModel(IncomeRuleModel incomeRuleModel) {
        getInstance().profitPosTypes = incomeRuleModel.profitPosTypes;
    }

    public void setProfitPosTypes(ArrayList<IncomeRuleListModel> profitPosTypes) {
        this.profitPosTypes = profitPosTypes;
    }

    public ArrayList<IncomeRuleListModel> getProfitPosTypes() {
        return profitPosTypes;
    }
}
