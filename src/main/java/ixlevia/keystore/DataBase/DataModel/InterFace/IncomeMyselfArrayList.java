package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * Own income by month: detail and maps hold one entry per month, in the same order.
 */
public class IncomeMyselfArrayList {
    private List<IncomeMyselfDetail> detail;
    private List<IncomeMyselfMaps> maps;
    private String year;
    private String beforeYear;
    private String allprofit;

    public List<IncomeMyselfDetail> getDetail() {
        return detail;
    }

    public List<IncomeMyselfMaps> getMaps() {
        return maps;
    }

    public String getYear() {
        return year;
    }

    public String getBeforeYear() {
        return beforeYear;
    }

    public String getAllprofit() {
        return allprofit;
    }
}
