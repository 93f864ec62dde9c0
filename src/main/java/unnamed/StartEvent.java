package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one "start" detail record with a priority and a forced flag, and is Parcelable. The Parcel
 * constructor reads the superclass fields, type, priority and flag in the same order writeToParcel
 * writes them.
 */
public class StartEvent extends DetailInfo implements Parcelable {

    public String type = "start";
    public int priority;
    public boolean forced;

    public StartEvent(int priority, boolean forced) {
        super(0, 1, false);
        this.priority = priority;
        this.forced = forced;
    }

    public String getState() {
        return this.type;
    }

    public boolean isForced() {
        return forced;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        dest.writeInt(this.priority);
        // Stored as a byte 1 or 0; reading treats only 1 as true.
        dest.writeByte(this.forced ? (byte) 1 : (byte) 0);
    }

    public StartEvent(Parcel in) {
        super(in);
        this.type = in.readString();
        this.priority = in.readInt();
        this.forced = in.readByte() == 1;
    }

    /**
     * Android looks up this static CREATOR field to rebuild StartEvent instances from a Parcel.
     */
    public static final Creator<StartEvent> CREATOR = new Creator<StartEvent>() {
        @Override
        public StartEvent createFromParcel(Parcel source) {
            return new StartEvent(source);
        }

        @Override
        public StartEvent[] newArray(int size) {
            return new StartEvent[size];
        }
    };
}
