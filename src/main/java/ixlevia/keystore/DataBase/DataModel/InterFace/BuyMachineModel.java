package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * The whole machine list reply of the purchase screen.
 */
public class BuyMachineModel {

    private String msg;
    private List<BuyMachineListModel> data;

    public String getMsg() {
        return msg;
    }

    public List<BuyMachineListModel> getData() {
        return data;
    }
}
