/*
 * Holds an id, three remark Strings, a count kept as text and an int status, and implements
 * Parcelable so instances can be passed through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a Parcel is read back in
 * sequence with no field names.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import android.os.Parcel;
import android.os.Parcelable;

public class MyIndentCntModel implements Parcelable{
    private int id;
    private String remarks ;
    private String remarksOne;
    private String remarksTwo ;
    private String count ;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * status is declared after its accessors, which has no effect in Java; it is the last value
     * written to and read from the Parcel.
     */
    private int status;
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {

        return id;
    }
    public MyIndentCntModel(int id, String remarks, String remarksOne, String remarksTwo, String count,int status) {

        this.id = id;
        this.remarks = remarks;
        this.remarksOne = remarksOne;
        this.remarksTwo = remarksTwo;
        this.count = count;
        this.status = status;
    }
    /**
     * Leaves id and status at 0 and every String at null, for building an instance through
     * setters.
     */
    public MyIndentCntModel() {

    }


    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRemarksOne(String remarksOne) {
        this.remarksOne = remarksOne;
    }

    public void setRemarksTwo(String remarksTwo) {
        this.remarksTwo = remarksTwo;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getRemarks() {

        return remarks;
    }

    public String getRemarksOne() {
        return remarksOne;
    }

    public String getRemarksTwo() {
        return remarksTwo;
    }

    public String getCount() {
        return count;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: an int, four Strings, then
     * an int. Swapping two readString calls would silently put the remarks value into remarksOne.
     */
    public MyIndentCntModel(Parcel in) {
        id = in.readInt();
        remarks = in.readString();
        remarksOne = in.readString();
        remarksTwo = in.readString();
        count = in.readString();
        status = in.readInt();
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances from a
     * Parcel. newArray must return an array of the requested size.
     */
    public static final Creator<MyIndentCntModel> CREATOR = new Creator<MyIndentCntModel>() {
        @Override
        public MyIndentCntModel createFromParcel(Parcel in) {
            return new MyIndentCntModel(in);
        }

        @Override
        public MyIndentCntModel[] newArray(int size) {
            return new MyIndentCntModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the flattened form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(remarks);
        dest.writeString(remarksOne);
        dest.writeString(remarksTwo);
        dest.writeString(count);
        dest.writeInt(status);
    }
}
