/*
 * A parent row for an expandable, multi-type list that groups BusinessDealListModel children under
 * one psamId, with a name, a phone number and a money string. getItemType returns 0 and getLevel
 * returns 0, marking every instance as a top-level group rather than a child. The children kept in
 * transList are a plain field; setTransList does not call any inherited sub-item method.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class BusinessDealModel extends AbstractExpandableItem<BusinessDealListModel> implements MultiItemEntity {
    /**
     * This list is separate from the sub-items kept by AbstractExpandableItem. Setting it alone
     * does not register children for expansion.
     */
    private ArrayList<BusinessDealListModel> transList;
    private int id;
    private int psamId;
    private String ascriptionName;
    private String ascriptionPhone;
    private String money;

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Fixed at 0, so every instance of this class sits at the top of the expansion hierarchy.
     */
    @Override
    public int getLevel() {
        return 0;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setPsamId(int psamId) {
        this.psamId = psamId;
    }

    public void setAscriptionName(String ascriptionName) {
        this.ascriptionName = ascriptionName;
    }

    public void setAscriptionPhone(String ascriptionPhone) {
        this.ascriptionPhone = ascriptionPhone;
    }

    public void setTransList(ArrayList<BusinessDealListModel> transList) {
        this.transList = transList;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getId() {
        return id;
    }

    public int getPsamId() {
        return psamId;
    }

    public String getAscriptionName() {
        return ascriptionName;
    }

    public String getAscriptionPhone() {
        return ascriptionPhone;
    }

    public ArrayList<BusinessDealListModel> getTransList() {
        return transList;
    }

    public String getMoney() {
        return money;
    }
}
