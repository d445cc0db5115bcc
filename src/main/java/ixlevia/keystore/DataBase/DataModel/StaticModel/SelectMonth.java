package ixlevia.keystore.DataBase.DataModel.StaticModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The month ("yyyy-MM") chosen on the team activation screen, shared by its day and month tabs.
 * It starts as the current month.
 */
public class SelectMonth {

    private static SelectMonth mSelectMonth;

    private String month = new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis()));

    public static SelectMonth getInstance() {
        if (mSelectMonth == null) {
            mSelectMonth = new SelectMonth();
        }
        return mSelectMonth;
    }

    public void setSelectMonth(String month) {
        this.month = month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonth() {
        return month;
    }
}
