/*
 * String constants naming player and content actions, such as play, seek or download; fields of an
 * annotation type are implicitly static constants.
 */
package com.cyvobex.cms_core.storage.model.log;

public @interface Action {
    String PLAY = "play";
    String START = "start";
    String END = "end";
    String PAUSE = "pause";
    String VIEWED = "viewed";
    String LEAVE = "leave";
    String DOWNLOAD = "download";
    String SEEK = "seek";
    String CHANGE_QUALITY = "change_quality";
    String REWIND = "rewind";
}
