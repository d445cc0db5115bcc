package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * Whole reply of the menu/banner request; only the banner entries under data are read.
 */
public class MenuAndRootingByObrandIdModel {
    private List<MenuHeadModel> data;

    public List<MenuHeadModel> getData() {
        return data;
    }
}
