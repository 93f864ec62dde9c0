/*
 * Parcelable record of one segment: an index, float start and end times, a flag and a text marker,
 * added to whatever DetailInfo carries. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, DetailInfo's part first. CREATOR is what Android uses to rebuild
 * instances from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class SegmentInfo extends DetailInfo implements Parcelable {
    public static final Parcelable.Creator<SegmentInfo> CREATOR = new Parcelable.Creator<SegmentInfo>() {
        @Override
        public SegmentInfo createFromParcel(Parcel source) {
            return new SegmentInfo(source);
        }

        @Override
        public SegmentInfo[] newArray(int size) {
            return new SegmentInfo[size];
        }
    };
    public float end;
    public boolean flag;
    public int index;
    public String marker;
    public float start;

    public SegmentInfo(int index2, float start2, float end2, boolean flag2) {
        super(1, 2, true);
        // New instances always start with the marker "end"; only a parcel can bring in another
        // value, including null.
        this.marker = "end";
        this.index = index2;
        this.start = start2;
        this.end = end2;
        this.flag = flag2;
    }

    public float getEnd() {
        return this.end;
    }

    public String getMarker() {
        return this.marker;
    }

    public float getStart() {
        return this.start;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // DetailInfo's fields go first, and the Parcel constructor reads them through super(in)
        // before the fields below.
        super.writeToParcel(dest, flags);
        dest.writeString(this.marker);
        dest.writeInt(this.index);
        dest.writeFloat(this.start);
        dest.writeFloat(this.end);
        // The flag travels as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.flag ? 1 : 0));
    }

    public SegmentInfo(Parcel in) {
        super(in);
        this.marker = in.readString();
        this.index = in.readInt();
        this.start = in.readFloat();
        this.end = in.readFloat();
        // Any non-zero byte reads back as true.
        this.flag = in.readByte() != 0;
    }
}
