package unnamed;

import com.cyvobex.boltplay.localserver.NanoHTTPD;

import java.util.Map;

/**
 * HttpServer class. Used to send response over http using internal webserver.
 */
public class ContentHttpServer extends NanoHTTPD {

    public HttpClient handler;

    public ContentHttpServer(int port, HttpClient handler) {
        super(port);

        this.handler = handler;
    }

    @Override
    public NanoHTTPD.b b(NanoHTTPD.k session) {
        NanoHTTPD.b response;
        String uri = session.a();
        Map<String, String> params = session.a_5();
        HttpClient.HttpResponse downloadedResponse = handler.sendRequest(uri, params);

        response = new NanoHTTPD.b(toStatus(downloadedResponse.statusCode), downloadedResponse.message, downloadedResponse.content);

        Map<String, String> headers = downloadedResponse.headers;
        for (String key : headers.keySet()) {
            response.e(key, headers.get(key));
        }

        return response;
    }

    public final NanoHTTPD.b.a toStatus(int code) {
        if (NanoHTTPD.b.a.SWITCH_PROTOCOL.a() == code) {
            return NanoHTTPD.b.a.SWITCH_PROTOCOL;
        }

        if (NanoHTTPD.b.a.OK.a() == code) {
            return NanoHTTPD.b.a.OK;
        }

        if (NanoHTTPD.b.a.CREATED.a() == code) {
            return NanoHTTPD.b.a.CREATED;
        }

        if (NanoHTTPD.b.a.ACCEPTED.a() == code) {
            return NanoHTTPD.b.a.ACCEPTED;
        }

        if (NanoHTTPD.b.a.NO_CONTENT.a() == code) {
            return NanoHTTPD.b.a.NO_CONTENT;
        }

        if (NanoHTTPD.b.a.PARTIAL_CONTENT.a() == code) {
            return NanoHTTPD.b.a.PARTIAL_CONTENT;
        }

        if (NanoHTTPD.b.a.REDIRECT.a() == code) {
            return NanoHTTPD.b.a.REDIRECT;
        }

        if (NanoHTTPD.b.a.NOT_MODIFIED.a() == code) {
            return NanoHTTPD.b.a.NOT_MODIFIED;
        }

        if (NanoHTTPD.b.a.BAD_REQUEST.a() == code) {
            return NanoHTTPD.b.a.BAD_REQUEST;
        }

        if (NanoHTTPD.b.a.UNAUTHORIZED.a() == code) {
            return NanoHTTPD.b.a.UNAUTHORIZED;
        }

        if (NanoHTTPD.b.a.FORBIDDEN.a() == code) {
            return NanoHTTPD.b.a.FORBIDDEN;
        }

        if (NanoHTTPD.b.a.NOT_FOUND.a() == code) {
            return NanoHTTPD.b.a.NOT_FOUND;
        }

        if (NanoHTTPD.b.a.METHOD_NOT_ALLOWED.a() == code) {
            return NanoHTTPD.b.a.METHOD_NOT_ALLOWED;
        }

        if (NanoHTTPD.b.a.RANGE_NOT_SATISFIABLE.a() == code) {
            return NanoHTTPD.b.a.RANGE_NOT_SATISFIABLE;
        }

        if (NanoHTTPD.b.a.INTERNAL_ERROR.a() == code) {
            return NanoHTTPD.b.a.INTERNAL_ERROR;
        }
        return NanoHTTPD.b.a.NOT_FOUND;
    }
}
