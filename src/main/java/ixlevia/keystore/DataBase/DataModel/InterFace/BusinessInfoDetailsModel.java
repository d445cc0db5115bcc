/*
 * Combines two float totals, monthPrice and AllPrice, with the list of
 * BusinessInfoDetailsListModel rows behind them. The totals are stored as set and are never
 * recomputed from the list.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.ArrayList;

public class BusinessInfoDetailsModel {
    private float monthPrice;
    /**
     * The capitalized name shadows nothing, so setAllPrice can assign it without this. As a float,
     * an amount such as 0.1 is held only approximately.
     */
    private float AllPrice;

    private ArrayList<BusinessInfoDetailsListModel> transaction;

    public void setMonthPrice(float monthPrice) {
        this.monthPrice = monthPrice;
    }

    public void setAllPrice(float allPrice) {
        AllPrice = allPrice;
    }

    public void setTransaction(ArrayList<BusinessInfoDetailsListModel> transaction) {
        this.transaction = transaction;
    }

    public float getMonthPrice() {
        return monthPrice;
    }

    public float getAllPrice() {
        return AllPrice;
    }

    public ArrayList<BusinessInfoDetailsListModel> getTransaction() {
        return transaction;
    }
}
