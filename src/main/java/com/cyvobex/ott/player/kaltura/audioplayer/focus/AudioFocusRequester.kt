/*
 * Wraps AudioManagerCompat so callers request and abandon focus with the same
 * AudioFocusRequestCompat and get a plain Boolean back.
 */
package com.cyvobex.ott.player.kaltura.audioplayer.focus

import android.content.Context
import android.media.AudioManager
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

/**
 * Requests and gives up audio focus through the system AudioManager, one request object at a time.
 */
class AudioFocusRequester(context: Context?) {

    /**
     * The safe cast leaves this null when context is null or the service is not an AudioManager.
     */
    private val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    /**
     * True when focus is granted; with no AudioManager nothing is granted.
     */
    fun requestFocus(request: AudioFocusRequestCompat): Boolean {
        val manager = audioManager ?: return false
        return AudioManagerCompat.requestAudioFocus(manager, request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    fun abandonFocus(request: AudioFocusRequestCompat): Boolean {
        val manager = audioManager ?: return false
        // Pass the same request object that was given to requestFocus; false means there is no
        // manager or the release was not granted.
        return AudioManagerCompat.abandonAudioFocusRequest(manager, request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }
}
