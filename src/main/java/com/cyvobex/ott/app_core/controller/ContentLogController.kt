/*
 * Records playback and download events as AppContentLog entries and uploads them in batches.
 * logEvent builds each entry on the io scheduler from the content, device, network, location and
 * selected-account data, and stores it through LogRepository. A stored entry then causes one
 * unique WorkManager job to be enqueued, which runs LogWorker once a network is connected.
 * sendLogs offers the upload as a Completable that reads every stored log, uploads the list and
 * reports a failed upload as an error. Two further methods push profile and plan values to
 * Launcher and to Firebase Analytics user properties.
 */
package com.cyvobex.ott.app_core.controller

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.google.firebase.analytics.FirebaseAnalytics
import com.cyvobex.boltplay.Launcher
import com.cyvobex.ott.app_core.model.AppContentLog
import com.cyvobex.ott.app_core.model.Broadcast
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.ContentData2 as ContentData
import com.cyvobex.ott.app_core.model.ContentType2 as ContentType
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.DeviceInfo
import com.cyvobex.ott.app_core.model.Episode
import com.cyvobex.ott.app_core.model.LogAction2 as LogAction
import com.cyvobex.ott.app_core.model.LogActionType
import com.cyvobex.ott.app_core.model.LogUserData
import com.cyvobex.ott.app_core.model.Movie
import com.cyvobex.ott.app_core.model.NetworkType
import com.cyvobex.ott.app_core.model.PlayerData
import com.cyvobex.ott.app_core.model.SeasonGroup
import com.cyvobex.ott.app_core.model.StreamProvider
import com.cyvobex.ott.app_core.repository2.LogRepository
import com.cyvobex.ott.app_core.repository2.Preferences
import com.cyvobex.ott.app_core.repository2.UserDataRepository
import com.cyvobex.ott.app_core.repository3.LocationRepository
import com.cyvobex.ott.app_core.util.NetworkUtils
import com.cyvobex.ott.app_core.util.millisToSeconds
import com.cyvobex.ott.app_core.worker.LogWorker

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers

import timber.log.Timber

import java.io.IOException
import java.util.Date
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit

class ContentLogController(
    private val mContext: Context,
    private val userRepository: UserDataRepository,
    private val preferencesRepository: Preferences,
    private val mAppProfileController: ProfileController,
    private val appVideoController: ContentRepository,
    private val userInfoController: UserAccountManager,
    private val appDownloadController: DownloadSyncController,
    private val logsRepository: LogRepository,
    private val locationRepository: LocationRepository,
    private val enabled: Boolean
) {

    companion object {

        /**
         * Used when a caller names no player, so PlayerData always gets a non-null provider.
         */
        private val defaultPlayerName = StreamProvider.NON
    }

    fun logEvent(
        action: LogActionType,
        content: Content? = null,
        contentId: String? = null,
        watchedSeconds: Int = 0,
        bufferedSeconds: Int = 0,
        downloadedMegaBytes: Float = 0f,
        playerName: StreamProvider = defaultPlayerName,
        bitrate: Float = 0f
    ) {

        // With logging disabled the event is dropped before any repository, location or network
        // work happens.
        if (!enabled) return

        // createLog makes blocking calls for the channel lookup and location, so the Completable
        // is subscribed on the io scheduler. Results come back on the main thread, where success
        // schedules the send job and any error is only logged.
        Completable.create {
            createLog(
                content, contentId, action, watchedSeconds, bufferedSeconds, downloadedMegaBytes,
                playerName, bitrate, it
            )
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onLogCreated, ::logError)
    }

    private fun createLog(
        content: Content?,
        contentId: String?,
        action: LogActionType,
        watchedSeconds: Int,
        bufferedSeconds: Int,
        downloadedMegaBytes: Float,
        playerName: StreamProvider,
        bitrate: Float,

        emitter: CompletableEmitter
    ) = try {

        // content wins over contentId. With only an id, the channel is fetched and its first
        // emission awaited. Passing neither throws, and that error reaches logError through the
        // emitter, so nothing is stored.
        val nonNullContent = content
            ?: contentId?.let { appVideoController.getChannel(it, false).blockingFirst() }
            ?: throw Throwable("should set content or contentId")

        // Each log gets a random UUID. time is the current Date().time converted from
        // milliseconds to seconds.
        val contentLog = AppContentLog(
            id = UUID.randomUUID().toString(),
            time = Date().time.millisToSeconds(),
            contentData = buildContentInfo(nonNullContent),
            deviceData = buildDeviceInfo(),
            logUserData = buildUserInfo(),
            logAction = LogAction(
                getVideoFlag(nonNullContent), action, watchedSeconds, bufferedSeconds, downloadedMegaBytes
            ),
            playerData = PlayerData(bitrate, playerName)
        )

        Timber.d("contentLog = $contentLog")

        // The log is persisted before completion so it is kept until the scheduled upload; if
        // addLog throws, the catch reports the error and no send job is scheduled.
        logsRepository.addLog(contentLog)

        emitter.onComplete()

    } catch (t: Throwable) {
        // Any failure while building or storing, including exceptions from buildDeviceInfo other
        // than IOException, becomes onError instead of escaping the subscribe.
        emitter.onError(t)
    }

    private fun onLogCreated() {
        Timber.d("Log created and added to DB, starting send job.")
        scheduleSendLogs()
    }

    private fun logError(t: Throwable) {
        Timber.w(t)
    }

    /**
     * url carries the stream URL. SeasonGroup and unrecognised subtypes send an empty name
     * and season 0.
     */
    private fun buildContentInfo(content: Content): ContentData {
        val name: String
        val seasonNumber: Int
        val type: ContentType
        // Subtypes are matched in order. For example, a Movie logs its name and season number with
        // type CHANNEL, and an Episode logs the same fields with type AUDIO.
        when (content) {
            is Broadcast -> {
                name = content.name
                seasonNumber = content.seasonNumber
                type = ContentType.LIVE_VIDEO
            }
            is DetailedTitle -> {
                name = content.name
                seasonNumber = content.seasonNumber
                type = ContentType.VIDEO
            }
            is Movie -> {
                name = content.name
                seasonNumber = content.seasonNumber
                type = ContentType.CHANNEL
            }
            is SeasonGroup -> {
                name = ""
                seasonNumber = 0
                type = ContentType.SERIES
            }
            is Episode -> {
                name = content.name
                seasonNumber = content.seasonNumber
                type = ContentType.AUDIO
            }
            else -> {
                name = ""
                seasonNumber = 0
                type = ContentType.UNKNOWN
            }
        }

        val brandId = content.token
        val titleName = content.title ?: ""
        val description = content.description ?: ""

        // url takes the subtype's name and duration takes its season number. id comes from
        // content.token, and a missing title or description becomes an empty string.
        return ContentData(
            id = brandId,
            url = name,
            contentType = type,
            duration = seasonNumber,
            title = titleName,
            description = description
        )
    }

    private fun buildDeviceInfo(): DeviceInfo {

        // if location can not be fetched, fall back to an unknown country but do not stop execution.
        val countryCode = try {
            // The location call blocks the io thread. Only IOException falls back to the default
            // country; other exceptions propagate to createLog's catch.
            locationRepository.getLocation().blockingGet().countryCode
        } catch (e: IOException) {
            Timber.w(e)
            null
        } ?: "Unknown Country"

        // Order matters: Wi-Fi wins even when mobile data is also up. Mobile is split by
        // isLteNetwork into THREE_G or FOUR_G, and no connection gives OFFLINE.
        val networkType: NetworkType = when {
            NetworkUtils.isWifiConnected(mContext) -> NetworkType.WIFI
            NetworkUtils.isMobileConnected(mContext) && !NetworkUtils.isLteNetwork(mContext) -> NetworkType.THREE_G
            NetworkUtils.isMobileConnected(mContext) && NetworkUtils.isLteNetwork(mContext) -> NetworkType.FOUR_G
            else -> NetworkType.OFFLINE
        }

        return DeviceInfo(networkType, "android", countryCode)
    }

    private fun buildUserInfo(): LogUserData {

        val user = userRepository.user
        var package_ = ""

        // One specific login type gets a fixed package label. Every other user, or no user at all,
        // gets the plan id, which is empty when absent.
        if (user?.loginType.orEmpty() == "Cabletica") package_ = "Cabletica_Package"
        else package_ = userRepository.user?.planId.orEmpty()

        val userId = preferencesRepository.userId.orEmpty()
        val account = userInfoController.getSelectedAccount()

        // A missing account or profileId is only logged, with the account list and ids for
        // diagnosis; the log is still built, with an empty profile id.
        if (account == null) {
            val accountId = userInfoController.getSelectedAccountId()
            val accounts = userInfoController.getAccounts()
            val currentAc = userInfoController.getSelectedAccount()
            Timber.w(
                """
                    current user account is null
                    accountsSize = ${accounts.size}
                    selected accountId = $accountId
                    accountIds = ${accounts.map { it.id }}

                    userId = $userId
                """.trimIndent()
            )
        } else {
            if (account.profileId == null) {
                Timber.w(
                    """
                    current user account profileId is null
                    userId = $userId
                """.trimIndent()
                )
            }
        }

        if (userId.isEmpty()) {
            Timber.w(" current user id is empty")
        }

        val profileId: String = account?.profileId.orEmpty()

        return LogUserData(userId, profileId, package_)
    }

    private fun scheduleSendLogs() {

        // The job waits for any connected network. On failure it retries with exponential backoff
        // starting at 30000 ms, so the gaps between attempts grow roughly 30 s, 60 s, 120 s.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(androidx.work.NetworkType.CONNECTED)
            .build()

        val request: OneTimeWorkRequest = OneTimeWorkRequestBuilder<LogWorker>()
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
            .build()

        // Unique work with REPLACE makes each new log cancel a pending send and enqueue a fresh
        // one, so a burst of events leads to one upload job rather than one per event.
        WorkManager.getInstance(mContext)
            .enqueueUniqueWork("TAG_SEND_LOGS", ExistingWorkPolicy.REPLACE, request)
    }

    private fun sendLogsTask(emitter: CompletableEmitter) {
        try {

            Timber.d("Start sending logs task")

            // The whole stored list is uploaded in one call. More than 100 entries only triggers a
            // warning; the list is not split.
            val logs = logsRepository.logs
            if (logs.size > 100) Timber.w("Trying to send logs db size= ${logs.size}")

            Timber.d("Got items from db, size= ${logs.size}")
            Timber.d("Start sending the request")

            // On success the same list is passed to saveLogs and the Completable completes. A
            // false result or any exception becomes an error via tryOnError, which does nothing if
            // the subscriber is already disposed.
            val isSuccess = logsRepository.uploadLogs(logs)

            if (isSuccess) {

                Timber.d("Request succeeded")
                logsRepository.saveLogs(logs)
                Timber.d("Deleted logs from db")

                emitter.onComplete()

            } else {
                Timber.d("Request failed")
                emitter.tryOnError(Throwable("Sending Logs failed"))
            }
        } catch (t: Throwable) {
            Timber.w(t)
            emitter.tryOnError(t)
        }
    }

    /**
     * Builds a Launcher with an empty extras map and calls clearCache on it.
     */
    fun sendEmptyEvent() {
        Launcher
            .newBuilder(mContext)
            .setExtras(HashMap<String, Any?>())
            .build()
            .clearCache()
    }

    /**
     * Nothing runs until subscribed, and each subscription repeats both the read and the upload.
     */
    fun sendLogs(): Completable {
        return Completable
            .create(::sendLogsTask)
    }

    fun setFirebaseUserProperties() {
        // user_profile may be null when no account is selected; user_plan is only added when a
        // user exists.
        val finalMap = HashMap<String, Any?>()
        val profileId = mAppProfileController.getProfileId()
        finalMap["user_profile"] = profileId
        val user = userRepository.user
        if (user != null) {
            finalMap["user_plan"] = user.planId
        }
        Launcher
            .newBuilder(mContext)
            .setExtras(finalMap)
            .build()
            .clearCache()

        // Missing user values become empty strings, and any exception from Firebase Analytics is
        // swallowed so callers never see it.
        try {
            val userId = preferencesRepository.userId
            val firebaseAnalytics = FirebaseAnalytics.getInstance(mContext)
            firebaseAnalytics.setUserId(userId.orEmpty())
            firebaseAnalytics.setUserProperty("user_profile", profileId)
            firebaseAnalytics.setUserProperty("plan_id", if (user == null) "" else user.planId)
            firebaseAnalytics.setUserProperty("plan_expiry", user?.planExpiry?.toString().orEmpty())
            firebaseAnalytics.setUserProperty("name", if (user == null) "" else user.name)
            firebaseAnalytics.setUserProperty("email", if (user == null) "" else user.email)
        } catch (e: Exception) {
            // analytics failures are ignored
        }
    }

    /**
     * Returns 1 only for a DetailedTitle whose download is in progress; every other content,
     * including other subtypes, yields 0.
     */
    private fun getVideoFlag(content: Content): Int {
        return when (content) {
            is DetailedTitle -> if (appDownloadController.isDownloadInProgress(content)) 1 else 0
            else -> 0
        }
    }

}
