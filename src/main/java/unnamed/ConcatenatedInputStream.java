/*
 * Presents two input streams as one: reads go to the first stream until it reports end, then to
 * the second. The first stream may be null, in which case every read and close goes straight to
 * the second. length and position are set from outside through their setters and are used only by
 * available().
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ConcatenatedInputStream extends InputStream {
    public InputStream first;
    public InputStream second;

    public long length;
    public long position;

    public ConcatenatedInputStream(InputStream is1, InputStream is2) {
        this.first = is1;
        this.second = is2;
    }

    public static void checkBounds(int len, int off, int count) {
        // OR-ing off and count is negative if either one is, so one test catches both; for example
        // len 10, off 8, count 3 fails because 10 - 8 = 2 is less than 3.
        if ((off | count) < 0 || off > len || len - off < count) {
            throw new ArrayIndexOutOfBoundsException(
                    "length=" + len + "; regionStart=" + off +
                            "; regionLength=" + count);
        }
    }

    @Override
    public int available() {
        // Without a first stream, the remaining byte count is length minus position, both as set
        // by the caller.
        if (first == null)
            return (int)(length - position);
        // With a first stream, the whole length is reported, capped at Integer.MAX_VALUE so the
        // int cast cannot wrap.
        return length > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public void close() throws IOException {
        if (first != null)
            first.close();
        // The second stream must be non-null, since it is closed unconditionally.
        second.close();
    }

    @Override
    public int read() throws IOException {
        if (first != null) {
            int c = first.read();
            // A negative result from the first stream means it has ended, so the byte is taken
            // from the second; the first is still asked again on every later call.
            if (c >= 0) return c;
        }
        int c = second.read();
        return (c >= 0) ? c : -1;
    }

    @Override
    public int read(byte[] b, int off, int len)
            throws IOException {
        // Bounds are checked once up front so neither delegate receives an invalid range.
        checkBounds(b.length, off, len);
        if (first != null) {
            int n = first.read(b, off, len);
            if (n >= 0) return n;
        }
        int n = second.read(b, off, len);
        return (n >= 0) ? n : -1;
    }

}
