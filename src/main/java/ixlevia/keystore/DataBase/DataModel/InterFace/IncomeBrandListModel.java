/*
 * Holds one brand of the brand list reply: its id and shown POS name.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class IncomeBrandListModel {
    private int id;
    private String posName;

    public int getId() {
        return id;
    }

    public String getPosName() {
        return posName;
    }
}
