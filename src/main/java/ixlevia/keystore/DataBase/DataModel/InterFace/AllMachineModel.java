package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * Whole reply of the machine list request.
 */
public class AllMachineModel {
    private String msg;
    private List<AllMachineListModel> data;

    public String getMsg() {
        return msg;
    }

    public List<AllMachineListModel> getData() {
        return data;
    }
}
