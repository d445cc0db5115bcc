/*
 * Holds one own-income bill line: its detail, amount and date, all kept as unparsed text.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class IncomeMyselfListModel {
    private String billDetail;
    private String price;
    private String billDate;

    public String getBillDetail() {
        return billDetail;
    }

    public String getPrice() {
        return price;
    }

    public String getBillDate() {
        return billDate;
    }
}
