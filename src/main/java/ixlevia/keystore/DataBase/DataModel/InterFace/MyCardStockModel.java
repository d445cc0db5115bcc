/*
 * Pairs the reply's msg with its coupon rows; with no setters both come only from the parsed
 * reply, and data stays null if the reply omits it.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * The whole coupon list reply.
 */
public class MyCardStockModel {

    private String msg;
    private List<MyCardStockListModel> data;

    public String getMsg() {
        return msg;
    }

    public List<MyCardStockListModel> getData() {
        return data;
    }
}
