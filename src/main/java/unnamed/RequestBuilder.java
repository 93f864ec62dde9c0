/*
 * Collects request settings in public fields and hands them, in a fixed order, to a new
 * DownloadRequest when build() is called. Each setter returns this for chaining, and reset()
 * restores the defaults so an instance can be reused. cacheKey is the one field that reset()
 * leaves unchanged.
 */
package unnamed;

import java.net.URI;

public class RequestBuilder {
    /**
     * Defaults to -1, and reset() puts it back to -1.
     */
    public long timeoutMillis = -1;
    public UriProvider headers;
    public double priority;
    public URI uri;
    public RequestPayload body;
    public boolean retryable = false;
    public String tag;
    public String cacheKey;

    public RequestBuilder reset() {
        this.priority = 0;
        this.uri = null;
        this.tag = null;
        this.timeoutMillis = -1;
        this.retryable = false;
        clearHeaders();
        // Body and headers are cleared through their own methods, which also return this.
        clearBody();
        return this;
    }

    public RequestBuilder setPriority(double priority) {
        this.priority = priority;
        return this;
    }

    public RequestBuilder setTimeoutMillis(long timeout) {
        this.timeoutMillis = timeout;
        return this;
    }

    public RequestBuilder setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public RequestBuilder setUri(URI uri) {
        this.uri = uri;
        return this;
    }

    public RequestBuilder setHeaders(UriProvider h) {
        this.headers = h;
        return this;
    }

    public RequestBuilder setRetryable(boolean retryable) {
        this.retryable = retryable;
        return this;
    }

    public RequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Builds from the current field values without clearing them, so the same builder can produce
     * further requests.
     */
    public DownloadSourceProvider build() {
        return new DownloadRequest(
                body,
                headers,
                priority,
                uri,
                tag,
                timeoutMillis,
                retryable,
                cacheKey);
    }

    public RequestBuilder clearBody() {
        body = null;
        return this;
    }

    public RequestBuilder clearHeaders() {
        headers = null;
        return this;
    }


}
