package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One profit rule. reserve is the rule's name shown to the user; onSelect marks the rule in use
 * and is set on this side only.
 */
public class IncomeRuleListModel {

    private String id;
    private int profitType;
    private String createTime;
    private String modifyTime;
    private String remarks;
    private String reserve;
    private boolean onSelect;

    public IncomeRuleListModel(String id, int profitType, String createTime, String modifyTime,
                               String remarks, String reserve, boolean onSelect) {
        this.id = id;
        this.profitType = profitType;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.remarks = remarks;
        this.reserve = reserve;
        this.onSelect = onSelect;
    }

    public void setOnSelect(boolean onSelect) {
        this.onSelect = onSelect;
    }

    public int getProfitType() {
        return profitType;
    }

    public String getReserve() {
        return reserve;
    }

    public boolean isOnSelect() {
        return onSelect;
    }
}
