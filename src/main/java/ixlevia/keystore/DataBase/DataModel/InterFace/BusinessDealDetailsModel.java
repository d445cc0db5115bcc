/*
 * Pairs a totalPrice string with a list of BusinessDealListModel rows. The total is stored as text
 * and is never computed from the list.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

public class BusinessDealDetailsModel {

    private String totalPrice;
    private List<BusinessDealListModel> trans;

    public List<BusinessDealListModel> getTrans() {
        return trans;
    }

    public void setTrans(List<BusinessDealListModel> trans) {
        this.trans = trans;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
