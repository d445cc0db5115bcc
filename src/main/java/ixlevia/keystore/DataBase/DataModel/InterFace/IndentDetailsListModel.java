package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One step of an order's logistics track.
 */
public class IndentDetailsListModel {

    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }
}
