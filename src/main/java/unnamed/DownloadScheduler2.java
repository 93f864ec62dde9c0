/*
 * Keeps a queue of download items in a Set, persisted through an ItemStore when one is given, and
 * runs at most one of them at a time through a DownloadScheduler engine. Adding, removing and the
 * various trigger methods all end in startNextDownload. That method checks battery and network,
 * drops items past their end date, starts the first eligible item and re-arms an alarm. The engine
 * reports back through downloadListener, and onDownloadResult clears currentItem and routes the
 * result code to success, removal or retry handling, each of which calls startNextDownload again.
 * currentItem, downloadStartedAt and retryDelayMillis are shared state changed mainly inside
 * synchronized methods.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.cyvobex.boltplay.downloader.model.DownloadItem;
import com.cyvobex.boltplay.events.Event;
import com.cyvobex.boltplay.events.EventBus;
import com.cyvobex.boltplay.logging.Logger;
import com.cyvobex.boltplay.utils.receivers.AlarmReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadScheduler2 {

    /**
     * This may be null; addItem and removeItem skip persistence in that case.
     */
    public ItemStore<DownloadItem> itemStore;
    /**
     * Being a HashSet, its iteration order is unspecified, so the "first" eligible item chosen by
     * startNextDownload is whichever the set yields first.
     */
    public Set<DownloadItem> items;
    public Context context;
    public DownloadScheduler downloadEngine;
    /**
     * Null when idle; a new download starts only while this is null.
     */
    public volatile DownloadItem currentItem;
    /**
     * Set together with currentItem; restartIfStale measures how long a download has been running
     * from it.
     */
    public volatile Date downloadStartedAt;
    /**
     * Starts at 30 s. onRetryableError doubles it while the internet is unreachable, and success
     * or resetRetryDelay restores 30 s.
     */
    public long retryDelayMillis = 30 * 1000L;
    public DownloadCache progressSource;

    /**
     * Error type 2 is treated as a cancellation. Every other code, including success, goes to
     * onDownloadResult.
     */
    public DownloadScheduler.DownloadCallback downloadListener = new DownloadScheduler.DownloadCallback() {
        @Override
        public void onError(String contentId, int errorType) {
            if (errorType == 2) {
                cancelCurrentDownload();
            } else {

                onDownloadResult(contentId, errorType);
            }

            Logger.debug("Finished download for contentId:" + contentId + " with result: " + errorType);
        }
    };

    public DownloadScheduler2(Context context,
            ItemStore<DownloadItem> itemStore,
            CacheManager<CacheEntry, DownloadItem2> cache,
            StorageManager storage) {
        // The application context is kept so the scheduler does not hold on to a shorter-lived
        // context.
        this.context = context.getApplicationContext();
        this.itemStore = itemStore;
        downloadEngine = new DownloadScheduler(cache, storage);
        if (itemStore != null) {
            // Starts from a copy of the stored items, so the in-memory queue survives a restart of
            // this object.
            items = new HashSet<>(itemStore.getAll());
        } else {
            items = new HashSet<>();
        }

        progressSource = AppContainer.getInstance(context).getSettings();
    }

    public static void postEvent(String eventType, String description, Event.ContentItemBase contentItem) {
        Event event = new Event(eventType, description, contentItem);
        EventBus.getInstance().publish(event);
    }

    /**
     * Items with an empty id are rejected. The item is removed from memory and the store only when
     * itemStore exists, but startNextDownload runs either way.
     */
    public final synchronized void removeItem(final DownloadItem item) {
        if (item != null) {
            if (item.getId() == null || item.getId().isEmpty()) {
                Logger.error("Couldn't remove download item having null or empty content id");
                return;
            }

            if (itemStore != null) {
                postEvent(Event.EventType.deletionSucceeded, null, new Event.ContentItem(item.getId(), item.getUrl()));

                Logger.info("Removing download item with content id:" + item.getId());

                items.remove(item);
                itemStore.removeById(item.getId());

                // currentItem stays set here; it is cleared only by onDownloadResult,
                // cancelCurrentDownload or onConnectionError.
                if (currentItem != null && currentItem.equals(item)) {
                    downloadEngine.cancelDownload(currentItem.getId());
                }
            }

            startNextDownload();
        }
    }

    public final synchronized void scheduleAlarm() {
        Date earliestExecutionDate = findEarliestExecutionDate();

        // When idle and the earliest date is still ahead, the alarm fires at that date; for
        // example, a date 10 minutes away gives 600000 ms. Otherwise it falls back to 1800000 ms
        // (30 minutes).
        if (earliestExecutionDate != null && currentItem == null
                && !earliestExecutionDate.before(Calendar.getInstance().getTime())) {
            long timeMillis = earliestExecutionDate.getTime() - Calendar.getInstance().getTime().getTime();
            AlarmReceiver.scheduleDownloadManagerAlarm(context, timeMillis);

        } else {
            AlarmReceiver.scheduleDownloadManagerAlarm(context, 1800000);
        }
    }

    /**
     * A linear scan comparing ids. addItem rejects items without an id, so queued items have one.
     */
    public DownloadItem findItem(String contentId) {
        if (contentId == null || contentId.isEmpty()) {
            return null;
        }

        if (items != null && !items.isEmpty()) {
            for (DownloadItem item :
                    items) {
                if (item.getId().equals(contentId)) {
                    return item;
                }
            }
        }

        return null;
    }

    public final Date findEarliestExecutionDate() {

        if (items != null && !items.isEmpty()) {
            // The search starts from Long.MAX_VALUE so that any real date replaces it. addItem
            // gives every item a non-null expiry date.
            Date earliestExecutionDate = new Date(Long.MAX_VALUE);
            for (DownloadItem item :
                    items) {
                if (item.getExpiryDate().before(earliestExecutionDate)) {
                    earliestExecutionDate = item.getExpiryDate();
                }
            }

            return earliestExecutionDate;
        }

        return null;
    }

    public final synchronized void startNextDownload() {
        if (currentItem == null) {
            if (items == null || items.isEmpty()) {
                return;
            }

            // Returns before the network check when the battery is below the minimum, so no alarm
            // is re-armed on this path.
            int batteryLevel = BatteryUtils.getBatteryLevel(context);
            int minBatteryLevel = BatteryUtils.getMinBatteryLevel(context);
            if (batteryLevel < minBatteryLevel
            ) {
                Log.e("download_service", "Battery is too low to start the download");
                Logger.warn("Battery is too low to start the download");
                postEvent(Event.EventType.batteryLow, "Battery is too low to start the download", null);
                return;
            }

            boolean isConnectedToWifi = NetworkUtils.isWifiConnected(context);
            boolean isConnectedToMobile = NetworkUtils.isMobileConnected(context);
            // Without Wi-Fi or mobile data nothing starts, but the alarm below is still scheduled.
            if (isConnectedToWifi || isConnectedToMobile) {

                String currentSsid = NetworkUtils.getWifiSsid(context);
                String currentMno = NetworkUtils.getCarrierOperator(context);

                boolean isActivatedOnWifi = AppContainer.getInstance(context).getDownloadScheduler().isActive(currentSsid,
                        currentMno,
                        isConnectedToWifi,
                        isConnectedToMobile);

                List<DownloadItem> expiredItems = new ArrayList<>();

                for (DownloadItem item :
                        items) {

                    // Expired items are only collected here, because removing them from items
                    // inside this for-each would throw ConcurrentModificationException.
                    if (isExpired(item)) {
                        expiredItems.add(item);
                        continue;
                    }

                    if (!canStart(item, isConnectedToMobile, isConnectedToWifi, isActivatedOnWifi)) {
                        continue;
                    }

                    postEvent(Event.EventType.downloadStarted, null, new Event.ContentItem(item.getId(), item.getUrl()));
                    Logger.info("Starting download item with content id:" + item.getId() + ", url:" + item.getUrl());
                    // The break ensures at most one download is started per call.
                    currentItem = item;
                    downloadStartedAt = new Date();
                    downloadEngine.startDownload(DownloadItemMapper.toRecord(item), downloadListener);
                    break;
                }

                if (!expiredItems.isEmpty()) {
                    // removeItem re-enters startNextDownload. synchronized is reentrant, so the
                    // same thread proceeds; if an item was just started, the nested calls only log
                    // and reschedule.
                    for (int i = expiredItems.size() - 1; i >= 0; i--) {
                        removeItem(expiredItems.get(i));
                    }
                }

            }

        } else {
            Logger.verbose("There is a job running with content id" + currentItem.getId());
        }

        scheduleAlarm();
    }

    public final boolean isExpired(DownloadItem item) {
        // An item with a null end date never expires.
        return item.getEndDate() != null && new Date().after(item.getEndDate());
    }

    public final boolean canStart(DownloadItem item, boolean isConnectedToMobile,
            boolean isConnectedToWifi,
            boolean isActivatedOnWifi) {

        // An item is eligible only once its expiry date is strictly in the past, so this date acts
        // as the earliest start time. A date equal to now or in the future returns false.
        if (!item.getExpiryDate().before(new Date())) {
            return false;
        }

        // When isActive reports false, only items whose isCompleted() is true may start.
        if (!isActivatedOnWifi) {
            if (!item.isCompleted()) {
                return false;
            }
        }

        boolean canStart = false;

        // 1 needs Wi-Fi, 2 needs mobile data, anything else accepts either
        switch (item.getBytesDownloaded()) {
            case 1:
                canStart = isConnectedToWifi;
                break;
            case 2:
                canStart = isConnectedToMobile;
                break;
            default:
                canStart = isConnectedToWifi || isConnectedToMobile;
                break;
        }

        return canStart;

    }

    public synchronized void addItem(DownloadItem item) {
        if (item == null) {
            return;
        }

        if (item.getId() == null || item.getId().isEmpty()) {
            Logger.error("Couldn't add download item having null or empty content id");

            return;
        }

        if (item.getUrl() == null || item.getUrl().isEmpty()) {
            Logger.error("Couldn't add download item having null or empty content url");

            return;
        }

        // A missing date defaults to now, which makes the item eligible at the next check and
        // keeps findEarliestExecutionDate free of nulls.
        Date executionDate = item.getExpiryDate();

        if (executionDate == null) {
            Logger.error("Execution date is null.. setting execution date to now");

            executionDate = new Date();
            item.setExpiryDate(executionDate);
        }

        // This event is posted even when an item with the same id is already queued.
        postEvent(Event.EventType.addDownloadSucceeded, null, new Event.ContentItem(item.getId(), item.getUrl()));

        Logger.info("Adding download item with content id:" + item.getId() + ", url:" + item.getUrl());

        DownloadItem foundOne = findItem(item.getId());
        if (foundOne == null) {
            // logTypeOnly throws for a getTotalBytes() value outside 1 to 3. That exception
            // propagates before items.add, so such an item is never queued.
            DownloadLogEvent.newBuilder(context)
                    .setContentId(item.getId())
                    .setType(item.getProgress())
                    .setUrl(item.getUrl())
                    .logTypeOnly(item.getTotalBytes(), item.isCompleted());

            items.add(item);
        } else {
            // For a known id, only a getTotalBytes() value of 2 updates the queued copy, by taking
            // the new expiry date and clearing the end date. Otherwise the new item is ignored.
            if (item.getTotalBytes() == 2) {
                foundOne.setExpiryDate(item.getExpiryDate());
                if (foundOne.getEndDate() != null) {
                    foundOne.setEndDate(null);
                }
            }
        }

        if (itemStore != null) {
            // The whole set is written back on every add.
            itemStore.insertAll(new ArrayList<>(items));
        }

        startNextDownload();
    }

    public final void scheduleRetry(DownloadItem item, int baseSeconds) {
        // For example, expiry minutes 5, base 2 and 3 attempts give 11. With 25 minutes and 4
        // attempts the result is 33, which is stored as 30, while the message reports 33. Attempts
        // are incremented afterwards, so a first retry at 0 attempts adds nothing.
        int retryMinutes = item.getExpiryMinutes() + baseSeconds * item.getAttempts();

        if (retryMinutes <= 30) {
            item.setExpiryMinutes(retryMinutes);
        } else {
            item.setExpiryMinutes(30);
        }

        item.incrementAttempts();
        itemStore.insertAll(new ArrayList<>(items));

        String errorDescription = "Download failed and will retry after " + retryMinutes + " minutes";
        postEvent(Event.EventType.downloadFailedAndWillRetry, errorDescription, new Event.ContentItem(item.getId(), item.getUrl()));
        Logger.warn(errorDescription + ", content id:" + item.getId() + ", url:" + item.getUrl());
    }

    public final synchronized void onDownloadResult(String contentId, int result) {

        if (contentId == null || contentId.isEmpty()) {
            return;
        }

        if (currentItem == null) {
            return;
        }

        DownloadItem item = findItem(contentId);

        if (item == null) {
            return;
        }

        // Reports for an item other than the running one are ignored, so a stale callback cannot
        // clear a newer currentItem.
        if (!item.equals(currentItem)) {
            return;
        }

        // currentItem is cleared before dispatching so the handlers' calls to startNextDownload
        // can start the next item. A code not listed below clears it without starting anything.
        currentItem = null;
        downloadStartedAt = null;

        switch (result) {
            case -3:

                onConnectionError(item);

                break;
            case -2:

                onContentTypeError(item);

                break;
            case -1:
                onStorageError(item);

                break;
            // Codes -4 and 0 share the retry path.
            case -4:
            case 0:

                onRetryableError(item);

                break;
            case 1:

                onDownloadSucceeded(item);

                break;
        }
    }

    public final void onDownloadSucceeded(DownloadItem item) {

        // The size comes from the cache entry for this id rather than from the item.
        long downloadedSize = progressSource.getEntry(item.getId()).getSize();

        postEvent(Event.EventType.downloadSucceeded,
                null,
                new Event.ContentDownloadedItem(item.getId(), item.getUrl(), downloadedSize));

        Logger.info("Download succeeded, content Id:" + item.getId() + ", url:" + item.getUrl());

        DownloadLogEvent.newBuilder(context)
                .setContentId(item.getId())
                .setUrl(item.getUrl())
                .setType(item.getProgress())
                .logDownload(item.getTotalBytes(),
                        1,
                        item.getAttempts(),
                        null,
                        item.isCompleted());

        retryDelayMillis = 30 * 1000L;

        // A successful item leaves both the in-memory queue and the store.
        items.remove(item);
        itemStore.removeById(item.getId());

        startNextDownload();
    }

    /**
     * The item stays queued, so startNextDownload below may pick it again.
     */
    public final synchronized void cancelCurrentDownload() {
        if (currentItem != null) {
            postEvent(Event.EventType.deletionSucceeded,
                    "Download was canceled",
                    new Event.ContentItem(currentItem.getId(), currentItem.getUrl()));

            Logger.info("Deletion succeeded based on the cancel request, content id:" + currentItem.getId() + ", url:" + currentItem.getUrl());
        }

        currentItem = null;
        downloadStartedAt = null;

        startNextDownload();
    }

    public final void onStorageError(DownloadItem item) {
        // Nothing happens unless external storage is mounted; in that case the item stays queued
        // and no next download is started from here.
        if (StorageManager.isExternalStorageMounted()) {
            String message = "Download failed and task was deleted due to lack of storage";
            postEvent(Event.EventType.storageError, message, new Event.ContentItem(item.getId(), item.getUrl()));
            Logger.warn(message + ", content id:" + item.getId() + ", url:" + item.getUrl());
            DownloadLogEvent.newBuilder(context)
                    .setContentId(item.getId())
                    .setUrl(item.getUrl())
                    .setType(item.getProgress())
                    .logDownload(item.getTotalBytes(),
                            0,
                            item.getAttempts(),
                            Arrays.asList("retries", "storage"),
                            item.isCompleted());

            items.remove(item);
            itemStore.removeById(item.getId());
            startNextDownload();
        }
    }

    /**
     * The item is not removed and its attempts are not counted, so it may be picked again
     * immediately.
     */
    public final void onConnectionError(DownloadItem item) {
        Logger.info("Download failed with connection error");
        currentItem = null;
        downloadStartedAt = null;
        startNextDownload();
    }

    public final void onContentTypeError(DownloadItem item) {

        postEvent(Event.EventType.downloadFailed, "Download failed with content type error", new Event.ContentItem(item.getId(), item.getUrl()));
        Logger.warn("Download failed with content type error, content id:" + item.getId() + ", url:" + item.getUrl());

        DownloadLogEvent.newBuilder(context)
                .setContentId(item.getId())
                .setUrl(item.getUrl())
                .setType(item.getProgress())
                .logDownload(item.getTotalBytes(),
                        0,
                        item.getAttempts(),
                        Arrays.asList("contentType"),
                        item.isCompleted());

        items.remove(item);
        itemStore.removeById(item.getId());

        startNextDownload();
    }

    public final void onRetryableError(DownloadItem item) {
        if (StorageManager.isExternalStorageMounted()) {
            if (!NetworkUtils.hasInternetAccess(context)) {
                postEvent(Event.EventType.downloadFailed, "Internet is not connected will retry soon ...", new Event.ContentItem(item.getId(), item.getUrl()));

                Logger.info("Internet is not connected will retry soon ..., content id:" + item.getId() + ", url:" + item.getUrl());

                // Starting from 30 s the delay goes 60, 120, 240, 480 and 960 s, then stays at 960
                // s (16 minutes). The return skips startNextDownload, leaving the item to the
                // alarm.
                if (retryDelayMillis < 16 * 60 * 1000) {
                    retryDelayMillis = 2 * retryDelayMillis;
                }
                AlarmReceiver.scheduleDownloadManagerAlarm(context, retryDelayMillis);
                return;
            } else if (item.getAttempts() >= item.getPriority()) {
                String description = "Download failed after retrying '" + item.getPriority() + "' times";

                postEvent(Event.EventType.downloadFailed, description, new Event.ContentItem(item.getId(), item.getUrl()));

                Logger.warn(description + ", content id:" + item.getId() + ", url:" + item.getUrl());
                DownloadLogEvent.newBuilder(context)
                        .setContentId(item.getId())
                        .setUrl(item.getUrl())
                        .setType(item.getProgress())
                        .logDownload(item.getTotalBytes(),
                                0,
                                item.getAttempts(),
                                Arrays.asList("retries"),
                                item.isCompleted());

                items.remove(item);
                itemStore.removeById(item.getId());

            } else {
                scheduleRetry(item, 2);
            }

            startNextDownload();
        }
    }

    public synchronized boolean containsItem(String contentId, String itemUrl) {
        if (contentId == null || contentId.isEmpty()) {
            Logger.error("handle find download item: Couldn't find download item having null or empty content id");
            return false;
        }

        // Matches on the id only.
        return findItem(contentId) != null;
    }

    public synchronized void removeItemById(String contentId, String itemUrl) {
        if (contentId == null || contentId.isEmpty()) {
            Logger.error("handle remove download item: Couldn't remove download item having null or empty content id");
            return;
        }

        DownloadItem foundItem = findItem(contentId);

        if (foundItem != null) {
            removeAndMarkDeleted(foundItem);
        } else {
            Logger.error("handle remove download item: There's no item having this content Id: " + contentId + ", url:" + itemUrl);
            postEvent(Event.EventType.deletionFailed, "Item not available", new Event.ContentItem(contentId, itemUrl));
        }
    }

    public synchronized void restartIfStale() {
        if (currentItem != null) {
            // 3600000 ms is one hour. Cancelling only asks the engine; currentItem is cleared when
            // the result comes back.
            long passedTimeMillis = new Date().getTime() - downloadStartedAt.getTime();

            if (passedTimeMillis >= 3600000) {
                downloadEngine.cancelDownload(currentItem.getId());
            }
        }

        startNextDownload();
    }

    public void refreshQueue() {
        startNextDownload();
    }

    /**
     * Restores the initial 30 s backoff before trying the queue again.
     */
    public synchronized void resetRetryDelay() {
        retryDelayMillis = 30 * 1000L;

        startNextDownload();
    }

    public void processQueue() {
        startNextDownload();
    }

    public final void removeAndMarkDeleted(DownloadItem item) {

        // Removes the item first, then logs status 2 using the item's fields, which are still
        // readable.
        removeItem(item);

        DownloadLogEvent.newBuilder(context)
                .setContentId(item.getId())
                .setUrl(item.getUrl())
                .setType(item.getProgress())
                .logDownload(item.getTotalBytes(),
                        2,
                        item.getAttempts(), null,
                        item.isCompleted());
    }

    public void retryQueue() {
        startNextDownload();
    }

    /**
     * Only asks the engine to cancel; currentItem stays set until a result arrives.
     */
    public synchronized void stopCurrentDownload() {
        if (currentItem != null) {
            downloadEngine.cancelDownload(currentItem.getId());
        }
    }

}
