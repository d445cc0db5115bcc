package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One coupon. type 1 is "satisfy_num off discount", type 2 is a discount rate; time is the end of
 * validity, empty for no limit.
 */
public class MyCardStockListModel {

    private int type;
    private String satisfy_num;
    private String discount;
    private String time;

    public int getType() {
        return type;
    }

    public String getSatisfy_num() {
        return satisfy_num;
    }

    public String getDiscount() {
        return discount;
    }

    public String getTime() {
        return time;
    }
}
