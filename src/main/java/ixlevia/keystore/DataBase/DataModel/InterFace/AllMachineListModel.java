/*
 * Carries one terminal record (ids, status codes, times and free-text fields) and lets it pass
 * through an Android Parcel. writeToParcel and the Parcel constructor handle the same eleven
 * fields in the same sequence, and CREATOR is what Android uses to rebuild instances from that
 * stream. The getters and setters only assign and return fields, so no value is checked or
 * converted on the way in or out.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import android.os.Parcel;
import android.os.Parcelable;

public class AllMachineListModel implements Parcelable {
    //终端ID
    private int id;

    //机器号
    private String psamCode;
    //开通状态
    private int activeStatus;
    //终端仓类型
    private int posBrandId;

    //闪付激活日
    private String activeTime;
    //闪付出仓日
    private String outTime;

    //备注
    private String remarks;
    //预留
    private String reserve;

    //类型
    private String type;

    /**
     * Kept as a String while posBrandId is an int; the parcel code moves it with writeString and
     * readString, so changing its type means editing both parcel methods together.
     */
    private String posTypeId;

    //终端状态
    private String termStatus;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTermStatus() {
        return termStatus;
    }

    public void setTermStatus(String termStatus) {
        this.termStatus = termStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPsamCode(String psamCode) {
        this.psamCode = psamCode;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setPosBrandId(int posBrandId) {
        this.posBrandId = posBrandId;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setPosTypeId(String posTypeId) {
        this.posTypeId = posTypeId;
    }

    public int getId() {
        return id;
    }

    public String getPsamCode() {
        return psamCode;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public int getPosBrandId() {
        return posBrandId;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReserve() {
        return reserve;
    }

    public String getPosTypeId() {
        return posTypeId;
    }

    /**
     * Leaves the three int fields at 0 and every String field null until setters run; null strings
     * still round-trip, because writeString and readString both accept null.
     */
    public AllMachineListModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, activeStatus, posBrandId, then
     * psamCode through termStatus. Parcel values carry no names, so swapping or inserting one field
     * shifts every later read onto the wrong value.
     */
    public AllMachineListModel(Parcel in) {
        this.id = in.readInt();
        this.activeStatus = in.readInt();
        this.posBrandId = in.readInt();
        this.psamCode = in.readString();
        this.activeTime = in.readString();
        this.outTime = in.readString();
        this.remarks = in.readString();
        this.reserve = in.readString();
        this.type = in.readString();
        this.posTypeId = in.readString();
        this.termStatus = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors, which fits the plain
        // ints and strings written below.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints go out first, then strings. A field added to the class must be written here and
        // read at the matching point in the Parcel constructor, or the receiving side never gets
        // its value.
        dest.writeInt(this.id);
        dest.writeInt(this.activeStatus);
        dest.writeInt(this.posBrandId);
        dest.writeString(this.psamCode);
        dest.writeString(this.activeTime);
        dest.writeString(this.outTime);
        dest.writeString(this.remarks);
        dest.writeString(this.reserve);
        dest.writeString(this.type);
        dest.writeString(this.posTypeId);
        dest.writeString(this.termStatus);
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object from
     * a parcel, so the name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<AllMachineListModel> CREATOR = new Parcelable.Creator<AllMachineListModel>() {
        @Override
        public AllMachineListModel createFromParcel(Parcel source) {
            return new AllMachineListModel(source);
        }

        @Override
        public AllMachineListModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills it
            // afterwards.
            return new AllMachineListModel[size];
        }
    };
}
