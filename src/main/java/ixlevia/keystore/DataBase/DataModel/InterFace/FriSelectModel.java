package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One choice of the friend filter; select marks the choice in use.
 */
public class FriSelectModel {

    private int id;
    private String name;
    private boolean select;

    public FriSelectModel(int id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
