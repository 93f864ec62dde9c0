// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit.player;

public enum PKPlayerErrorType {
    SOURCE_ERROR(7000),
    RENDERER_ERROR(7001),
    UNEXPECTED(7002);

    public final int errorCode;

    PKPlayerErrorType(int errorCode) {
        this.errorCode = errorCode;
    }
}
