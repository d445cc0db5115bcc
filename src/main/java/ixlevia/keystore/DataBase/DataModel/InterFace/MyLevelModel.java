/*
 * Holds one role entry and lets it travel between Android components as a Parcelable. The entry
 * has an id and a brand id, four integer jurisdiction values, a price and a set of string fields.
 * writeToParcel flattens the 24 persisted fields in a fixed order. CREATOR rebuilds an instance
 * through the Parcel constructor, which reads the same fields back in that same order. The
 * selection flag isOnSelect lives only in memory and is never written, so a copy rebuilt from a
 * parcel always starts unselected. SelectByoBrandIdModel carries these entries as its roleList.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import android.os.Parcel;
import android.os.Parcelable;

public class MyLevelModel implements Parcelable {

    /**
     * Persisted fields: each of these 24 is written by writeToParcel and read back by the Parcel
     * constructor, so a field added here must be added to both, at the same position in each.
     */
    private int id;
    private String roleName;
    private int oBrandId;
    private String price;
    private int recommendJurisdiction;
    private int activeJurisdiction;
    private int profitJurisdiction;
    private int proposeJurisdiction;
    private String createTime;
    private String modifyTime;
    private String remarks;
    private String reserve;
    private String reserveOne;
    private String reserveTwo;
    private String reserveThree;
    private String reserveFour;
    private String reserveFive;

    private String upgradeOne;
    private String upgradeTwo;
    private String upgradeThree;
    private String extOne;
    private String extTwo;
    private String extThree;
    private String extImage;

    /**
     * UI selection state only. It is left out of writeToParcel and the Parcel constructor, so it
     * is false on any instance rebuilt by CREATOR. The 24-argument constructor does not set it
     * either.
     */
    private boolean isOnSelect;

    public boolean isOnSelect() {
        return isOnSelect;
    }

    public void setOnSelect(boolean onSelect) {
        isOnSelect = onSelect;
    }

    /**
     * Fills every persisted field from the arguments in declaration order; isOnSelect keeps its
     * default of false.
     */
    public MyLevelModel(int id, String roleName, int oBrandId,
                        String price, int recommendJurisdiction,
                        int activeJurisdiction, int profitJurisdiction, int proposeJurisdiction,
                        String createTime, String modifyTime, String remarks, String reserve,
                        String reserveOne, String reserveTwo, String reserveThree, String reserveFour,
                        String reserveFive, String upgradeOne, String upgradeTwo, String upgradeThree,
                        String extOne, String extTwo, String extThree, String extImage) {
        this.id = id;
        this.roleName = roleName;
        this.oBrandId = oBrandId;
        this.price = price;
        this.recommendJurisdiction = recommendJurisdiction;
        this.activeJurisdiction = activeJurisdiction;
        this.profitJurisdiction = profitJurisdiction;
        this.proposeJurisdiction = proposeJurisdiction;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.remarks = remarks;
        this.reserve = reserve;
        this.reserveOne = reserveOne;
        this.reserveTwo = reserveTwo;
        this.reserveThree = reserveThree;
        this.reserveFour = reserveFour;
        this.reserveFive = reserveFive;
        this.upgradeOne = upgradeOne;
        this.upgradeTwo = upgradeTwo;
        this.upgradeThree = upgradeThree;
        this.extOne = extOne;
        this.extTwo = extTwo;
        this.extThree = extThree;
        this.extImage = extImage;
    }

    /**
     * Lightweight entry that carries only a label and a selection state. id, oBrandId and the
     * jurisdiction values stay 0 and every other string stays null, so code reading them gets
     * defaults. Parceling such an entry writes those defaults.
     */
    public MyLevelModel(String roleName, boolean isOnSelect) {
        this.roleName = roleName;
        this.isOnSelect = isOnSelect;
    }

    /**
     * Leaves every field at its Java default (0, null, false), to be filled through the setters.
     */
    public MyLevelModel() {

    }

    /**
     * Reads the 24 persisted fields in exactly the order and types writeToParcel writes them: 6
     * ints and 18 strings, interleaved. The parcel carries no field names, so any mismatch in
     * order or type makes every later read take a value meant for another field. For example,
     * writing a new string after id without reading it here would hand that string to roleName.
     */
    public MyLevelModel(Parcel in) {
        this.id = in.readInt();
        this.roleName = in.readString();
        this.oBrandId = in.readInt();
        this.price = in.readString();
        this.recommendJurisdiction = in.readInt();
        this.activeJurisdiction = in.readInt();
        this.profitJurisdiction = in.readInt();
        this.proposeJurisdiction = in.readInt();
        this.createTime = in.readString();
        this.modifyTime = in.readString();
        this.remarks = in.readString();
        this.reserve = in.readString();
        this.reserveOne = in.readString();
        this.reserveTwo = in.readString();
        this.reserveThree = in.readString();
        this.reserveFour = in.readString();
        this.reserveFive = in.readString();
        this.upgradeOne = in.readString();
        this.upgradeTwo = in.readString();
        this.upgradeThree = in.readString();
        this.extOne = in.readString();
        this.extTwo = in.readString();
        this.extThree = in.readString();
        this.extImage = in.readString();
    }

    /**
     * 0 tells Android the flattened form holds no file descriptors; every parceled field is a
     * plain int or string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored, so the output is the same for every call. The order here is the wire
     * contract with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.roleName);
        dest.writeInt(this.oBrandId);
        dest.writeString(this.price);
        dest.writeInt(this.recommendJurisdiction);
        dest.writeInt(this.activeJurisdiction);
        dest.writeInt(this.profitJurisdiction);
        dest.writeInt(this.proposeJurisdiction);
        dest.writeString(this.createTime);
        dest.writeString(this.modifyTime);
        dest.writeString(this.remarks);
        dest.writeString(this.reserve);
        dest.writeString(this.reserveOne);
        dest.writeString(this.reserveTwo);
        dest.writeString(this.reserveThree);
        dest.writeString(this.reserveFour);
        dest.writeString(this.reserveFive);
        dest.writeString(this.upgradeOne);
        dest.writeString(this.upgradeTwo);
        dest.writeString(this.upgradeThree);
        dest.writeString(this.extOne);
        dest.writeString(this.extTwo);
        dest.writeString(this.extThree);
        dest.writeString(this.extImage);
    }

    /**
     * Required by the Parcelable contract: Android looks up this public static field by the name
     * CREATOR to rebuild instances, so it must keep that name.
     */
    public static final Parcelable.Creator<MyLevelModel> CREATOR = new Parcelable.Creator<MyLevelModel>() {
        @Override
        public MyLevelModel createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the read order is defined in one place only.
            return new MyLevelModel(source);
        }

        @Override
        public MyLevelModel[] newArray(int size) {
            // Only allocates; every slot starts as null.
            return new MyLevelModel[size];
        }
    };

    public String getUpgradeOne() {
        return upgradeOne;
    }

    public void setUpgradeOne(String upgradeOne) {
        this.upgradeOne = upgradeOne;
    }

    public String getUpgradeTwo() {
        return upgradeTwo;
    }

    public void setUpgradeTwo(String upgradeTwo) {
        this.upgradeTwo = upgradeTwo;
    }

    public String getUpgradeThree() {
        return upgradeThree;
    }

    public void setUpgradeThree(String upgradeThree) {
        this.upgradeThree = upgradeThree;
    }

    public String getExtOne() {
        return extOne;
    }

    public void setExtOne(String extOne) {
        this.extOne = extOne;
    }

    public String getExtTwo() {
        return extTwo;
    }

    public void setExtTwo(String extTwo) {
        this.extTwo = extTwo;
    }

    public String getExtThree() {
        return extThree;
    }

    public void setExtThree(String extThree) {
        this.extThree = extThree;
    }

    public String getExtImage() {
        return extImage;
    }

    public void setExtImage(String extImage) {
        this.extImage = extImage;
    }

    /**
     * These accessors read and write fields directly, with no checks. A null string set here is
     * parceled as null and comes back as null.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setoBrandId(int oBrandId) {
        this.oBrandId = oBrandId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRecommendJurisdiction(int recommendJurisdiction) {
        this.recommendJurisdiction = recommendJurisdiction;
    }

    public void setActiveJurisdiction(int activeJurisdiction) {
        this.activeJurisdiction = activeJurisdiction;
    }

    public void setProfitJurisdiction(int profitJurisdiction) {
        this.profitJurisdiction = profitJurisdiction;
    }

    public void setProposeJurisdiction(int proposeJurisdiction) {
        this.proposeJurisdiction = proposeJurisdiction;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setReserveOne(String reserveOne) {
        this.reserveOne = reserveOne;
    }

    public void setReserveTwo(String reserveTwo) {
        this.reserveTwo = reserveTwo;
    }

    public void setReserveThree(String reserveThree) {
        this.reserveThree = reserveThree;
    }

    public void setReserveFour(String reserveFour) {
        this.reserveFour = reserveFour;
    }

    public void setReserveFive(String reserveFive) {
        this.reserveFive = reserveFive;
    }

    public int getId() {
        return id;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getoBrandId() {
        return oBrandId;
    }

    public String getPrice() {
        return price;
    }

    public int getRecommendJurisdiction() {
        return recommendJurisdiction;
    }

    public int getActiveJurisdiction() {
        return activeJurisdiction;
    }

    public int getProfitJurisdiction() {
        return profitJurisdiction;
    }

    public int getProposeJurisdiction() {
        return proposeJurisdiction;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReserve() {
        return reserve;
    }

    public String getReserveOne() {
        return reserveOne;
    }

    public String getReserveTwo() {
        return reserveTwo;
    }

    public String getReserveThree() {
        return reserveThree;
    }

    public String getReserveFour() {
        return reserveFour;
    }

    public String getReserveFive() {
        return reserveFive;
    }
}
