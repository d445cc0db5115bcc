package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One row of the income ranking: remarks is the name, reserve the phone.
 */
public class IncomeTopListModel {
    private String userId;
    private String remarks;
    private String reserve;
    private String price;

    public String getUserId() {
        return userId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReserve() {
        return reserve;
    }

    public String getPrice() {
        return price;
    }
}
