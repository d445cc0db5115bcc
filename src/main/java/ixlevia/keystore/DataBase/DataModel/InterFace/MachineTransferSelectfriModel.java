package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * Whole reply of the friend list for a machine transfer.
 */
public class MachineTransferSelectfriModel {
    private String msg;
    private List<MachineTransferSelectfriListModel> data;

    public String getMsg() {
        return msg;
    }

    public List<MachineTransferSelectfriListModel> getData() {
        return data;
    }
}
