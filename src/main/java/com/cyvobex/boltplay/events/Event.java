/*
 * Event carries a type string, optional error text and an optional payload. The payload classes
 * share ContentItemBase, so one field can hold a single item, an item with progress, an item with
 * a byte count or a list. EventType gathers every type name in allEventTypes, so a listener can
 * register for all of them through EventBus.subscribeAll. equals and hashCode compare all three
 * fields, treating null fields as equal to each other.
 */
package com.cyvobex.boltplay.events;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Event {

    public abstract static class EventType {

        /**
         * These fields are public, static and not final; reassigning one changes what later code
         * uses, but allEventTypes keeps the values it captured when the class was initialized.
         */
        public static String addDownloadSucceeded = "add_download_succeeded";
        public static String addDownloadFailed = "add_download_failed";
        public static String downloadStarted = "download_started";
        public static String downloadProgress = "download_progress";
        public static String batteryLow = "battery_low";
        public static String downloadFailed = "download_failed";
        public static String storageError = "storage_error";
        public static String downloadFailedAndWillRetry = "download_failed_and_will_retry";
        public static String downloadSucceeded = "download_succeeded";
        public static String itemAlreadyDownloaded = "item_already_downloaded";
        public static String deletionSucceeded = "deletion_succeeded";
        public static String deletionFailed = "deletion_failed";
        public static String permissionError = "permission_error";
        public static String authorizationError = "authorization_error";

        /**
         * Arrays.asList gives a fixed-size list, so add or remove on it throws
         * UnsupportedOperationException.
         */
        public static List<String> allEventTypes = Arrays.asList(addDownloadSucceeded, addDownloadFailed, downloadStarted, downloadProgress, batteryLow, downloadFailed, storageError, downloadFailedAndWillRetry, downloadSucceeded, itemAlreadyDownloaded, deletionSucceeded, deletionFailed, permissionError, authorizationError);
    }

    /**
     * Empty base type that lets the item field of Event hold either single items or a list.
     */
    public abstract static class ContentItemBase {}

    public static class ContentItem extends ContentItemBase {
        public String id;
        public String url;

        public ContentItem(String id, String url) {
            this.id = id;
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String toString() {
            // Locale.ENGLISH keeps the text the same whatever the device locale.
            return String.format(Locale.ENGLISH,"ContentItem:[id='%s', url='%s']", id, url);
        }
    }

    public static class ContentItemProgress extends ContentItem {
        public float progress;

        public ContentItemProgress(String id, String url, float progress) {
            super(id, url);
            this.progress = progress;
        }

        public float getProgress() {
            return progress;
        }

        public String toString() {
            // %f prints six decimals, so a progress of 0.5 appears as 0.500000.
            return String.format(Locale.ENGLISH,"ContentItemProgress:[progress=%f, %s]",
                    progress, super.toString());
        }
    }

    public static class ContentDownloadedItem extends ContentItem {
        public long bytes;

        public ContentDownloadedItem(String id, String url, long bytes) {
            super(id, url);
            this.bytes = bytes;
        }

        public long getBytes() {
            return bytes;
        }

        public String toString() {
            // A 2048-byte item prints as "ContentDownloadedItem:[bytes=2048, ContentItem:[...]]".
            return String.format(Locale.ENGLISH,"ContentDownloadedItem:[bytes=%d, %s]",
                    bytes, super.toString());
        }
    }

    public static class ContentItemList extends ContentItemBase {
        public List<ContentItem> items;

        public ContentItemList(List<ContentItem> items) {
            this.items = items;
        }

        public List<ContentItem> getItems() {
            return items;
        }

        public String toString() {
            StringBuilder str = new StringBuilder();
            str.append("items:[");
            // Each item, including the last one, is followed by " , ", giving "items:[A , ]" for
            // one item; a null items list throws NullPointerException.
            for (ContentItem item: items) str.append(item.toString()).append(" , ");
            return str.append("]").toString();
        }
    }

    public String eventType;
    public String error;
    public ContentItemBase item;

    public Event(String eventType, String error, ContentItemBase item) {
        this.eventType = eventType;
        this.error = error;
        this.item = item;
    }

    public String getError() {
        return error;
    }

    public String getEventType() {
        return eventType;
    }

    public ContentItemBase getItem() {
        return item;
    }

    @Override
    public String toString() {
        return "Event{" +
            "EventType='" + eventType +
            "', Error='" + error +
            "', Item=" + item +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Event event = (Event) obj;

        if (eventType != null ? !eventType.equals(event.eventType) : event.eventType != null)
            return false;
        if (error != null ? !error.equals(event.error) : event.error != null) return false;
        // The item classes do not override equals, so payloads compare by reference and two events
        // with separate but identical items are unequal.
        return item != null ? item.equals(event.item) : event.item == null;
    }

    @Override
    public int hashCode() {
        // Combines the three field hashes with the usual multiplier 31, counting null fields as 0
        // to match equals.
        int result = eventType != null ? eventType.hashCode() : 0;
        result = 31 * result + (error != null ? error.hashCode() : 0);
        result = 31 * result + (item != null ? item.hashCode() : 0);
        return result;
    }
}
