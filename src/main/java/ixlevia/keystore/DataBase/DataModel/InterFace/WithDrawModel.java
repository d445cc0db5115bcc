/*
 * Read-only view of the withdrawal figures, filled from a reply. It covers four kinds of money:
 * activation, recommendation and profit each have an int status, a withdrawable amount, a release
 * day and a total, while the bank kind has only an amount and a total, plus a text bankStatus.
 * Amounts and days are strings, so they must be parsed before any arithmetic or comparison.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * Withdrawable amounts by kind (activation, recommendation, profit, bank card). A *Status of 0
 * means paid at once; otherwise the matching *Time is the day of the month it becomes free.
 */
public class WithDrawModel {

    //手续费
    private String rate;
    //最低提现
    private String txMoney;
    /**
     * Text, unlike the int statuses of the other kinds, so it is compared as a string.
     */
    private String bankStatus;

    /**
     * An int status left out of the reply stays 0, which reads as paid at once.
     */
    private int activeStatus;
    private String active;
    private String activeTime;
    private String allActive;

    private int recommendStatus;
    private String recommend;
    private String recommendTime;
    private String allRecommend;

    private int profitStatus;
    private String profit;
    private String profitTime;
    private String allProfit;
    //冻结收益
    private String dongjieProfit;

    /**
     * The bank kind has no status or release day field of its own.
     */
    private String bankProfit;
    private String allBank;

    public String getRate() {
        return rate;
    }

    public String getTxMoney() {
        return txMoney;
    }

    public String getBankStatus() {
        return bankStatus;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public String getActive() {
        return active;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public String getAllActive() {
        return allActive;
    }

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public String getAllRecommend() {
        return allRecommend;
    }

    public int getProfitStatus() {
        return profitStatus;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfitTime() {
        return profitTime;
    }

    public String getAllProfit() {
        return allProfit;
    }

    public String getDongjieProfit() {
        return dongjieProfit;
    }

    public String getBankProfit() {
        return bankProfit;
    }

    public String getAllBank() {
        return allBank;
    }
}
