/*
 * One method, getUri, supplies a java.net.URI.
 */
package unnamed;

import java.net.URI;

/**
 * An interface to provide base of an address
 */
public interface UriProvider {

    URI getUri();
}
