package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds one "end" detail record: a connectivity range, the content ids it covers, a priority and a
 * neglect-peak flag. It is Parcelable. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them: superclass fields, then type, min and max connectivity, the id
 * list, priority and the flag byte.
 */
public class EndEvent extends DetailInfo implements Parcelable {

    /**
     * Written to and read from the parcel, so the value getState returns survives a round trip
     * even if it was changed.
     */
    public String type = "end";
    public int minConnectivity;
    public int maxConnectivity;
    public List<String> contentIds;
    public int priority;
    public boolean neglectPeak;

    public EndEvent(int minConnectivity, int maxConnectivity, List<String> contentIds, int priority,
                    boolean neglectPeak) {
        super(0, 2, true);
        this.minConnectivity = minConnectivity;
        this.maxConnectivity = maxConnectivity;
        this.contentIds = contentIds;
        this.priority = priority;
        this.neglectPeak = neglectPeak;
    }

    public String getState() {
        return this.type;
    }

    public List<String> getContentIds() {
        return contentIds;
    }

    public boolean isNeglectPeak() {
        return neglectPeak;
    }

    public int getMaxConnectivity() {
        return maxConnectivity;
    }

    public int getPriority() {
        return priority;
    }

    public int getMinConnectivity() {
        return minConnectivity;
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
        dest.writeInt(this.minConnectivity);
        dest.writeInt(this.maxConnectivity);
        dest.writeStringList(this.contentIds);
        dest.writeInt(this.priority);
        // Stored as a byte 1 or 0; reading treats only 1 as true.
        dest.writeByte(this.neglectPeak ? (byte) 1 : (byte) 0);
    }

    public EndEvent(Parcel in) {
        super(in);
        this.type = in.readString();
        this.minConnectivity = in.readInt();
        this.maxConnectivity = in.readInt();
        // A list written as null comes back as null; otherwise it comes back as a new ArrayList.
        this.contentIds = in.createStringArrayList();
        this.priority = in.readInt();
        this.neglectPeak = in.readByte() == 1;
    }

    /**
     * Android looks up this static CREATOR field to rebuild EndEvent instances from a Parcel.
     */
    public static final Creator<EndEvent> CREATOR = new Creator<EndEvent>() {
        @Override
        public EndEvent createFromParcel(Parcel source) {
            return new EndEvent(source);
        }

        @Override
        public EndEvent[] newArray(int size) {
            return new EndEvent[size];
        }
    };
}
