/*
 * Describes one purchasable machine offer (type ids, role, count, price text and remarks) together
 * with selectNum, and makes it Parcelable so it can be handed between Android components.
 * writeToParcel and the Parcel constructor move the same twelve values in the same sequence, and
 * CREATOR rebuilds instances from that stream. Accessors only assign and return fields.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyMachineListModel implements Parcelable {
    //自动购买机器ID
    private int id;

    //机具类型
    private int posTypeId;

    //终端仓价格/台
    private String price;

    //角色
    private int roleId;

    //终端仓类型
    private int oBrandId;

    //批量购买数量
    private int count;

    private String nickName;

    //备注
    private String remarks;

    //预留2
    private String remarksTwo;

    //备注3
    private String remarksThree;

    //扩展
    private String ext;

    //单选的机器数量
    private int selectNum;

    /**
     * selectNum is independent of count: nothing here limits it to count or derives one from the
     * other. It is also parcelled, so a value set here survives a round trip.
     */
    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPosTypeId(int posTypeId) {
        this.posTypeId = posTypeId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setoBrandId(int oBrandId) {
        this.oBrandId = oBrandId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRemarksTwo(String remarksTwo) {
        this.remarksTwo = remarksTwo;
    }

    public void setRemarksThree(String remarksThree) {
        this.remarksThree = remarksThree;
    }

    public int getId() {
        return id;
    }

    public int getPosTypeId() {
        return posTypeId;
    }

    public String getPrice() {
        return price;
    }

    public int getRoleId() {
        return roleId;
    }

    public int getoBrandId() {
        return oBrandId;
    }

    public int getCount() {
        return count;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRemarksTwo() {
        return remarksTwo;
    }

    public String getRemarksThree() {
        return remarksThree;
    }

    /**
     * Leaves all int fields at 0 and all Strings null; setters must fill in the values a caller
     * needs.
     */
    public BuyMachineListModel() {
    }

    /**
     * The read order must mirror writeToParcel: five ints (id, posTypeId, roleId, oBrandId,
     * count), then six strings (price through remarksThree, then ext), then selectNum last. Moving
     * selectNum ahead of the strings would misread every value after it.
     */
    public BuyMachineListModel(Parcel in) {
        this.id = in.readInt();
        this.posTypeId = in.readInt();
        this.roleId = in.readInt();
        this.oBrandId = in.readInt();
        this.count = in.readInt();
        this.price = in.readString();
        this.nickName = in.readString();
        this.remarks = in.readString();
        this.remarksTwo = in.readString();
        this.remarksThree = in.readString();
        this.ext = in.readString();
        this.selectNum = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR when it unparcels the class, so its
     * name and modifiers must be kept.
     */
    public static final Parcelable.Creator<BuyMachineListModel> CREATOR = new Parcelable.Creator<BuyMachineListModel>() {
        @Override
        public BuyMachineListModel createFromParcel(Parcel source) {
            return new BuyMachineListModel(source);
        }

        @Override
        public BuyMachineListModel[] newArray(int size) {
            return new BuyMachineListModel[size];
        }
    };

    /**
     * Returns 0 because only ints and strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int fields are not written in declaration order: price is declared before roleId but
        // goes out with the strings. Any new field must be placed identically here and in the
        // Parcel constructor.
        dest.writeInt(this.id);
        dest.writeInt(this.posTypeId);
        dest.writeInt(this.roleId);
        dest.writeInt(this.oBrandId);
        dest.writeInt(this.count);
        // price is written as a string, so its exact text reaches the reader without the rounding
        // a float field would bring.
        dest.writeString(this.price);
        dest.writeString(this.nickName);
        dest.writeString(this.remarks);
        dest.writeString(this.remarksTwo);
        dest.writeString(this.remarksThree);
        dest.writeString(this.ext);
        dest.writeInt(this.selectNum);
    }
}
