/*
 * Base of every logged action. The subclass constructor sets its three fields, and they are
 * written first in each parcel, before the subclass's own fields. Several getters return the same
 * field under other names.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The action part of a download log. The action type (0 download, 1 cache, 2 deletion, 3 rate
 * change) picks how LogEventRecorder stores it; the transaction type (1 opens, 2 closes) pairs an
 * opening log with its closing one; complete marks a log that needs no closing one.
 */
public abstract class DetailInfo implements Parcelable {
    public int actionType;
    public int transactionType;
    public boolean complete;

    public DetailInfo(int actionType, int transactionType, boolean complete) {
        this.actionType = actionType;
        this.transactionType = transactionType;
        this.complete = complete;
    }

    public DetailInfo(Parcel in) {
        this.actionType = in.readInt();
        this.transactionType = in.readInt();
        // complete travels as one byte, 1 for true and 0 for false.
        this.complete = in.readByte() == 1;
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * getType and getDownloadStatus return actionType; getSubtype and getCachedPercentage return
     * transactionType; isResumable returns complete.
     */
    public int getType() {
        return actionType;
    }

    public int getDownloadStatus() {
        return actionType;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public int getSubtype() {
        return transactionType;
    }

    public int getCachedPercentage() {
        return transactionType;
    }

    public boolean isResumable() {
        return complete;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: actionType, transactionType, then complete.
        dest.writeInt(actionType);
        dest.writeInt(transactionType);
        dest.writeByte(complete ? (byte) 1 : (byte) 0);
    }
}
