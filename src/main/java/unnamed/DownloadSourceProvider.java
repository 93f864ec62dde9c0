/*
 * Supplies what a download needs to reach its source: a UriProvider, a user agent string and a
 * base URI.
 */
package unnamed;

import java.net.URI;

public interface DownloadSourceProvider {

    UriProvider getSource();

    String getUserAgent();

    URI getBaseUri();
}
