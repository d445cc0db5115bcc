/*
 * Carries one name/value pair of a payment result as a Parcelable. writeToParcel writes resultName
 * and then resultCnt, and CREATOR rebuilds an instance by reading them back in that order through
 * the Parcel constructor.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import android.os.Parcel;
import android.os.Parcelable;

public class PayResultModel implements Parcelable {
    private String resultName;
    private String resultCnt;

    public PayResultModel(String resultName, String resultCnt) {
        this.resultName = resultName;
        this.resultCnt = resultCnt;
    }

    /**
     * Must read in the same order writeToParcel writes. Both fields are strings, so swapping the
     * order would silently swap name and value rather than fail.
     */
    public PayResultModel(Parcel in) {
        this.resultName = in.readString();
        this.resultCnt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resultName);
        dest.writeString(this.resultCnt);
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<PayResultModel> CREATOR = new Parcelable.Creator<PayResultModel>() {
        @Override
        public PayResultModel createFromParcel(Parcel in) {
            return new PayResultModel(in);
        }

        @Override
        public PayResultModel[] newArray(int size) {
            return new PayResultModel[size];
        }
    };

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    public void setResultCnt(String resultCnt) {
        this.resultCnt = resultCnt;
    }

    public String getResultName() {
        return resultName;
    }

    public String getResultCnt() {
        return resultCnt;
    }
}
