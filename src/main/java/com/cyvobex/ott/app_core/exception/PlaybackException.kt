/*
 * Extends Throwable directly, so catch blocks for Exception or Error miss it.
 */
package com.cyvobex.ott.app_core.exception

class PlaybackException : Throwable()
