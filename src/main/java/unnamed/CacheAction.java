/*
 * A log action for cache use. It opens a transaction as action type 1 and carries the cached value
 * and a state string that starts as "start". As a Parcelable, its own fields follow DetailInfo's
 * fields in the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Logged when cached content is asked for: the share of it that is stored locally.
 */
public class CacheAction extends DetailInfo implements Parcelable {
    public int cached;
    public String state = "start";

    public CacheAction(int cached) {
        // Action type 1 and transaction type 1, not complete, so a closing log is expected.
        super(1, 1, false);
        this.cached = cached;
    }

    public CacheAction(Parcel in) {
        super(in);
        // Read order must match writeToParcel: base fields first, then cached, then state.
        this.cached = in.readInt();
        this.state = in.readString();
    }

    public int getCached() {
        return cached;
    }

    public String getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(cached);
        dest.writeString(state);
    }

    public static final Creator<CacheAction> CREATOR = new Creator<CacheAction>() {
        @Override
        public CacheAction createFromParcel(Parcel source) {
            return new CacheAction(source);
        }

        @Override
        public CacheAction[] newArray(int size) {
            return new CacheAction[size];
        }
    };
}
