/*
 * Builds and carries one download log record. A chained Builder collects the content id, url, type
 * and other item fields, and one of its log* methods stores a detail object. log() then wraps
 * everything into a DownloadLogEvent and hands it, with the Builder's Context, to
 * LoggerService.enqueueLog. The event is Parcelable, so writeToParcel and the Parcel constructor
 * must keep exactly the same field order. The accessors for cache percentage, download status and
 * resumability delegate to detail and fall back to -1 or false when no detail is attached.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvobex.boltplay.logger.LoggerService;

import java.util.Date;
import java.util.List;

public class DownloadLogEvent implements Parcelable {
    public String contentId;
    public int retryCount;
    public Date executionDate;
    public DownloadRecord itemInfo;
    public CacheRule statusInfo;
    public ByteRange transferInfo;
    public DetailInfo detail;
    public String message;

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * A return of -1 means no detail object is attached. logCache only accepts percentages from 0
     * to 100, so -1 cannot be confused with a real value.
     */
    public int getCachedPercentage() {
        if (detail != null) {
            return detail.getCachedPercentage();
        }
        return -1;
    }

    public String getItemId() {
        // Reads the id from itemInfo rather than from the contentId field, because the Builder
        // path fills only itemInfo. An empty id is turned into null so callers need a single
        // check.
        if (itemInfo == null || itemInfo.getContentId() == null || itemInfo.getContentId().isEmpty()) {
            return null;
        } else {
            return itemInfo.getContentId();
        }
    }

    public Date getExecutionDate() {
        return executionDate;
    }

    public DetailInfo getDetail() {
        return detail;
    }

    public DownloadRecord getItemInfo() {
        return itemInfo;
    }

    public ByteRange getTransferInfo() {
        return transferInfo;
    }

    public CacheRule getStatusInfo() {
        return statusInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExecutionDate(Date executionDate) {
        this.executionDate = executionDate;
    }

    /**
     * Without a detail this returns false, so an event with unknown resumability reads as not
     * resumable.
     */
    public boolean isResumable() {
        if (detail != null) {
            return detail.isResumable();
        }

        return false;
    }

    public void setTransferInfo(ByteRange transferInfo) {
        this.transferInfo = transferInfo;
    }

    public void setStatusInfo(CacheRule statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * A return of -1 means no detail; logDownload only accepts the statuses 0, 1 and 2.
     */
    public int getDownloadStatus() {
        if (detail != null) {
            return detail.getDownloadStatus();
        }

        return -1;
    }

    public String getMessage() {
        return message;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * Android uses this factory to rebuild events from a Parcel through the Parcel constructor
     * below.
     */
    public static final Creator<DownloadLogEvent> CREATOR = new Creator<DownloadLogEvent>() {
        @Override
        public DownloadLogEvent createFromParcel(Parcel source) {
            return new DownloadLogEvent(source);
        }

        @Override
        public DownloadLogEvent[] newArray(int size) {
            return new DownloadLogEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeInt(retryCount);
        // A null date is encoded as -1, and the Parcel constructor turns -1 back into null. A Date
        // whose time is exactly -1 ms therefore also reads back as null.
        dest.writeLong(executionDate != null ? executionDate.getTime() : -1);
        dest.writeParcelable(itemInfo, flags);
        dest.writeParcelable(statusInfo, flags);
        dest.writeParcelable(transferInfo, flags);
        dest.writeParcelable(detail, flags);
        dest.writeString(message);
    }

    public DownloadLogEvent(String contentId,
            int retryCount,
            Date executionDate,
            DownloadRecord itemInfo,
            CacheRule statusInfo,
            ByteRange transferInfo,
            DetailInfo detail,
            String message) {

        this.contentId = contentId;
        this.retryCount = retryCount;
        this.executionDate = executionDate;
        this.itemInfo = itemInfo;
        this.statusInfo = statusInfo;
        this.transferInfo = transferInfo;
        this.detail = detail;
        this.message = message;
    }

    /**
     * Only itemInfo and detail are filled here. contentId, retryCount, executionDate, statusInfo,
     * transferInfo and message stay null or 0 until their setters are called. The builder fields
     * are passed positionally in the order the DownloadRecord constructor takes them.
     */
    public DownloadLogEvent(Builder builder) {
        this.itemInfo = new DownloadRecord(builder.contentId,
                builder.url,
                builder.type,
                builder.duration,
                builder.fileSize,
                builder.title,
                builder.destinationPath,
                builder.tags);
        // detail is whatever the last log* method stored on the builder, or null if log() was
        // called directly.
        this.detail = Builder.detailOf(builder);
    }

    public DownloadLogEvent(Parcel in) {
        contentId = in.readString();
        retryCount = in.readInt();
        // The order of the reads must mirror writeToParcel exactly; any mismatch shifts every
        // following field.
        long executionTime = in.readLong();

        if (executionTime != -1) {
            executionDate = new Date(executionTime);
        } else {
            executionDate = null;
        }
        // Each nested Parcelable is read with its own class's loader so its CREATOR can be found.
        itemInfo = in.readParcelable(DownloadRecord.class.getClassLoader());
        statusInfo = in.readParcelable(CacheRule.class.getClassLoader());
        transferInfo = in.readParcelable(ByteRange.class.getClassLoader());
        detail = in.readParcelable(DetailInfo.class.getClassLoader());
        message = in.readString();
    }


    /**
     * The fields are public and every setter returns this for chaining. The log* methods are
     * terminal: each stores its detail and then calls log().
     */
    public static class Builder {

        public String contentId;
        public String url;
        public int type;
        public long duration;
        public long fileSize;
        public String title;
        public String destinationPath;
        public List<String> tags;
        public DetailInfo detail;
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Static accessor used by the event constructor to read the detail set by a log* method.
         */
        public static DetailInfo detailOf(Builder builder) {
            return builder.detail;
        }

        //this is mandatory value
        public Builder setContentId(String contentId) {
            // Both null and empty ids are rejected immediately, so a builder never holds an empty
            // id set through this method.
            if (contentId == null) {
                throw new IllegalArgumentException("Id couldn't be null");
            }
            if (contentId.isEmpty()) {
                throw new IllegalArgumentException("Id couldn't be empty");
            }
            this.contentId = contentId;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        //this is optional
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        //this is optional
        public Builder setDuration(long duration) {
            // Zero is accepted; only negative durations throw.
            if (duration < 0) {
                throw new IllegalArgumentException("duration couldn't be negative");
            }
            this.duration = duration;
            return this;
        }

        public Builder setUrl(String url) {
            if (url == null) {
                throw new IllegalArgumentException("Url couldn't be null");
            }
            if (url.isEmpty()) {
                throw new IllegalArgumentException("Url couldn't be empty");
            }
            this.url = url;
            return this;
        }

        //this is optional
        public Builder setDestinationPath(String destinationPath) {
            this.destinationPath = destinationPath;
            return this;
        }

        public Builder setTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        /**
         * The id is checked again here because calling setContentId is optional: a builder that
         * never set it throws at this point. The url is not checked, so it may still be null.
         */
        public final void log() {
            if (contentId == null) {
                throw new IllegalArgumentException("Id couldn't be null. You should set the id before logging.");
            }
            if (contentId.isEmpty()) {
                throw new IllegalArgumentException("Id couldn't be empty. You should set the id before logging.");
            }

            // Each call creates a fresh event, but the builder keeps its detail and fields, so
            // calling it again logs the same data.
            DownloadLogEvent downloadLogEvent = new DownloadLogEvent(this);

            LoggerService.enqueueLog(context, downloadLogEvent);
        }

        public void logCache(int cachedPercentage) {
            // The bounds are inclusive: 0 and 100 pass, while -1 or 101 throw before any detail is
            // stored.
            if (cachedPercentage < 0 || cachedPercentage > 100) {
                throw new IllegalArgumentException("cachedPercentage should fall between 0 and 100");
            }
            this.detail = new CacheAction(cachedPercentage);
            log();
        }

        public void logDownload(int type,
                int downloadStatus,
                int retryCount,
                List<String> retryCauses,
                boolean resumable) {

            // Only types 1, 2 and 3 are accepted; anything else throws before logging.
            if (type != 1 && type != 2 && type != 3) {
                throw new IllegalArgumentException("downloadType should be of type DownloadType");
            }

            // The scheduler passes 1 on success, 0 on failure and 2 on manual removal.
            if (downloadStatus != 0 &&
                    downloadStatus != 1 && downloadStatus != 2) {
                throw new IllegalArgumentException("downloadStatus is not supported.");
            }

            // retryCount goes into the EndEvent detail, not into the event's own retryCount field.
            this.detail = new EndEvent(retryCount, downloadStatus, retryCauses, type, resumable);
            log();
        }

        public void logTypeOnly(int type, boolean resumable) {

            if (type != 1 && type != 2 && type != 3) {
                throw new IllegalArgumentException("downloadType should be of type DownloadType");
            }

            this.detail = new StartEvent(type, resumable);
            log();
        }

        public void logDeletion(String reason) {
            if (reason == null) {
                throw new IllegalArgumentException("deletionReason shouldn't be null");
            }

            // The comparison is exact and case-sensitive, so "Manual" or "space " throws.
            if (reason.equals("expired") || reason.equals("manual")
                    || reason.equals("space")) {

                this.detail = new DeletionAction(reason);
                log();

            } else {
                throw new IllegalArgumentException("deletionReason value isn't ");
            }
        }
    }
}
