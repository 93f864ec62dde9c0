/*
 * Sealed, so a when over a result needs exactly two branches: a video id or a URL.
 */
package app.base.data.notification

/**
 * What a push notification's extras lead to: a video to play or a link to open.
 */
sealed class NotificationResult {
    data class VideoIdResult(val videoId: String) : NotificationResult()
    data class UrlResult(val url: String) : NotificationResult()
}
