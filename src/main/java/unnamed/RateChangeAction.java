/*
 * A parcelable log detail that holds the rates before and after a playback rate change, built with
 * fixed values for its DetailInfo fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Logged when the playback rate changes.
 */
public class RateChangeAction extends DetailInfo implements Parcelable {
    public double oldRate;
    public double newRate;

    public RateChangeAction(double oldRate, double newRate) {
        super(3, 0, true);
        this.oldRate = oldRate;
        this.newRate = newRate;
    }

    public RateChangeAction(Parcel in) {
        // Reads in the order writeToParcel writes: the DetailInfo fields first, then oldRate, then
        // newRate. Changing one order without the other corrupts the values read back.
        super(in);
        this.oldRate = in.readDouble();
        this.newRate = in.readDouble();
    }

    public double getOldRate() {
        return oldRate;
    }

    public double getNewRate() {
        return newRate;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(oldRate);
        dest.writeDouble(newRate);
    }

    /**
     * Android recreates instances from a parcel through this field.
     */
    public static final Creator<RateChangeAction> CREATOR = new Creator<RateChangeAction>() {
        @Override
        public RateChangeAction createFromParcel(Parcel source) {
            return new RateChangeAction(source);
        }

        @Override
        public RateChangeAction[] newArray(int size) {
            return new RateChangeAction[size];
        }
    };
}
