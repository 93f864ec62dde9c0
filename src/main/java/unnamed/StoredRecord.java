/*
 * A plain mutable holder for one log row, with public fields and getters. The short constructor
 * fills only what the table gives back, and the long one adds the bookkeeping fields used when
 * writing. Several getters are second names for one field, so the two names always agree.
 */
package unnamed;

import java.util.Date;

/**
 * One row of the ContentLogs table. The log's own id is trans_id and the row number is id;
 * content_id is the id of the content the log is about. The JSON columns hold the log's parts:
 * content_data the content, cached_history the cache rule, device_status the device state and
 * action the detail; extras holds the message.
 */
public class StoredRecord {
    public String transId;
    /**
     * Row number, returned by getSequenceId.
     */
    public int id;
    public Date logTime;
    public String contentData;
    public String cachedHistory;
    public String deviceStatus;
    public String action;
    public String extras;
    public String contentId;
    public boolean sent;
    public int logType;
    public int transType;
    public boolean transComplete;

    /**
     * A row read back from the table.
     */
    public StoredRecord(String transId, int id, Date logTime, String contentData, String cachedHistory,
                        String deviceStatus, String action, String extras) {
        // contentId, sent, logType, transType and transComplete are not set here and keep Java
        // defaults: null, false, 0, 0 and false.
        this.transId = transId;
        this.id = id;
        this.logTime = logTime;
        this.contentData = contentData;
        this.cachedHistory = cachedHistory;
        this.deviceStatus = deviceStatus;
        this.action = action;
        this.extras = extras;
    }

    /**
     * A row to be written, from a log event.
     */
    public StoredRecord(String contentId, String transId, int id, Date logTime, String contentData,
                        String cachedHistory, String deviceStatus, String action, String extras,
                        boolean sent, int logType, int transType, boolean transComplete) {
        // Delegates the shared fields, then sets the ones the read constructor leaves at their
        // defaults.
        this(transId, id, logTime, contentData, cachedHistory, deviceStatus, action, extras);
        this.contentId = contentId;
        this.sent = sent;
        this.logType = logType;
        this.transType = transType;
        this.transComplete = transComplete;
    }

    public String getTransId() {
        return transId;
    }

    /**
     * Returns transId, like getTransId, not contentId.
     */
    public String getItemId() {
        return transId;
    }

    public int getSequenceId() {
        return id;
    }

    public Date getLogTime() {
        return logTime;
    }

    /**
     * Same value as getLogTime.
     */
    public Date getExecutionDate() {
        return logTime;
    }

    public String getContentData() {
        return contentData;
    }

    /**
     * Same JSON as getContentData.
     */
    public String getItemInfo() {
        return contentData;
    }

    public String getCachedHistory() {
        return cachedHistory;
    }

    /**
     * Same value as getCachedHistory.
     */
    public String getCacheRule() {
        return cachedHistory;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * Same value as getDeviceStatus.
     */
    public String getConnectivity() {
        return deviceStatus;
    }

    public String getAction() {
        return action;
    }

    /**
     * Same value as getAction.
     */
    public String getDetail() {
        return action;
    }

    public String getExtras() {
        return extras;
    }

    /**
     * Null for a record built by the read constructor.
     */
    public String getContentId() {
        return contentId;
    }

    public boolean isSent() {
        return sent;
    }

    public int getLogType() {
        return logType;
    }

    public int getTransType() {
        return transType;
    }

    public boolean isTransComplete() {
        return transComplete;
    }
}
