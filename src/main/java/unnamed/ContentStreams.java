/*
 * Opens local files as streams. openStream gives the whole file, while openRange seeks to the
 * start byte and wraps the stream in RangeStream, which stops after the range's length. Any
 * IOException while opening, including a missing file, returns null.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a downloaded file, whole or as a byte range, for the local content server. A file that
 * can't be opened gives null.
 */
public class ContentStreams {

    public InputStream openStream(DownloadItem2 item, String path) {
        try {
            return new FileInputStream(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Bytes start to end, both included.
     */
    public InputStream openRange(DownloadItem2 item, String path, long start, long end) {
        try {
            FileInputStream in = new FileInputStream(path);
            in.getChannel().position(start);
            // The end is inclusive: start 100 and end 199 give a length of 100 bytes.
            return new RangeStream(in, end - start + 1);
        } catch (IOException e) {
            return null;
        }
    }

    public static class RangeStream extends FilterInputStream {
        /**
         * Counts the bytes still allowed; once it reaches 0, both read methods return -1 even if
         * the file goes on.
         */
        public long remaining;

        public RangeStream(InputStream in, long length) {
            super(in);
            this.remaining = length;
        }

        @Override
        public int read() throws IOException {
            if (remaining <= 0) return -1;
            int c = super.read();
            if (c >= 0) remaining--;
            return c;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (remaining <= 0) return -1;
            // The request is cut to what remains, so a read never passes the end of the range.
            int n = super.read(b, off, (int) Math.min(len, remaining));
            if (n > 0) remaining -= n;
            return n;
        }

        @Override
        public int available() throws IOException {
            return (int) Math.min(super.available(), remaining);
        }
    }
}
