/*
 * Bridges NanoHTTPD to an HttpClient handler. Each incoming request's URI and header map go to the
 * handler's sendRequest. The returned status, content type, body and headers become the NanoHTTPD
 * response. toStatus maps the handler's numeric code onto the library's Status enum. The handler
 * is fixed at construction and is called for every request the server receives.
 */
package unnamed;

import fi.iki.elonen.NanoHTTPD;

import java.util.Map;

/**
 * HttpServer class. Used to send response over http using internal webserver.
 */
public class ContentHttpServer extends NanoHTTPD {

    /**
     * Answers every request; LocalContentServer passes itself here.
     */
    public HttpClient handler;

    public ContentHttpServer(int port, HttpClient handler) {
        super(port);

        this.handler = handler;
    }

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        NanoHTTPD.Response response;
        String uri = session.getUri();
        // NanoHTTPD lower-cases header names and adds the client address under remote-addr, which
        // the handler checks before serving.
        Map<String, String> params = session.getHeaders();
        HttpClient.HttpResponse downloadedResponse = handler.sendRequest(uri, params);

        // A body of known length goes out with that length; any other is sent chunked.
        String length = downloadedResponse.headers.get("Content-Length");
        // Long.parseLong throws NumberFormatException if the handler sets a non-numeric
        // Content-Length.
        response = length != null
                ? newFixedLengthResponse(toStatus(downloadedResponse.statusCode), downloadedResponse.message, downloadedResponse.content, Long.parseLong(length))
                : newChunkedResponse(toStatus(downloadedResponse.statusCode), downloadedResponse.message, downloadedResponse.content);

        // Every handler header is copied, including Content-Length and Content-Range, so range
        // replies reach the client with their headers.
        Map<String, String> headers = downloadedResponse.headers;
        for (String key : headers.keySet()) {
            response.addHeader(key, headers.get(key));
        }

        return response;
    }

    /**
     * The code is matched in turn against a fixed set of statuses. Any other code, for example 418
     * or 503, falls through to NOT_FOUND, so the client sees 404.
     */
    public final NanoHTTPD.Response.Status toStatus(int code) {
        if (NanoHTTPD.Response.Status.SWITCH_PROTOCOL.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.SWITCH_PROTOCOL;
        }

        if (NanoHTTPD.Response.Status.OK.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.OK;
        }

        if (NanoHTTPD.Response.Status.CREATED.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.CREATED;
        }

        if (NanoHTTPD.Response.Status.ACCEPTED.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.ACCEPTED;
        }

        if (NanoHTTPD.Response.Status.NO_CONTENT.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.NO_CONTENT;
        }

        if (NanoHTTPD.Response.Status.PARTIAL_CONTENT.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.PARTIAL_CONTENT;
        }

        if (NanoHTTPD.Response.Status.REDIRECT.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.REDIRECT;
        }

        if (NanoHTTPD.Response.Status.NOT_MODIFIED.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.NOT_MODIFIED;
        }

        if (NanoHTTPD.Response.Status.BAD_REQUEST.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.BAD_REQUEST;
        }

        if (NanoHTTPD.Response.Status.UNAUTHORIZED.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.UNAUTHORIZED;
        }

        if (NanoHTTPD.Response.Status.FORBIDDEN.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.FORBIDDEN;
        }

        if (NanoHTTPD.Response.Status.NOT_FOUND.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.NOT_FOUND;
        }

        if (NanoHTTPD.Response.Status.METHOD_NOT_ALLOWED.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.METHOD_NOT_ALLOWED;
        }

        if (NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE;
        }

        if (NanoHTTPD.Response.Status.INTERNAL_ERROR.getRequestStatus() == code) {
            return NanoHTTPD.Response.Status.INTERNAL_ERROR;
        }
        return NanoHTTPD.Response.Status.NOT_FOUND;
    }
}
