/*
 * Downloads over HTTP, with connections instrumented by Firebase Performance: whole bodies into
 * memory, header probes, or resumable copies into a file. A file download writes to a .tmp file
 * beside the target, requests only the missing bytes with a Range header, and renames the temp
 * file to the target once the copy returns. Cancellation is shared state: cancel() sets the
 * cancelled flag and closes the stream saved in inputStream. The copy loops check that flag, so a
 * running or blocked transfer ends with a DownloadError instead of a false or null result.
 */
package unnamed;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import com.cyvobex.boltplay.downloader.error.DownloadError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.HashMap;
import java.util.Map;

public class FileDownloader {
    /**
     * Set by tryDownload to the live response stream so that cancel() can close it from outside
     * the copy loop.
     */
    public InputStream inputStream = null;
    /**
     * Nothing in this class resets the flag, so after cancel() any later copy through copyChannel
     * fails at its first check.
     */
    public boolean cancelled = false;

    public String fetchText(String url) throws DownloadError {
        byte[] data = fetchBytes(url);
        // Decodes with the platform default charset; a failed fetch gives null rather than an
        // empty string.
        return data == null ? null : new String(data);
    }

    public Map<String, String> fetchHeaders(String url) {
        Map<String, String> headers = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("GET");
            conn.connect();
            // Only a 200 or 206 response fills the map; any other status, or an IOException,
            // returns null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                headers = new HashMap<>();
                // getContentLength gives -1 when the server sends no length, and that value is
                // stored as text.
                headers.put("content_length", conn.getContentLength() + "");
                headers.put("content_type", conn.getContentType());
            }
        } catch (IOException e) {
            // no headers on a failed request
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return headers;
    }

    public void cancel() {
        // The flag is set before the stream is closed: closing makes a blocked read throw, and the
        // catch blocks then see the flag and turn the failure into a DownloadError.
        cancelled = true;
        closeStream();
    }

    public final void reportProgress(int lastReported, long downloaded, long total, ProgressListener progressListener) {
        // Percent of total as a float, so 2500 of 10000 bytes gives 25.0; the listener is called
        // only when this value differs from lastReported.
        float percent = (float) (100 * downloaded) / total;
        if (percent != ((float) lastReported) && progressListener != null) {
            progressListener.onProgress(percent);
        }
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public boolean downloadWithRetries(String url, String localPath, int endPercent, int maxAttempts, ProgressListener progress) throws DownloadError {
        int attempt = 0;
        // The do-while makes at least one attempt even when maxAttempts is zero or negative; with
        // 3 there are up to three tries. A DownloadError from a cancelled attempt is not caught
        // here, so it ends the retries.
        do {
            if (tryDownload(url, localPath, endPercent, progress)) {
                return true;
            }
            attempt++;
        } while (attempt < maxAttempts);
        return false;
    }

    public final boolean tryDownload(String url, String localPath, int endPercent, ProgressListener progress) throws DownloadError {
        File finalFile = new File(localPath);
        // An existing target counts as done and reports its full length as 100 percent without any
        // network access.
        if (finalFile.exists()) {
            reportProgress(0, finalFile.length(), finalFile.length(), progress);
            return true;
        }

        // a partial download is resumed from the temporary file
        File tempFile = new File(localPath + ".tmp");
        // The temp file's size sets the Range start, so 4000 bytes on disk asks for bytes=4000-.
        long downloadedBefore = tempFile.exists() ? tempFile.length() : 0;

        try {
            InetAddress.getByName(url);
        } catch (UnknownHostException ignored) {
        }

        HttpURLConnection conn = null;
        ReadableByteChannel source = null;
        WritableByteChannel dest = null;

        try {
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setRequestProperty("Range", "bytes=" + downloadedBefore + "-");
            conn.connect();

            int responseCode = conn.getResponseCode();
            // Any status other than 200 or 206 discards the partial file, so the next attempt
            // starts from zero.
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                tempFile.delete();
                return false;
            }
            // A 200 carries the whole body, so any partial bytes on disk are overwritten.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                downloadedBefore = 0;
            }

            int contentLength = conn.getContentLength();
            // For a 206 the content length covers only the remainder: 4000 bytes on disk plus 6000
            // sent gives a 10000-byte total, and progress starts at 40 percent.
            long totalBytes = downloadedBefore + contentLength;

            this.inputStream = conn.getInputStream();
            // The append flag follows downloadedBefore, so the reset above is what makes a 200
            // truncate the temp file.
            FileOutputStream fos = new FileOutputStream(tempFile, downloadedBefore > 0);
            source = Channels.newChannel(this.inputStream);
            dest = Channels.newChannel(fos);

            // copyChannel either returns true or throws, so the rename runs whenever no exception
            // occurs.
            boolean completed = copyChannel(source, dest, totalBytes, downloadedBefore, endPercent, progress);

            if (!completed) {
                return false;
            }

            // The target appears only after the copy, which is what lets the exists check at the
            // top treat it as complete.
            tempFile.renameTo(new File(localPath));
            return true;

        } catch (IOException | DownloadError e) {
            // A failure returns false to the retry loop unless cancel() was called, in which case
            // a DownloadError is thrown instead.
            if (isCancelled()) {
                throw new DownloadError("Stopped download.");
            }
            return false;
        } catch (Exception e) {
            if (isCancelled()) {
                throw new DownloadError("Stopped download.");
            }
            return false;
        } finally {
            // Disconnecting and closing both channels are attempted on every path, and close
            // errors are ignored.
            if (conn != null) {
                conn.disconnect();
            }
            if (source != null) {
                try { source.close(); } catch (IOException ignored) {}
            }
            if (dest != null) {
                try { dest.close(); } catch (IOException ignored) {}
            }
        }
    }

    public final boolean copyChannel(ReadableByteChannel source, WritableByteChannel dest,
                                long total, long startedFrom, int maxPercent, ProgressListener progress)
            throws DownloadError, IOException {
        if (isCancelled()) {
            throw new DownloadError("Stopped download.");
        }

        // The buffer is 16 KiB; the flip, write, compact sequence keeps any bytes the write did
        // not take for the next round.
        ByteBuffer buffer = ByteBuffer.allocateDirect(16384);
        // Starting at 1 means the first callback fires once the computed percent passes 1, for
        // example at 2 percent.
        int lastPercent = 1;
        long downloaded = startedFrom;
        int bytesRead;

        while ((bytesRead = source.read(buffer)) != -1) {
            buffer.flip();
            dest.write(buffer);
            buffer.compact();

            downloaded += bytesRead;
            long currentPercent = (100 * downloaded) / total;

            // Progress is reported only when the whole-number percent rises; with total 10000 and
            // downloaded 2500 it reports 25.0, and lastPercent becomes 25.
            if (lastPercent < currentPercent) {
                reportProgress(lastPercent, downloaded, total, progress);
                lastPercent = (int) currentPercent;
                // Once lastPercent reaches maxPercent the loop stops reading and the method still
                // returns true; with maxPercent 100 this happens when the last byte arrives.
                if (lastPercent >= maxPercent) {
                    break;
                }
            }
            if (isCancelled()) {
                throw new DownloadError("Stopped download.");
            }
        }

        // Flushes any bytes left in the buffer after the loop, writing until none remain.
        buffer.flip();
        while (buffer.hasRemaining()) {
            dest.write(buffer);
        }

        return true;
    }

    public byte[] fetchBytes(String url) throws DownloadError {
        HttpURLConnection conn = null;
        InputStream in = null;
        ByteArrayOutputStream buffer = null;
        try {
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            buffer = new ByteArrayOutputStream();
            in = conn.getInputStream();
            byte[] chunk = new byte[16384];
            int len;
            // Reads until read returns 0 or -1 and checks for cancellation after each chunk.
            while ((len = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, len);
                if (isCancelled()) throw new DownloadError("Stopped download.");
            }
            buffer.close();
            return buffer.toByteArray();
        } catch (IOException | DownloadError e) {
            if (isCancelled()) {
                throw new DownloadError("Stopped download.");
            }
            // Any failure while not cancelled returns null, which fetchText passes on.
            return null;
        } catch (Exception e) {
            if (isCancelled()) {
                throw new DownloadError("Stopped download.");
            }
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try { in.close(); } catch (IOException ignored) {}
            }
            if (buffer != null) {
                try { buffer.close(); } catch (IOException ignored) {}
            }
        }
    }

    /**
     * Swallows close errors so that cancel() never throws.
     */
    public final void closeStream() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception ignored) {}
    }

    public interface ProgressListener {
        /**
         * Receives the float percentage computed in reportProgress.
         */
        void onProgress(float f);
    }
}
