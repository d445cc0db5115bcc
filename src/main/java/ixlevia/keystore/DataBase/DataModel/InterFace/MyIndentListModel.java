/*
 * Holds one record made of ids, a status, an order number and time, an address and many free
 * String slots, and implements Parcelable so it can be passed through an Android Parcel.
 * writeToParcel writes id, userId, adress and status first and then twenty Strings. The Parcel
 * constructor must read them back in that same order, since a Parcel carries no field names. The
 * posReceive list nests further instances of this same type, so one record can serve as a
 * container for others.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyIndentListModel  implements Parcelable {


    /**
     * posReceive holds child records of this same class, which allows a tree of entries. It stays
     * null until setPosReceive runs.
     */
    private ArrayList<MyIndentListModel> posReceive ;


    private int id;
    private int userId;
    /**
     * adress keeps this spelling in its field and accessor names, setAdress and getAdress.
     */
    private String adress;
    /**
     * status is an int written to the Parcel between adress and orderNumber, so its position must
     * match in both parcel methods.
     */
    private int status;
    private String orderNumber;
    private String orderTime;
    private String remarks;
    private String note;
    private String ext;
    private String sendNum;
    private String typeNum;
    private String typeNumTwo;
    private String typeNumThree;
    private String typeNumFour;
    private String typeNumFive;
    private String remarksOne;
    private String remarksTwo;
    private String remarksThree;
    private String remarksFour;
    private String reserveOne;
    private String reserveTwo;
    private String reserveThree;
    private String reserveFour;
    private String reserveFive;

    /**
     * Leaves every int at 0 and every String and posReceive at null, for building an entry through
     * setters rather than from a Parcel.
     */
    public MyIndentListModel() {

    }
    /**
     * Reads in the fixed order int, int, String, int, then twenty Strings. A new field needs a
     * read here at the same position as its write in writeToParcel, or every later field shifts by
     * one.
     */
    public MyIndentListModel(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        adress = in.readString();
        status = in.readInt();
        orderNumber = in.readString();
        orderTime = in.readString();
        remarks = in.readString();
        note = in.readString();
        ext = in.readString();
        sendNum = in.readString();
        typeNum = in.readString();
        typeNumTwo = in.readString();
        typeNumThree = in.readString();
        typeNumFour = in.readString();
        typeNumFive = in.readString();
        remarksOne = in.readString();
        remarksTwo = in.readString();
        remarksThree = in.readString();
        remarksFour = in.readString();
        reserveOne = in.readString();
        reserveTwo = in.readString();
        reserveThree = in.readString();
        reserveFour = in.readString();
        reserveFive = in.readString();
    }

    /**
     * Android's unparcelling finds this public static final field by the name CREATOR.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the given size.
     */
    public static final Creator<MyIndentListModel> CREATOR = new Creator<MyIndentListModel>() {
        @Override
        public MyIndentListModel createFromParcel(Parcel in) {
            return new MyIndentListModel(in);
        }

        @Override
        public MyIndentListModel[] newArray(int size) {
            return new MyIndentListModel[size];
        }
    };

    public ArrayList<MyIndentListModel> getPosReceive() {
        return posReceive;
    }

    /**
     * Stores the caller's list by reference, so later adds or removes on that list show through
     * getPosReceive.
     */
    public void setPosReceive(ArrayList<MyIndentListModel> posReceive) {
        this.posReceive = posReceive;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * sendNum, the typeNum fields and the remarks and reserve fields are plain Strings, stored
     * without parsing or checks.
     */
    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public void setTypeNum(String typeNum) {
        this.typeNum = typeNum;
    }

    public void setTypeNumTwo(String typeNumTwo) {
        this.typeNumTwo = typeNumTwo;
    }

    public void setTypeNumThree(String typeNumThree) {
        this.typeNumThree = typeNumThree;
    }

    public void setTypeNumFour(String typeNumFour) {
        this.typeNumFour = typeNumFour;
    }

    public void setTypeNumFive(String typeNumFive) {
        this.typeNumFive = typeNumFive;
    }

    public void setRemarksOne(String remarksOne) {
        this.remarksOne = remarksOne;
    }

    public void setRemarksTwo(String remarksTwo) {
        this.remarksTwo = remarksTwo;
    }

    public void setRemarksThree(String remarksThree) {
        this.remarksThree = remarksThree;
    }

    public void setRemarksFour(String remarksFour) {
        this.remarksFour = remarksFour;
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

    public int getUserId() {
        return userId;
    }

    public String getAdress() {
        return adress;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getNote() {
        return note;
    }

    public String getExt() {
        return ext;
    }

    public String getSendNum() {
        return sendNum;
    }

    public String getTypeNum() {
        return typeNum;
    }

    public String getTypeNumTwo() {
        return typeNumTwo;
    }

    public String getTypeNumThree() {
        return typeNumThree;
    }

    public String getTypeNumFour() {
        return typeNumFour;
    }

    public String getTypeNumFive() {
        return typeNumFive;
    }

    public String getRemarksOne() {
        return remarksOne;
    }

    public String getRemarksTwo() {
        return remarksTwo;
    }

    public String getRemarksThree() {
        return remarksThree;
    }

    public String getRemarksFour() {
        return remarksFour;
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

    @Override
    public int describeContents() {
        // Returns 0 because the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints go through writeInt and Strings through writeString. writeString accepts null and
        // the matching readString returns null, so unset Strings come back as null.
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeString(adress);
        // status is written fourth, which matches the readInt at the same position in the Parcel
        // constructor. Writing it anywhere else would make the reader treat a String slot as an
        // int.
        dest.writeInt(status);
        dest.writeString(orderNumber);
        dest.writeString(orderTime);
        dest.writeString(remarks);
        dest.writeString(note);
        dest.writeString(ext);
        dest.writeString(sendNum);
        dest.writeString(typeNum);
        dest.writeString(typeNumTwo);
        dest.writeString(typeNumThree);
        dest.writeString(typeNumFour);
        dest.writeString(typeNumFive);
        dest.writeString(remarksOne);
        dest.writeString(remarksTwo);
        dest.writeString(remarksThree);
        dest.writeString(remarksFour);
        dest.writeString(reserveOne);
        dest.writeString(reserveTwo);
        dest.writeString(reserveThree);
        dest.writeString(reserveFour);
        dest.writeString(reserveFive);
    }
}
