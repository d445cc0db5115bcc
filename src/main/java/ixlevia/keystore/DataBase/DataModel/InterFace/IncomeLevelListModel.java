package ixlevia.keystore.DataBase.DataModel.InterFace;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One level of the level table: appKey is the level number, value the monthly deal volume (in
 * 万) that reaches it, both as text. Parcelable, as the list is handed to the level screen as
 * "levelList". writeToParcel and the Parcel constructor keep the same field order.
 */
public class IncomeLevelListModel implements Parcelable {
    private int id;
    private String appKey;
    private String value;

    public String getAppKey() {
        return appKey;
    }

    public String getValue() {
        return value;
    }

    public IncomeLevelListModel() {
    }

    /**
     * Used for the empty first row of the level strip.
     */
    public IncomeLevelListModel(int id) {
        this.id = id;
    }

    protected IncomeLevelListModel(Parcel in) {
        this.id = in.readInt();
        this.appKey = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<IncomeLevelListModel> CREATOR = new Parcelable.Creator<IncomeLevelListModel>() {
        @Override
        public IncomeLevelListModel createFromParcel(Parcel source) {
            return new IncomeLevelListModel(source);
        }

        @Override
        public IncomeLevelListModel[] newArray(int size) {
            return new IncomeLevelListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.appKey);
        dest.writeString(this.value);
    }
}
