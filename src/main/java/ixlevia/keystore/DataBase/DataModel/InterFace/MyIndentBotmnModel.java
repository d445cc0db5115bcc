/*
 * Carries a count, a float total price, a status and an id. The constructor sets all four at once,
 * and the setters can change each one later.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class MyIndentBotmnModel  {
    private int id;
    private int allCount ;
    private float allPrice ;
    private  int status ;



    /**
     * id comes last in the parameter list, which differs from the field order. Because this is the
     * only declared constructor, Java supplies no no-argument one, so every instance comes through
     * here.
     */
    public MyIndentBotmnModel(int allCount, float allPrice, int status, int id) {
        this.allCount = allCount;
        this.allPrice = allPrice;
        this.status = status;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setAllPrice(float allPrice) {
        this.allPrice = allPrice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAllCount() {

        return allCount;
    }

    public float getAllPrice() {
        return allPrice;
    }

    public int getStatus() {
        return status;
    }
}
