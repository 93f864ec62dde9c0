/*
 * Converts an Event into an app-side value. The constructor copies the event's type and error
 * string, then hands its payload to ItemFactory, which picks one of the nested item classes by the
 * payload's runtime type. Equality, hash and text form all cover the type, the error and the
 * wrapped item together. DownloadEventTypes holds the type strings and lists them in eventNames;
 * the constructor does not check the incoming type against that list.
 */
package com.cyvobex.ott.app_core.downloads.events;

import com.cyvobex.boltplay.events.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DownloadEvent {
	// PUBLIC METHODS
	public DownloadEvent(Event event) {
		eventType = event.getEventType();
		error = event.getError();
		// When the event carries no payload, or a payload type ItemFactory does not handle, item
		// stays null.
		item = ItemFactory.create(event.getItem());
	}

	public String getEventType() {
		return eventType;
	}

	public BaseItem getItem() {
		return item;
	}

	// OVRRIDEN
	@Override public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DownloadEvent event = (DownloadEvent) o;

		// Null-safe field comparison: two null fields count as equal, and the same pattern is
		// applied to error and item.
		if (eventType != null ? !eventType.equals(event.eventType) : event.eventType != null) return false;
		if (error != null ? !error.equals(event.error) : event.error != null) return false;
		return item != null ? item.equals(event.item) : event.item == null;
	}

	@Override public int hashCode() {
		// Standard 31-multiplier combination over the same three fields equals compares, with 0
		// for a null field, so equal events hash alike.
		int result = eventType != null ? eventType.hashCode() : 0;
		result = 31 * result + (error != null ? error.hashCode() : 0);
		result = 31 * result + (item != null ? item.hashCode() : 0);
		return result;
	}

	@Override public String toString() {
		// The item prints through its own toString, and a null error prints as 'null', e.g.
		// Event{EventType='download_progress', Error='null', Item=ContentItemProgress:[...]}.
		return "Event{" +
				"EventType='" + eventType + '\'' +
				", Error='" + error + '\'' +
				", Item=" + item +
				'}';
	}

	// PROTECTED
	protected String eventType;

	/**
	 * Nullable
	 */
	protected String error;

	/**
	 * Nullable
	 */
	protected BaseItem item;

	// STATIC CLASSES /////////////////////////////////////////////
	public abstract static class BaseItem {
	}

	public static class ItemFactory {
		/**
		 * Returns null for null data, because instanceof is false for null, and for any payload
		 * type not listed below.
		 */
		public static BaseItem create(Event.ContentItemBase data) {
			BaseItem item = null;

			// Order matters: a payload that is an instance of several checked types gets the
			// wrapper of the first branch that matches, so the progress and downloaded checks run
			// before the plain ContentItem check.
			if (data instanceof Event.ContentItemProgress) {
				item = new ContentItemProgress((Event.ContentItemProgress) data);
			} else if (data instanceof Event.ContentDownloadedItem) {
				// The payload is cast to Event.ContentItem for the shared id and url, and
				// getBytes() supplies the downloaded byte count.
				item = new ContentDownloadedItem((Event.ContentItem)data, ((Event.ContentDownloadedItem) data).getBytes());
			} else if (data instanceof Event.ContentItem) {
				item = new ContentItem((Event.ContentItem) data);
			} else if (data instanceof Event.ContentItemList) {
				item = new ContentItemList((Event.ContentItemList) data);
			}

			return item;
		}
	}

	public static class ContentItemList extends BaseItem {
		public ContentItemList(Event.ContentItemList data) {
			// Each inner item becomes a plain ContentItem holding only id and url, whatever its
			// runtime type, so progress or byte data of inner items is not kept.
			for (Event.ContentItem item : data.getItems()) {
				items.add(new ContentItem(item));
			}
		}

		// OVERRIDEN
		@Override public String toString() {
			// List.toString already adds brackets, so one item prints as
			// items:[[ContentItem:[id='a', url='b']]].
			return "items:["+items.toString()+"]";
		}

		// PROTECTED
		protected List<ContentItem> items = new ArrayList<>();
	}

	public static class ContentItem extends BaseItem {
		public ContentItem(Event.ContentItem data) {
			id = data.getId();
			url = data.getUrl();
		}

		public String getId() {
			return id;
		}

		// OVERRIDEN
		@Override public String toString() {
			// Locale.ENGLISH fixes formatting regardless of device locale; a null id or url prints
			// as 'null'.
			return String.format(Locale.ENGLISH, "ContentItem:[id='%s', url='%s']", id, url);
		}

		// PROTECTED
		protected String id;
		protected String url;
	}

	public static class ContentItemProgress extends ContentItem {
		public ContentItemProgress(Event.ContentItemProgress data) {
			super(data);
			progress = data.getProgress();
		}

		public float getProgress() {
			return progress;
		}

		// OVERRIDEN
		@Override public String toString() {
			// %f prints six decimals, so a progress of 0.5 shows as progress=0.500000, with '.' as
			// separator because of Locale.ENGLISH.
			return String.format(Locale.ENGLISH, "ContentItemProgress:[progress=%f, %s]", progress, super.toString());
		}

		// PRIVATE
		private float progress;
	}

	// Downloaded content item
	public static class ContentDownloadedItem extends ContentItem {
		public ContentDownloadedItem(Event.ContentItem data, long downloaded) {
			super(data);
			downloadedBytes = downloaded;
		}

		public float getDownloadedBytes() {
			return downloadedBytes;
		}

		// OVERRIDEN
		@Override public String toString() {
			// %d prints the exact long count, e.g. downloadedBytes=1048576, followed by the
			// ContentItem text.
			return String.format(Locale.ENGLISH, "ContentDownloadedItem:[downloadedBytes=%d, %s]", downloadedBytes, super.toString());
		}

		// PRIVATE
		private long downloadedBytes;
	}

	public abstract static class DownloadEventTypes {
		/**
		 * These constants are package-private, so code outside this package reads them through
		 * eventNames, a fixed-size Arrays.asList list of all 15 names in declaration order;
		 * calling add or remove on it throws UnsupportedOperationException.
		 */
		static final String AddDownloadSucceeded = "add_download_succeeded";
		static final String AddDownloadFailed = "add_download_failed";
		static final String DownloadStarted = "download_started";
		static final String DownloadProgress = "download_progress";
		static final String BatteryLow = "battery_low";
		static final String DownloadFailed = "download_failed";
		static final String StorageError = "storage_error";
		static final String DownloadFailedAndWillRetry = "download_failed_and_will_retry";
		static final String DownloadSucceeded = "download_succeeded";
		static final String ItemAlreadyDownloaded = "item_already_downloaded";
		static final String DeletionSucceeded = "deletion_succeeded";
		static final String DeletionFailed = "deletion_failed";
		static final String PermissionError = "permission_error";
		static final String AuthorizationError = "authorization_error";
		static final String QueueChanged = "queue_changed";
		////////////////////////////////
		public static List<String> eventNames = Arrays.asList(
				AddDownloadSucceeded,
				AddDownloadFailed,
				DownloadStarted,
				DownloadProgress,
				BatteryLow,
				DownloadFailed,
				StorageError,
				DownloadFailedAndWillRetry,
				DownloadSucceeded,
				ItemAlreadyDownloaded,
				DeletionSucceeded,
				DeletionFailed,
				PermissionError,
				AuthorizationError,
				QueueChanged
		);
	}
}
