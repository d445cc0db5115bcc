package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One month's own income entries, each "name/time/price".
 */
public class IncomeMyselfDetail {
    private String month;
    private String[] info;

    public String getMonth() {
        return month;
    }

    public String[] getInfo() {
        return info;
    }
}
