/*
 * Read-only row of the team bill list: there are no setters, so every value comes only from
 * whatever builds the object from the reply.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One team member's bill row. price is a number and is summed; transactionPrice is text.
 */
public class MyBillTeamDetailsListModel {

    private String userId;
    private String realName;
    private String level;
    private String picture;
    private String profitFr;
    private String transactionPrice;
    /**
     * If the reply leaves price unset it stays 0, so a missing price adds nothing to a sum.
     */
    private float price;

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getLevel() {
        return level;
    }

    public String getPicture() {
        return picture;
    }

    public String getProfitFr() {
        return profitFr;
    }

    public String getTransactionPrice() {
        return transactionPrice;
    }

    public float getPrice() {
        return price;
    }
}
