/*
 * Holds one own-income entry and cannot be changed after construction. The caller splits the entry
 * text and passes its parts in name, time, price order; the price stays as text.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One own income entry, split from its "name/time/price" text.
 */
public class IncomeMyselfInfoArr {
    private String name;
    private String time;
    private String price;

    public IncomeMyselfInfoArr(String name, String time, String price) {
        this.name = name;
        this.time = time;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }
}
