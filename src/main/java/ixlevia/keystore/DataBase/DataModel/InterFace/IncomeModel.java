package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * Income totals: countprice own income, countprice1 team income, count5 the deal volume
 * counted for the level (float, as it is passed on as the float extra "need").
 */
public class IncomeModel {
    private float countprice;
    private float countprice1;
    private float count5;

    public float getCountprice() {
        return countprice;
    }

    public float getCountprice1() {
        return countprice1;
    }

    public float getCount5() {
        return count5;
    }
}
