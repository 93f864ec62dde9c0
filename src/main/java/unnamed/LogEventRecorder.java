/*
 * Turns incoming download log events into stored rows, stamping each with an id, the current time,
 * the item's cache settings, the device's network, battery and storage state, and an extras JSON
 * string. processLog routes on the event detail type, and for types 0 and 1 it also routes on
 * getCachedPercentage. For those types, value 1 completes any open row for the same item and
 * status and then opens a new row; value 2 writes a row that reuses the open row's id and then
 * completes the open row. markSentBatch flags rows as sent and prunes those that are also
 * complete.
 */
package unnamed;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class LogEventRecorder {
    public Context context;
    public LogRepository<DownloadLogEvent> store;

    public LogEventRecorder(Context context, LogRepository<DownloadLogEvent> repo) {
        this.store = repo;
        this.context = context;
    }

    public final String deviceInfoJson() {
        // Returns null when no extras are stored; otherwise returns the map serialized as one JSON
        // object string.
        Map<String, Object> info = ExtrasStore.loadExtras(context);
        if (info == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject(info);
        return jsonObject.toString();
    }

    public final String generateId(String itemId) {
        // The id joins a random UUID, the current time shifted by a random int of milliseconds,
        // and the optional suffix, then hashes the result with MD5.
        String contentId = UUID.randomUUID().toString();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, new Random().nextInt());
        long timeId = calendar.getTime().getTime();

        String date = contentId + "_" + timeId;
        if (itemId != null) {
            date += "_" + itemId;
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(date.getBytes());
            StringBuffer builder = new StringBuffer();

            for (int i = 0; i < digest.length; i++) {
                // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps two
                // zero-padded digits: byte 0x0A becomes 10a and then 0a, and the 16 digest bytes
                // give 32 hex characters.
                builder.append(Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(1, 3));
            }

            date = builder.toString();
        } catch (NoSuchAlgorithmException ignore) {
        }

        // When MD5 is unavailable the catch leaves date as the unhashed joined string, and that
        // string is returned.
        return date;
    }

    public List<DownloadLogEvent> getUnsentLogs(int i) {
        return this.store.getUnsent(i);
    }

    public void markSentBatch(List<DownloadLogEvent> value) {
        // Null or empty input does nothing; otherwise the batch is marked sent, then rows that are
        // both sent and complete are deleted.
        if(value != null && !value.isEmpty()) {
            this.store.markSent(value);

            this.store.deleteSent();
        }
    }

    public final DownloadLogEvent findLog(String itemId, int  status) {
        DownloadLogEvent log = null;

        // A null or empty itemId skips the query and returns null.
        if(itemId != null && !itemId.isEmpty()) {
            log = this.store.findLatest(itemId, status);
        }

        return log;
    }

    public final ByteRange collectDeviceStatus() {
        // Mobile is checked before Wi-Fi, so 2 wins when both report connected; 3 remains when
        // neither does.
        int status = 3;
        if(NetworkUtils.isMobileConnected(context)) {
            status = 2;
        } else if(NetworkUtils.isWifiConnected(context)) {
            status = 1;
        }

        int battery = BatteryUtils.getBatteryLevel(context);

        long freeSpace = StorageManager.availableExternalBytes();

        // The last argument is always -1 here.
        return new ByteRange(status, battery, freeSpace, -1);
    }

    public final CacheRule buildTransactionInfo(String itemId) {
        CacheRule settings = null;
        // With no cached item for the id the result is null, and that null is stored as the log's
        // status info.
        CacheEntry item = AppContainer.getInstance(context).getSettings().getItem(itemId);
        if(item != null) {
            String itemType;
            // Content type 2 maps to manual, 3 to pushed, and every other value to automatic.
            if(item.getContentType() == 2) {
                itemType = "manual";
            } else if(item.getContentType() == 3) {
                itemType = "pushed";
            } else {
                itemType = "automatic";
            }

            settings = new CacheRule(itemType,
                    item.getExpiresAt().getTime(), item.isCompleted());
        }
        return settings;
    }

    public void processLog(DownloadLogEvent log) {
        if (log == null || log.getDetail() == null){
            return;
        }

        // Detail types outside 0 to 3 are ignored, as are null logs and logs with a null detail.
        switch(log.getDetail().getType()){
            case 0:
                dispatchDelivery(log);
                break;
            case 1:
                dispatchVerify(log);
                break;
            case 2:
                insertDeliveryLog(log);
                break;
            case 3:
                recordRealtime(log);
                break;
        }
    }

    public final void insertDeliveryLog(DownloadLogEvent log) {
        // Type 2 always inserts a new row with a fresh id and looks up no earlier row.
        String logId = generateId("dlt");
        log.setContentId(logId);

        log.setExecutionDate(new Date());

        log.setStatusInfo(buildTransactionInfo(log.getItemId()));

        log.setTransferInfo(collectDeviceStatus());

        log.setMessage(deviceInfoJson());

        this.store.insert(log);
    }

    public final void updateDeliveredLog(DownloadLogEvent log) {
        DownloadLogEvent logInfo = findLog(log.getItemId(), log.getDownloadStatus());
        // Only when the latest row for this item and status has getCachedPercentage 1 does the new
        // row take that row's content id; otherwise nothing is written.
        if (logInfo != null && logInfo.getCachedPercentage() == 1){
            log.setContentId(logInfo.getContentId());

            log.setExecutionDate(new Date());

            log.setStatusInfo(buildTransactionInfo(log.getItemId()));

            log.setTransferInfo(collectDeviceStatus());

            log.setMessage(deviceInfoJson());

            this.store.insert(log);

            // Completion follows the insert, so the earlier row is flagged only after its
            // follow-up row exists.
            completeLog(logInfo);
        }
    }

    public final void dispatchDelivery(DownloadLogEvent log) {
        // Values other than 1 and 2 write nothing.
        switch(log.getCachedPercentage()){
            case 1:
                recordDownload(log);
                break;
            case 2:
                updateDeliveredLog(log);
                break;
        }
    }

    public final void recordDownload(DownloadLogEvent log) {
        DownloadLogEvent logInfo = findLog(log.getItemId(), log.getDownloadStatus());
        // An open row for the same item and status is completed before a new one starts, so
        // starting again closes the previous attempt.
        if (logInfo != null && logInfo.getCachedPercentage() == 1){
            completeLog(logInfo);
        }

        // The generated id becomes the log's content id, which the value-2 path later copies into
        // its follow-up row.
        String logId = generateId("dwl");
        log.setContentId(logId);

        log.setExecutionDate(new Date());

        log.setStatusInfo(buildTransactionInfo(log.getItemId()));

        log.setTransferInfo(collectDeviceStatus());

        log.setMessage(deviceInfoJson());

        this.store.insert(log);
    }

    public final void recordRealtime(DownloadLogEvent log) {
        // Type 3 records the same way as type 2: a fresh id and no lookup.
        String logId = generateId("rt");
        log.setContentId(logId);

        log.setExecutionDate(new Date());

        log.setStatusInfo(buildTransactionInfo(log.getItemId()));

        log.setTransferInfo(collectDeviceStatus());

        log.setMessage(deviceInfoJson());

        this.store.insert(log);
    }

    public final void updateVerifiedLog(DownloadLogEvent log) {
        // Same flow as updateDeliveredLog, reached from verify events.
        DownloadLogEvent logInfo = findLog(log.getItemId(), log.getDownloadStatus());
        if (logInfo != null && logInfo.getCachedPercentage() == 1){
            log.setContentId(logInfo.getContentId());

            log.setExecutionDate(new Date());

            log.setStatusInfo(buildTransactionInfo(log.getItemId()));

            log.setTransferInfo(collectDeviceStatus());

            log.setMessage(deviceInfoJson());

            this.store.insert(log);

            completeLog(logInfo);
        }
    }

    public final void dispatchVerify(DownloadLogEvent log) {
        switch(log.getCachedPercentage()){
            case 1:
                recordVerify(log);
                break;
            case 2:
                updateVerifiedLog(log);
                break;
        }
    }

    public final void recordVerify(DownloadLogEvent log) {
        // Mirrors recordDownload for verify events.
        DownloadLogEvent logInfo = findLog(log.getItemId(), log.getDownloadStatus());
        if (logInfo != null && logInfo.getCachedPercentage() == 1){
            completeLog(logInfo);
        }

        String vid = generateId("v");
        log.setContentId(vid);

        log.setExecutionDate(new Date());

        log.setStatusInfo(buildTransactionInfo(log.getItemId()));

        log.setTransferInfo(collectDeviceStatus());

        log.setMessage(deviceInfoJson());

        this.store.insert(log);
    }

    public void completeLog(DownloadLogEvent log) {
        // Ignores null; markComplete sets trans_complete on the row matched by this log's
        // getRetryCount value.
        if(log != null) {
            this.store.markComplete(log);
        }
    }
}
