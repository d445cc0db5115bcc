/*
 * Holds one month's own-income totals as text: overall, profit share, activation and
 * recommendation. Only month and year have setters, so a caller can set or replace them after the
 * reply is read.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * Totals of one month of own income.
 */
public class IncomeMyselfMaps {
    private String month;
    private String year;
    private String countprice;
    private String fenRun;
    private String activation;
    private String recommend;

    /**
     * Overwrites the month read from the reply, for callers that fill it themselves.
     */
    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public String getCountprice() {
        return countprice;
    }

    public String getFenRun() {
        return fenRun;
    }

    public String getActivation() {
        return activation;
    }

    public String getRecommend() {
        return recommend;
    }
}
