/*
 * Mutable holder for one day of a member's income. The caller splits each entry on "---" and sets
 * the time, deal amount and income amount, all kept as text.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One day of a member's income, filled from a "time---dealPrice---incomePrice" entry.
 */
public class IncomeTeamDetailsModel {
    private String time;
    private String dealPrice;
    private String incomePrice;

    /**
     * The setters are the only way to fill this object, as it has no constructor with arguments.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setDealPrice(String dealPrice) {
        this.dealPrice = dealPrice;
    }

    public void setIncomePrice(String incomePrice) {
        this.incomePrice = incomePrice;
    }

    public String getTime() {
        return time;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public String getIncomePrice() {
        return incomePrice;
    }
}
