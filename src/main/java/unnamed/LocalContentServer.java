/*
 * Serves cached downloads over HTTP on the loopback address. readSetting starts an embedded
 * ContentHttpServer on a random free port when none exists and returns a URL for a content id. The
 * server then calls sendRequest, which checks that the caller is local and finds the cached item
 * by the id in the URL. It answers with the whole file or the requested byte range.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * This class is responsible for serving downloaded unics over http protocol.
 */
public class LocalContentServer implements HttpClient {

    //Http server to provide content data
    public ContentHttpServer server;
    public static final String logTag = "h0";
    public final Context context;

    public LocalContentServer(Context context) {
        this.context = context;
    }

    @Override
    public String readSetting(String id, int type) {
        // The server is started only when none has been created yet; a null result means starting
        // failed.
        boolean serverRunning = true;

        if (server == null) {
            serverRunning = startServer();
        }

        if (!serverRunning) {
            return null;
        }

        Log.e(logTag, "Listening port: " + server.getListeningPort());
        int port = server.getListeningPort();
        // The id plus the type's extension forms the last path segment, which sendRequest later
        // cuts back to the id at the first dot.
        return String.format(Locale.ENGLISH, "http://127.0.0.1:%d/content/%s", port, id + MediaFormats.extensionFor(type));
    }

    @Override
    public HttpClient.HttpResponse sendRequest(String url, Map<String, String> params) {
        if (params == null || !params.containsKey("remote-addr") || !("127.0.0.1").equals(params.get("remote-addr"))) {
            return new HttpClient.HttpResponse(NanoHTTPD.Response.Status.FORBIDDEN.getRequestStatus(), "", "");
        }

        //Parse range from parameters if any
        String range = params.containsKey("range") ? params.get("range") : null;
        String[] urlArray = url.split("/");
        // Takes the last path segment up to its first dot, so /content/abc.mp4 gives abc; an id
        // containing a dot would be cut short.
        String id = urlArray[urlArray.length - 1].split("\\.")[0];

        DownloadCache manager = AppContainer.getInstance(context).getSettings();
        DownloadItem2 item = manager.findFileByKey(id);

        if (item != null) {
            String path = manager.filePathOf(item);
            ContentStreams stream = new ContentStreams();
            long bytesToSend = item.getSize();
            String contentRange = null;

            int status;
            InputStream contentStream;

            if (range == null) {
                status = NanoHTTPD.Response.Status.OK.getRequestStatus();
                contentStream = stream.openStream(item, path);
            } else {
                status = NanoHTTPD.Response.Status.PARTIAL_CONTENT.getRequestStatus();
                // Example: size 1000 and bytes=200- give start 200 and end 999, Content-Range
                // bytes 200-999/1000 and Content-Length 800.
                long[] ranges = parseRange(range, item.getSize());
                contentStream = stream.openRange(item, path, ranges[0], ranges[1]);
                contentRange = "bytes " + ranges[0] + "-" + ranges[1] + "/" + item.getSize();
                bytesToSend = ranges[1] - ranges[0] + 1;
            }

            HttpClient.HttpResponse response = new HttpClient.HttpResponse(status, item.getContentType(), contentStream);

            if (contentRange != null) {
                response.addHeader("Content-Range", contentRange);
            }

            // Content-Length is always set here, so ContentHttpServer sends a fixed-length
            // response.
            response.addHeader("Content-Length", "" + bytesToSend);

            return response;
        }

        return new HttpClient.HttpResponse(NanoHTTPD.Response.Status.NOT_FOUND.getRequestStatus(), "text/plain", "Not Found");
    }

    /**
     * Binds and closes a ServerSocket on random ports until one binds; the port is only known free
     * at probe time, before the server takes it.
     */
    public final int findFreePort() {
        boolean isValidPort = false;
        int port = 0;

        while (!isValidPort) {
            isValidPort = true;

            try {
                port = randomPort();

                ServerSocket socket = new ServerSocket(port);
                socket.close();
            } catch (IOException ignored) {
                isValidPort = false;
            }
        }

        return port;
    }

    public final int randomPort() {
        int min = 7009;
        int max = (int) Math.pow(2, 16) - 1;

        // nextInt(58526) plus 7009 gives ports from 7009 to 65534 inclusive.
        return new Random().nextInt(max - min) + min;
    }

    public boolean startServer() {
        if (server != null && server.isAlive()) {
            return true;
        }

        int port = findFreePort();
        // The field is replaced before start, so it is non-null even when start throws.
        server = new ContentHttpServer(port, this);

        try {
            server.start();
            return true;
        } catch (IOException e) {
            Log.e(logTag, "Exception starting nano http server with exception: ", e);
        }

        return false;
    }

    public final long[] parseRange(String rangeRequest, long unicSize) {
        // substring(6) drops the six-character bytes= prefix, so the header must begin with it.
        String current = rangeRequest.trim().substring(6);
        long start;
        long end;

        // Suffix form: -300 on size 1000 gives 700 to 999, and a suffix larger than the size
        // starts at 0.
        if (current.startsWith("-")) {
            end = unicSize - 1;
            start = Math.max(0, unicSize - Long.parseLong(current.substring(1)));
        } else {
            String[] range = current.split("-");
            start = Long.parseLong(range[0]);
            // An open range such as 100- runs to the last byte; any end past the file is then
            // clamped to size minus one.
            end = (range.length > 1) ? Long.parseLong(range[1]) : unicSize - 1;
        }

        end = (end > unicSize - 1) ? unicSize - 1 : end;

        return new long[]{start, end};
    }
}
