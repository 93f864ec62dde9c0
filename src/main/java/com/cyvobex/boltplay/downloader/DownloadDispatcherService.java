/*
 * Queues download work on a JobIntentService and runs it against one shared scheduler. Static
 * senders build an intent whose action string names the event, optionally with a DownloadItem or a
 * content id and url as extras, and enqueue it under job id 1001. onHandleWork later routes each
 * intent by action to a handler that calls one method on the scheduler returned by getDispatcher.
 * Input checks run on the caller's side before enqueueing, while the authorization check for new
 * items runs on the worker side, and failures are published as events on the EventBus singleton.
 */
package com.cyvobex.boltplay.downloader;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.core.app.JobIntentService;

import com.cyvobex.boltplay.auth.TokenManager;
import com.cyvobex.boltplay.downloader.model.DownloadItem;
import com.cyvobex.boltplay.events.Event;
import com.cyvobex.boltplay.events.EventBus;
import com.cyvobex.boltplay.logging.Logger;

import java.util.Date;

import unnamed.AppContainer;
import unnamed.DownloadQueueStore;
import unnamed.DownloadScheduler2;

public class DownloadDispatcherService extends JobIntentService {
    /**
     * Lazily created by getDispatcher and kept in a static field, so every work item and the
     * synchronous removeDownloadItemNow use the same scheduler instance for the life of the
     * process.
     */
    public static DownloadScheduler2 dispatcher;

    /**
     * Each sender enqueues under the same job id, 1001, since JobIntentService expects one job id
     * per service class; a sender carries only an action, and the matching handler runs later on
     * the service's worker thread.
     */
    public static void sendAlarmReceived(Context context) {
        Intent intent = new Intent(context, DownloadDispatcherService.class);
        intent.setAction("com.cyvobex.boltplay.downloader.action.ACTION_ALARM_RECEIVED");
        JobIntentService.enqueueWork(context, DownloadDispatcherService.class, 1001, intent);
    }

    public static void sendApplicationStarted(Context context) {
        Intent intent = new Intent(context, DownloadDispatcherService.class);
        intent.setAction("com.cyvobex.boltplay.downloader.action.ACTION_APPLICATION_STARTED");
        JobIntentService.enqueueWork(context, DownloadDispatcherService.class, 1001, intent);
    }

    public static void sendBatteryConnected(Context context) {
        Intent intent = new Intent(context, DownloadDispatcherService.class);
        intent.setAction("com.cyvobex.boltplay.downloader.action.ACTION_BATTERY_CONNECTED");
        JobIntentService.enqueueWork(context, DownloadDispatcherService.class, 1001, intent);
    }

    public static void sendBatteryDisconnected(Context context) {
        Intent intent = new Intent(context, DownloadDispatcherService.class);
        intent.setAction("com.cyvobex.boltplay.downloader.action.ACTION_BATTERY_DISCONNECTED");
        JobIntentService.enqueueWork(context, DownloadDispatcherService.class, 1001, intent);
    }

    public static void sendNetworkConnected(Context context) {
        Intent intent = new Intent(context, DownloadDispatcherService.class);
        intent.setAction("com.cyvobex.boltplay.downloader.action.ACTION_NETWORK_CONNECTED");
        JobIntentService.enqueueWork(context, DownloadDispatcherService.class, 1001, intent);
    }

    public static void sendNetworkDisconnected(Context context) {
        Intent intent = new Intent(context, DownloadDispatcherService.class);
        intent.setAction("com.cyvobex.boltplay.downloader.action.ACTION_NETWORK_DISCONNECTED");
        JobIntentService.enqueueWork(context, DownloadDispatcherService.class, 1001, intent);
    }

    /**
     * Rejects a null or empty content id, then a null or empty url, each time logging and
     * publishing addDownloadFailed with no content item and enqueuing nothing; for example an
     * empty url with a valid id fails the second check. A null execution date becomes the current
     * time, while expiryDate is passed on as given, null included.
     */
    public static void addDownloadItem(Context context, String contentId, String contentUrl, boolean wifiOnly, Date executionDate, Date expiryDate, int priority, int maxRetries, int connectivityType) {
        if (contentId == null || contentId.isEmpty()) {
            Logger.log("Can not add item with null content id or empty content id");
            reportError(Event.EventType.addDownloadFailed, "Can not add item with null content id or empty content id", null);
            return;
        }
        if (contentUrl == null || contentUrl.isEmpty()) {
            Logger.log("Can not add item with null content url or empty content url");
            reportError(Event.EventType.addDownloadFailed, "Can not add item with null content url or empty content url", null);
            return;
        }
        if (executionDate == null) {
            executionDate = new Date();
            Logger.log("Execution date is null.. execution date would be set to now");
        }
        Intent intent = new Intent(context, DownloadDispatcherService.class);
        intent.setAction("com.cyvobex.boltplay.downloader.action.ACTION_ADD_DOWNLOAD_ITEM");
        // The cast picks Intent's Parcelable overload of putExtra, which dispatchAction reads back
        // with getParcelableExtra under the same key.
        intent.putExtra("com.cyvobex.boltplay.downloader.extra.EXTRA_DOWNLOAD_ITEM", (Parcelable) new DownloadItem(contentUrl, contentId, wifiOnly, executionDate, expiryDate, priority, maxRetries, connectivityType));
        JobIntentService.enqueueWork(context, DownloadDispatcherService.class, 1001, intent);
    }

    /**
     * Applies the same checks as addDownloadItem but also carries retryDelay and timeout into the
     * item.
     */
    public static void addDownloadItemWithExtras(Context context, String contentId, String contentUrl, boolean wifiOnly, Date executionDate, Date expiryDate, int priority, int maxRetries, int connectivityType, int retryDelay, int timeout) {
        if (contentId == null || contentId.isEmpty()) {
            Logger.log("Can not add item with null content id or empty content id");
            reportError(Event.EventType.addDownloadFailed, "Can not add item with null content id or empty content id", null);
            return;
        }
        if (contentUrl == null || contentUrl.isEmpty()) {
            Logger.log("Can not add item with null content url or empty content url");
            reportError(Event.EventType.addDownloadFailed, "Can not add item with null content url or empty content url", null);
            return;
        }
        if (executionDate == null) {
            executionDate = new Date();
            Logger.log("Execution date is null.. execution date would be set to now");
        }
        Intent intent = new Intent(context, DownloadDispatcherService.class);
        intent.setAction("com.cyvobex.boltplay.downloader.action.ACTION_ADD_DOWNLOAD_ITEM");
        // This ten-argument DownloadItem constructor takes connectivityType before maxRetries, the
        // reverse of the eight-argument call in addDownloadItem, so keep that order when editing
        // either call.
        intent.putExtra("com.cyvobex.boltplay.downloader.extra.EXTRA_DOWNLOAD_ITEM", (Parcelable) new DownloadItem(contentUrl, contentId, wifiOnly, executionDate, expiryDate, priority, connectivityType, maxRetries, retryDelay, timeout));
        JobIntentService.enqueueWork(context, DownloadDispatcherService.class, 1001, intent);
    }

    /**
     * Only the content id is checked, and its failures are published as deletionFailed; the url
     * may be null or empty and is passed through as an extra unchanged.
     */
    public static void removeDownloadItem(Context context, String contentId, String contentUrl) {
        if (contentId == null || contentId.isEmpty()) {
            Logger.log("Can not delete item with null content id or empty content id");
            reportError(Event.EventType.deletionFailed, "Can not delete item with null content id or empty content id", null);
            return;
        }
        Intent intent = new Intent(context, DownloadDispatcherService.class);
        intent.setAction("com.cyvobex.boltplay.downloader.action.ACTION_REMOVE_DOWNLOAD_ITEM");
        intent.putExtra("com.cyvobex.boltplay.downloader.extra.EXTRA_CONTENT_ID", contentId);
        intent.putExtra("com.cyvobex.boltplay.downloader.extra.EXTRA_CONTENT_URL", contentUrl);
        JobIntentService.enqueueWork(context, DownloadDispatcherService.class, 1001, intent);
    }

    /**
     * Runs synchronously on the caller's thread: a queued item is removed, and the result tells
     * whether there was one; no intent is enqueued.
     */
    public static boolean removeDownloadItemNow(Context context, String contentId, String contentUrl) {
        // Uses the same shared scheduler object that the queued handlers call, so the removal acts
        // on the same queue they work on.
        boolean found = getDispatcher(context).containsItem(contentId, contentUrl);
        if (found) {
            getDispatcher(context).removeItemById(contentId, contentUrl);
        }
        return found;
    }

    /**
     * Wraps the type, message and optional content item into an Event on the EventBus singleton;
     * validation failures pass null because no item exists yet.
     */
    public static void reportError(String eventType, String message, Event.ContentItemBase contentItem) {
        EventBus.getInstance().publish(new Event(eventType, message, contentItem));
    }

    /**
     * Double-checked lazy creation under the class lock; the scheduler, its queue store, settings
     * and storage are all built from the application context. With a null context and no scheduler
     * yet, it returns null.
     */
    public static DownloadScheduler2 getDispatcher(Context context) {
        if (dispatcher == null && context != null) {
            synchronized (DownloadDispatcherService.class) {
                if (dispatcher == null) {
                    dispatcher = new DownloadScheduler2(context.getApplicationContext(), new DownloadQueueStore(context.getApplicationContext()), AppContainer.getInstance(context.getApplicationContext()).getSettings(), AppContainer.getInstance(context.getApplicationContext()).getStorage());
                }
            }
        }
        return dispatcher;
    }

    @Override
    public void onHandleWork(Intent intent) {
        handleWorkSafely(intent);
    }

    /**
     * Catches every Exception from dispatching, so a failing work item is logged by its message
     * instead of propagating out of onHandleWork.
     */
    public void handleWorkSafely(Intent intent) {
        try {
            dispatchAction(intent);
        } catch (Exception e) {
            Logger.error("Error occurred in DownloadDispatcherService with exception " + e.getMessage());
        }
    }

    public final void dispatchAction(Intent intent) {
        // A null intent and any unrecognized action are ignored without logging.
        if (intent != null) {
            String action = intent.getAction();
            if ("com.cyvobex.boltplay.downloader.action.ACTION_APPLICATION_STARTED".equals(action)) {
                handleApplicationStarted();
            } else if ("com.cyvobex.boltplay.downloader.action.ACTION_BATTERY_CONNECTED".equals(action)) {
                handleBatteryConnected();
            } else if ("com.cyvobex.boltplay.downloader.action.ACTION_BATTERY_DISCONNECTED".equals(action)) {
                handleBatteryDisconnected();
            } else if ("com.cyvobex.boltplay.downloader.action.ACTION_ALARM_RECEIVED".equals(action)) {
                handleAlarm();
            } else if ("com.cyvobex.boltplay.downloader.action.ACTION_NETWORK_CONNECTED".equals(action)) {
                handleNetworkConnected();
            } else if ("com.cyvobex.boltplay.downloader.action.ACTION_NETWORK_DISCONNECTED".equals(action)) {
                handleNetworkDisconnected();
            } else if ("com.cyvobex.boltplay.downloader.action.ACTION_ADD_DOWNLOAD_ITEM".equals(action)) {
                // If the extra is absent, the handler receives null.
                handleAddItem((DownloadItem) intent.getParcelableExtra("com.cyvobex.boltplay.downloader.extra.EXTRA_DOWNLOAD_ITEM"));
            } else if ("com.cyvobex.boltplay.downloader.action.ACTION_REMOVE_DOWNLOAD_ITEM".equals(action)) {
                handleRemoveItem(intent.getStringExtra("com.cyvobex.boltplay.downloader.extra.EXTRA_CONTENT_ID"), intent.getStringExtra("com.cyvobex.boltplay.downloader.extra.EXTRA_CONTENT_URL"));
            }
        }
    }

    /**
     * Each of these handlers forwards one event to a single scheduler method, passing the service
     * itself as context, which getDispatcher uses only if the scheduler does not exist yet.
     */
    public final void handleBatteryConnected() {
        getDispatcher(this).refreshQueue();
    }

    public final void handleBatteryDisconnected() {
        getDispatcher(this).retryQueue();
    }

    public final void handleNetworkConnected() {
        getDispatcher(this).resetRetryDelay();
    }

    public final void handleNetworkDisconnected() {
        getDispatcher(this).stopCurrentDownload();
    }

    public final void handleAlarm() {
        getDispatcher(this).restartIfStale();
    }

    public final void handleApplicationStarted() {
        getDispatcher(this).processQueue();
    }

    public final void handleAddItem(DownloadItem downloadItem) {
        // Authorization is checked when the work runs, not when it is enqueued, so an item that
        // passed the caller-side checks can still be rejected here; the failure event then carries
        // the item's id and url.
        if (TokenManager.isAuthorized(this)) {
            getDispatcher(this).addItem(downloadItem);
            return;
        }
        reportError(Event.EventType.addDownloadFailed, "Error in authenticating your account. Please double check you owner id and key, or contact the bolt-play support for help", new Event.ContentItem(downloadItem.getId(), downloadItem.getUrl()));
    }

    public final void handleRemoveItem(String contentId, String contentUrl) {
        // No checks here: the sender removeDownloadItem has already rejected a null or empty id
        // before enqueueing.
        getDispatcher(this).removeItemById(contentId, contentUrl);
    }
}
