/*
 * Holds one segment of a split byte range: the segment's position among all segments and its start
 * and end byte offsets. It implements Parcelable so instances can be passed between Android
 * components in a Bundle or Intent.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteRange implements Parcelable {


    public int getSegmentCount() {
        return segmentCount;
    }

    public long getStartByte() {
        return startByte;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public long getEndByte() {
        return endByte;
    }

    public int segmentIndex;
    public int segmentCount;
    public long startByte;
    public long endByte;

    public ByteRange(int segmentIndex, int segmentCount, long startByte, long endByte) {
        this.segmentIndex = segmentIndex;
        this.segmentCount = segmentCount;
        this.startByte = startByte;
        this.endByte = endByte;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (index, count, start, end) must match the read order in the Parcel
        // constructor exactly. Reordering only one side would silently swap values between fields
        // of the same type.
        dest.writeInt(this.segmentIndex);
        dest.writeInt(this.segmentCount);
        dest.writeLong(this.startByte);
        dest.writeLong(this.endByte);
    }

    public ByteRange(Parcel sin) {
        this.segmentIndex = sin.readInt();
        this.segmentCount = sin.readInt();
        this.startByte = sin.readLong();
        this.endByte = sin.readLong();
    }

    /**
     * Android locates this field by name to rebuild instances from a Parcel, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Parcelable.Creator<ByteRange> CREATOR = new Parcelable.Creator<ByteRange>() {
        @Override
        public ByteRange createFromParcel(Parcel source) {
            return new ByteRange(source);
        }

        @Override
        public ByteRange[] newArray(int size) {
            return new ByteRange[size];
        }
    };


}
