/*
 * Parcelable value describing how an item may be cached: a source name, a cache time and a flag to
 * neglect peak. writeToParcel and the Parcel constructor must read and write the fields in the
 * same order, string then long then byte, or fields get swapped on the receiving side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class CacheRule implements Parcelable {

    public long cacheTime;
    public String source;
    public boolean neglectPeak;

    public CacheRule(String source, long cacheTime, boolean neglectPeak){
        this.source = source;
        this.cacheTime = cacheTime;
        this.neglectPeak = neglectPeak;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getSource() {
        return source;
    }

    public boolean isNeglectPeak() {
        return neglectPeak;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeLong(cacheTime);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats only 1 as
        // true.
        dest.writeByte((byte)(neglectPeak ? 1 : 0));
    }

    public static final Creator<CacheRule> CREATOR = new Creator<CacheRule>() {
        @Override
        public CacheRule createFromParcel(Parcel source) {
            return new CacheRule(source);
        }

        @Override
        public CacheRule[] newArray(int size) {
            return new CacheRule[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote, which is what the Parcelable contract here
     * depends on.
     */
    public CacheRule(Parcel in) {
        this.source = in.readString();
        this.cacheTime = in.readLong();
        this.neglectPeak = in.readByte() == 1;
    }
}
