/*
 * Pairs a string key with a long time value, both set in the constructor and read through getters.
 */
package unnamed;

public class TimestampedKey {
    public String key;
    public long time;

    public TimestampedKey(String key, long time){
        this.key = key;
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public String getKey() {
        return key;
    }
}
