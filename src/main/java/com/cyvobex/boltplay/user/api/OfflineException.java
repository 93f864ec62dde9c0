package com.cyvobex.boltplay.user.api;

import java.io.IOException;

/**
 *
 * Exception to be thrown when there is no internet connection.
 *
 */
public class OfflineException extends IOException {

    public OfflineException() {
        // Extending IOException means any existing IOException handler also catches the offline
        // case.
        super("No internet connection");
    }

}
