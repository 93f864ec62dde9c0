/*
 * Manages viewing profiles kept inside a single UserInfo held by the UserSession. Mutations read
 * that user, change an account or a copied list, and write the whole user back with setUser. The
 * selected profile is tracked only by an id in Preferences, and continue-watching and favorites
 * reads and writes go through it. getAccounts creates a default profile when none exist. Profile
 * colors come from a string-array resource, and new profiles pick one by order index, preferring
 * unused colors. Streaming checks record the last stream per device and cap concurrent devices by
 * the current plan within a 40-second window.
 */
package com.cyvobex.ott.app_core.controller

import android.content.Context
import android.graphics.Color
import com.cyvobex.ott.app_core.model.ContinueWatching
import com.cyvobex.ott.app_core.model.DownloadItem
import com.cyvobex.ott.app_core.model.FavoriteItem
import com.cyvobex.ott.app_core.model.StreamingDevice
import com.cyvobex.ott.app_core.model.UserAccount
import com.cyvobex.ott.app_core.model.UserInfo
import com.cyvobex.ott.app_core.repository2.CurrentPlanSource
import com.cyvobex.ott.app_core.repository2.Preferences
import com.cyvobex.ott.app_core.repository2.UserDataRepository
import com.cyvobex.ott.app_core.repository2.UserSession
import com.cyvobex.ott.app_core.util.DeviceIdUtils
import com.cyvobex.ott.app_core.util.millisToSeconds
import java.util.Date
import java.util.UUID
import kotlin.math.abs

class UserAccountManager(
    private val context: Context,
    private val userRepository: UserDataRepository,
    private val userPlanRepository: CurrentPlanSource,
    private val repository: UserSession,
    private val preferencesRepository: Preferences
) {

    // Color name -> color value, read from entries of the form "name|#color".
    val colors: Map<String, Int> by lazy {
        // The array is looked up by name at runtime; for example, an entry "blue|#0000FF" becomes
        // "blue" mapped to the parsed int.
        val colorIds = context.resources.getStringArray(
            context.resources.getIdentifier(
                "user_accounts_colors", "array", context.packageName
            )
        )

        // associate keeps entry order, and elementAt(index) elsewhere depends on that order.
        colorIds.associate {
            val parts = it.split("|")
            parts[0] to Color.parseColor(parts[1])
        }
    }

    /**
     * When there is no plan or no configuration, one device is allowed; registerStreamingDevice
     * treats -1 as no limit.
     */
    private fun getMaxDevices(): Int {
        val plan = userPlanRepository.currentPlan
        return plan?.planConfiguration?.maximumStreamingDevices ?: 1
    }

    /**
     * Profiles are returned sorted by their order field. When none exist, a default profile is
     * stored first and the stored single-element list is returned.
     */
    fun getAccounts(): List<UserAccount> {
        val accounts = repository.getUser()?.accounts?.sortedBy { it.order }

        if (!accounts.isNullOrEmpty()) {
            return accounts
        }

        createDefaultAccount()
        return repository.getUser()!!.accounts!!
    }

    /**
     * Null when the stored id matches no profile, for example after that profile was removed.
     */
    fun getSelectedAccount(): UserAccount? {
        val selectedId = preferencesRepository.getSelectedAccountId()
        return getAccounts().firstOrNull { it.id == selectedId }
    }

    fun getSelectedAccountId(): String {
        return preferencesRepository.getSelectedAccountId()
    }

    /**
     * Works on a reversed copy; because addContinueWatching appends, the most recent entry comes
     * first.
     */
    fun getAllContinueWatchingList(): MutableList<ContinueWatching> {
        val continueWatching = getSelectedAccount()
            ?.continueWatching?.toMutableList() ?: mutableListOf()

        continueWatching.reverse()
        return continueWatching
    }

    fun getAllContinueWatchingIds(): List<String> {
        // Throws if any entry has a null videoId.
        return getAllContinueWatchingList().map { it.videoId!! }
    }

    /**
     * Downloads belong to the whole user, not to the selected profile.
     */
    fun getDownloads(): List<DownloadItem> {
        return repository.getUser()?.downloads ?: emptyList()
    }

    fun getFavorites(): MutableList<FavoriteItem> {
        // Returns the profile's own list, not a copy, so changes to it alter the profile object.
        return getSelectedAccount()?.favorites ?: mutableListOf()
    }

    fun getFavoriteIds(): List<String> {
        return getSelectedAccount()?.favorites?.toMutableList()?.map { it.videoId!! }
            ?: mutableListOf()
    }

    /**
     * Replaces the user's profile list with one profile at order 0, which gets the first color.
     * The colors map must be non-empty for the modulo. The user-level continue-watching and
     * favorites are carried into that profile.
     */
    @Synchronized
    private fun createDefaultAccount() {
        val serverUser = repository.getUser() ?: UserInfo()
        val defaultAccount = UserAccount()

        defaultAccount.id = UUID.randomUUID().toString()
        defaultAccount.name = userRepository.user?.name
        defaultAccount.order = 0
        defaultAccount.color = colors.keys.elementAt(defaultAccount.order % colors.size)
        defaultAccount.continueWatching = serverUser.continueWatching
        defaultAccount.favorites = serverUser.favorites

        serverUser.accounts = mutableListOf(defaultAccount)
        repository.setUser(serverUser)
    }

    // Uses the color at the given index unless another account already has it
    // and an unused color is still left.
    private fun nextAvailableColor(index: Int, accounts: List<UserAccount>?): String {
        if (accounts == null) {
            return colors.keys.elementAt(index)
        }

        val localColors = colors.keys.toList()
        val usedColors = accounts.map { it.color }
        val availableColors = localColors.filterNot { it in usedColors }

        val currentColor = colors.keys.elementAt(index)
        if (currentColor !in usedColors || availableColors.isEmpty()) {
            return currentColor
        }

        return availableColors.first()
    }

    companion object {
        /**
         * Continue-watching entries kept per profile; the oldest are dropped beyond this.
         */
        private const val CONTINUE_WATCHING_MAX_SIZE = 10
        private const val STREAM_DESIRABLE_CONCURRENCY_MILLIS = 40000L

    }

    @Synchronized
    fun markStreamTime(context: Context, time: Date) {
        val serverUser = repository.getUser() ?: UserInfo()
        val deviceId = DeviceIdUtils.getAndroidId(context)
        // Stored in whole seconds; the milliseconds are truncated.
        serverUser.lastStreamTime = time.time / 1000
        serverUser.lastStreamDeviceId = deviceId
        repository.setUser(serverUser)
    }

    /**
     * The profile with the same id is replaced, and the new one is appended at the end. Its order
     * field is untouched, so getAccounts sorting restores its position. An unknown id adds a new
     * profile. Throws when the session has no user.
     */
    fun updateAccount(userAccount: UserAccount) {
        val accounts = getAccounts().filter { it.id != userAccount.id }.toMutableList()
        accounts.add(userAccount)

        val serverUser = repository.getUser()
        serverUser?.accounts = accounts.toMutableList()
        repository.setUser(serverUser!!)
    }

    @Synchronized
    fun addContinueWatching(videoId: String, watchingWeight: Float) {
        val selectedAccount = getSelectedAccount()
        val continueWatching: MutableList<ContinueWatching> =
            selectedAccount?.continueWatching?.toMutableList() ?: mutableListOf()

        continueWatching.removeAll { it.videoId == videoId }
        continueWatching.add(ContinueWatching(videoId, watchingWeight, Date()))

        if (continueWatching.size > CONTINUE_WATCHING_MAX_SIZE) {
            continueWatching.removeAt(0)
        }

        // The profile object is changed in place, then the session's user is written back.
        selectedAccount?.continueWatching = continueWatching
        repository.setUser(repository.getUser()!!)
    }

    /**
     * Replaces the whole download list, creating an empty user if none exists.
     */
    fun setDownloads(downloadedItemList: List<DownloadItem>) {
        val serverUser = repository.getUser() ?: UserInfo()
        serverUser.downloads = downloadedItemList.toMutableList()
        repository.setUser(serverUser)
    }

    @Synchronized
    fun addFavorite(videoId: String): Boolean {
        val selectedAccount = getSelectedAccount()
        val favorites: MutableList<FavoriteItem> =
            selectedAccount?.favorites?.toMutableList() ?: mutableListOf()
        favorites.removeAll { it.videoId == videoId }
        favorites.add(FavoriteItem(videoId, Date()))

        selectedAccount?.favorites = favorites
        repository.setUser(repository.getUser()!!)
        return true
    }

    /**
     * Creates a new user account from provided data, and returns the created account.
     * If no accounts exist yet, the default account is created first.
     **/
    @Synchronized
    fun createAccount(
        name: String,
        continueWatching: List<ContinueWatching>? = null,
        favorites: List<FavoriteItem>? = null
    ): UserAccount {
        var serverUser = repository.getUser() ?: UserInfo()
        var accounts = serverUser.accounts

        if (accounts.isNullOrEmpty()) {
            createDefaultAccount()
            serverUser = repository.getUser()!!
            accounts = serverUser.accounts
        }

        val userAccount = UserAccount().apply {
            this.id = UUID.randomUUID().toString()
            this.name = name

            // Example: existing orders 0 and 2 give 3. The color index is then 3 % colors.size.
            val newOrder = accounts?.maxByOrNull { it.order }?.order?.plus(1) ?: 0
            this.order = newOrder
            this.color = nextAvailableColor(newOrder % colors.size, accounts)
            this.continueWatching = continueWatching?.toMutableList()
            this.favorites = favorites?.toMutableList()
        }

        val newAccounts = accounts?.toMutableList()
        newAccounts?.add(userAccount)
        serverUser.accounts = newAccounts
        repository.setUser(serverUser)
        return userAccount
    }

    /**
     * The selected-profile id in Preferences is left unchanged.
     */
    fun removeAccount(id: String) {
        val accounts = getAccounts().filter { it.id != id }

        val serverUser = repository.getUser()
        serverUser?.accounts = accounts.toMutableList()
        repository.setUser(serverUser!!)
    }

    // True when another device streamed within the last 40 seconds before the given time.
    @Synchronized
    fun hasRecentStreamElsewhere(
        context: Context,
        time: Date
    ): Boolean {
        val serverUser = repository.getUser() ?: return false
        // With no recorded stream device, or with this device as the last streamer, the answer is
        // false.
        if (serverUser.lastStreamDeviceId == null) return false
        val deviceId = DeviceIdUtils.getAndroidId(context)
        if (serverUser.lastStreamDeviceId == deviceId) return false
        // Seconds are converted back to milliseconds for the comparison.
        val lastStreamTime = serverUser.lastStreamTime * 1000
        // Example: at time 100000 ms the threshold is 60000 ms, so a last stream at 70 s counts as
        // recent. A stream exactly 40 s earlier also counts.
        val thresholdTime = Date(time.time - 40000)
        return !Date(lastStreamTime).before(thresholdTime)
    }

    @Synchronized
    fun removeContinueWatching(videoId: String): Boolean {
        val selectedAccount = getSelectedAccount() ?: return false
        val continueWatching = selectedAccount.continueWatching ?: return false
        // Returns true even when the video was not in the list.
        selectedAccount.continueWatching = continueWatching.filter { it.videoId != videoId }.toMutableList()
        repository.setUser(repository.getUser()!!)
        return true
    }

    @Synchronized
    fun removeFavorite(videoId: String): Boolean {
        val selectedAccount = getSelectedAccount() ?: return false
        val favorites = selectedAccount.favorites ?: return false
        selectedAccount.favorites = favorites.filter { it.videoId != videoId }.toMutableList()
        repository.setUser(repository.getUser()!!)
        return true
    }

    fun selectAccount(id: String) {
        // The id is stored without checking that the profile exists.
        preferencesRepository.setSelectedAccountId(id)
    }

    interface UpdateListener {
        fun onUserInfoUpdated(info: UserInfo)
    }

    fun addUpdateListener(updateListener: UpdateListener) {
        repository.setAuthListener(updateListener)
    }

    fun removeUpdateListener() {
        repository.setAuthListener(null)
    }

    // Registers this device as streaming unless the plan's device limit is already
    // reached by other devices active within the concurrency window. -1 means no limit.
    @Synchronized
    fun registerStreamingDevice(currentTime: Long): Boolean {
        // With no limit, nothing is recorded and the call always succeeds.
        val maxAvailableDevices = getMaxDevices()

        return when (maxAvailableDevices) {
            -1 -> true
            else -> {
                val serverUser = repository.getUser() ?: UserInfo()
                val streamingDevices = serverUser
                    .streamingDevices
                    ?.toMutableList() ?: mutableListOf()

                val currentStreamingDevice = StreamingDevice().apply {
                    deviceId = DeviceIdUtils.getAndroidId(context)
                    lastStreamTime = currentTime.millisToSeconds()
                }


                val streamConcurrencyInSeconds = STREAM_DESIRABLE_CONCURRENCY_MILLIS.millisToSeconds()

                // Devices within the window in either direction are kept, newest first, capped at
                // the limit. Only these, plus this device, are saved, so stale devices drop out.
                val activeDevices = streamingDevices
                    .filter { abs(currentStreamingDevice.lastStreamTime - it.lastStreamTime) <= streamConcurrencyInSeconds }
                    .sortedByDescending { it.lastStreamTime }
                    .take(maxAvailableDevices)
                    .toMutableList()

                // Example with limit 2: A streamed 10 s ago and B 20 s ago. Device C is refused,
                // while A is accepted and refreshed.
                when {
                    activeDevices.any { it.deviceId == currentStreamingDevice.deviceId } -> {
                        addStreamingDevice(currentStreamingDevice, activeDevices, serverUser)
                        true
                    }
                    activeDevices.size < maxAvailableDevices -> {
                        addStreamingDevice(currentStreamingDevice, activeDevices, serverUser)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    private fun addStreamingDevice(
        currentStreamingDevice: StreamingDevice,
        streamingDevices: MutableList<StreamingDevice>,
        serverUser: UserInfo
    ) {
        // Any old entry for this device is replaced, so a device appears at most once. The stored
        // list never exceeds the limit.
        streamingDevices.removeAll { it.deviceId == currentStreamingDevice.deviceId }
        streamingDevices.add(currentStreamingDevice)
        serverUser.streamingDevices = streamingDevices
        repository.setUser(serverUser)
    }


}
