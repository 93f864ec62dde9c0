/*
 * String constants naming a media player, with NON meaning none.
 */
package com.cyvobex.cms_core.storage.model.log;

public @interface PlayerName {
    String BOLTYPLAY = "boltplay";
    String KALTURA = "kaltura";
    String NON = "non";
}
