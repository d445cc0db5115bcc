/*
 * Holds one merchant event from a reply and carries it between screens through a Parcel.
 * writeToParcel writes the id first and then seven strings, and the Parcel constructor reads them
 * back in that same order. CREATOR is what Android uses to rebuild the object.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One merchant event. Parcelable, as the event screen reads it from the extra "details".
 * writeToParcel and the Parcel constructor keep the same field order.
 */
public class FindMerchantsListModel implements Parcelable {
    private int id;
    private String title;
    private String startTime;
    private String endTime;
    private String address;
    private String attending;
    private String metting;
    private String merchantImg;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAddress() {
        return address;
    }

    public String getAttending() {
        return attending;
    }

    public String getMetting() {
        return metting;
    }

    public String getMerchantImg() {
        return merchantImg;
    }

    /**
     * Leaves every field at its default, 0 for id and null for the strings, until filled.
     */
    public FindMerchantsListModel() {
    }

    /**
     * Each read must match the write at the same position; a swap between two strings would
     * silently put text in the wrong field, because every field after id is a String.
     */
    protected FindMerchantsListModel(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.address = in.readString();
        this.attending = in.readString();
        this.metting = in.readString();
        this.merchantImg = in.readString();
    }

    /**
     * Android looks this field up by the exact name CREATOR, so it must stay public, static and
     * named so; createFromParcel delegates to the protected constructor.
     */
    public static final Parcelable.Creator<FindMerchantsListModel> CREATOR = new Parcelable.Creator<FindMerchantsListModel>() {
        @Override
        public FindMerchantsListModel createFromParcel(Parcel source) {
            return new FindMerchantsListModel(source);
        }

        @Override
        public FindMerchantsListModel[] newArray(int size) {
            return new FindMerchantsListModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so an event with missing text survives the round trip
        // as null.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.address);
        dest.writeString(this.attending);
        dest.writeString(this.metting);
        dest.writeString(this.merchantImg);
    }
}
