/*
 * Pairs the reply's msg with its address rows, each a DefaultAddressModel; data stays null if the
 * reply omits it.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * The whole address list reply.
 */
public class SelectAddressModel {

    private String msg;
    private List<DefaultAddressModel> data;

    public String getMsg() {
        return msg;
    }

    public List<DefaultAddressModel> getData() {
        return data;
    }
}
