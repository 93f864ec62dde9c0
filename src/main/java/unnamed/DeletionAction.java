/*
 * A log action for deleting downloaded content. It has action type 2, transaction type 0 and is
 * complete, so it stands alone without a closing log; the reason string follows the DetailInfo
 * fields in its parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Logged when downloaded content is deleted, with the reason ("expired", "manual" or "space").
 */
public class DeletionAction extends DetailInfo implements Parcelable {
    public String reason;

    public DeletionAction(String reason) {
        // Transaction type 0 neither opens nor closes a transaction.
        super(2, 0, true);
        this.reason = reason;
    }

    public DeletionAction(Parcel in) {
        super(in);
        // Reads in writeToParcel's order, base fields before reason.
        this.reason = in.readString();
    }

    public String getReason() {
        return reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(reason);
    }

    public static final Creator<DeletionAction> CREATOR = new Creator<DeletionAction>() {
        @Override
        public DeletionAction createFromParcel(Parcel source) {
            return new DeletionAction(source);
        }

        @Override
        public DeletionAction[] newArray(int size) {
            return new DeletionAction[size];
        }
    };
}
