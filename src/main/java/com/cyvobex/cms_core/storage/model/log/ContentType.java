/*
 * Integer codes for content kinds; UNKNOWN is -1 and the known kinds count up from 0.
 */
package com.cyvobex.cms_core.storage.model.log;

public @interface ContentType {

    int UNKNOWN = -1;
    int VIDEO = 0;
    int LIVE_VIDEO = 1;
    int CHANNEL = 2;
    int SERIES = 3;
    int AUDIO = 4;
}
