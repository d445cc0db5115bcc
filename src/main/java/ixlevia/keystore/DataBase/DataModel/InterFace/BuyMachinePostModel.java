/*
 * Holds a machine choice: an id, the number of machines chosen (numb) and a float money amount. It
 * is Parcelable so it can pass between Android components. writeToParcel writes the values as int,
 * int, float, the Parcel constructor reads them back in that same sequence, and CREATOR ties the
 * two together.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyMachinePostModel implements Parcelable {
    private int id;
    private int numb;//选择的机器数量
    private float money;//默认价格

    public void setId(int id) {
        this.id = id;
    }

    public void setNumb(int numb) {
        this.numb = numb;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getId() {
        return id;
    }

    public int getNumb() {
        return numb;
    }

    public float getMoney() {
        return money;
    }

    public BuyMachinePostModel() {
    }


    /**
     * Reads id, numb, then money, mirroring writeToParcel. For example, id 5, numb 2 and money
     * 99.5 come back unchanged, but swapping the two int reads would exchange id and numb without
     * any error.
     */
    public BuyMachinePostModel(Parcel in) {
        this.id = in.readInt();
        this.numb = in.readInt();
        this.money = in.readFloat();
    }

    public static final Parcelable.Creator<BuyMachinePostModel> CREATOR = new Parcelable.Creator<BuyMachinePostModel>() {
        @Override
        public BuyMachinePostModel createFromParcel(Parcel source) {
            return new BuyMachinePostModel(source);
        }

        @Override
        public BuyMachinePostModel[] newArray(int size) {
            return new BuyMachinePostModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.numb);
        // money is a float, so an amount such as 19.99 is stored as the nearest float value and
        // comes back as that same approximation.
        dest.writeFloat(this.money);
    }
}
