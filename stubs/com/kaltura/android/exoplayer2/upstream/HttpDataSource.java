// Stand-in for the Kaltura ExoPlayer fork (com.kaltura.playkit:kexoplayer), which no registry serves: only the members the app calls.
package com.kaltura.android.exoplayer2.upstream;

import java.io.IOException;

public interface HttpDataSource {

    class HttpDataSourceException extends IOException {
        public HttpDataSourceException(String message) {
            super(message);
        }
    }

    class InvalidResponseCodeException extends HttpDataSourceException {
        public final int responseCode;

        public InvalidResponseCodeException(int responseCode) {
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
        }
    }
}
