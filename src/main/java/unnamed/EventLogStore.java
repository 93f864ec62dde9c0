/*
 * Stores download log events as rows in a logs table, reached through the app container's database
 * and its getIndexMigration() helper. Writes go through LogValuesMapper, which turns each event
 * into ContentValues using JsonMapper's storage record. Reads wrap the returned cursor in
 * LogCursor, which rebuilds a StoredRecord that JsonMapper converts back into an event. Rows carry
 * two flags, is_sent and trans_complete, and deleteSent removes a row only when both are set.
 * Every method looks the database up again from the stored context instead of holding it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import app.cache.util.SqlUtils;

public class EventLogStore extends LogRepository<DownloadLogEvent> {
    public Context context;

    public EventLogStore(Context ctx) {
        // Keeps the application context rather than the caller's, so a store that lives a long
        // time does not keep an activity alive.
        this.context = ctx.getApplicationContext();
    }

    @Override
    public void insert(DownloadLogEvent record) {
        // Wraps the single record in a one-element list so that both entry points share
        // insertAll's conversion and insert path.
        List<DownloadLogEvent> records = new ArrayList<>();
        records.add(record);
        insertAll(records);
    }

    @Override
    public void insertAll(List<DownloadLogEvent> records) {
        // Null or empty input returns before the database is touched.
        if(records == null || records.isEmpty()) {
            return;
        }

        List<ContentValues> values = new ArrayList<>();
        LogValuesMapper converter = new LogValuesMapper();
        for(DownloadLogEvent record: records) {
            ContentValues value = converter.toValues(record);
            // A record the mapper turns into null is dropped; the kept values go to one insertLogs
            // call as an array sized to match them.
            if(value != null) {
                values.add(value);
            }
        }

        BoltPlayDatabase db = AppContainer.getInstance(context).getDatabase();
        db.getIndexMigration()
                .insertLogs(db, values.toArray(new ContentValues[values.size()]));
    }

    @Override
    public DownloadLogEvent findLatest(String itemId, int cached) {
        BoltPlayDatabase db = AppContainer.getInstance(context).getDatabase();
        // Filters on content_id and log_type, sorts by log_time newest first and limits the result
        // to one row; the cached argument is bound as the log_type text, so cached 1 matches rows
        // whose log_type is 1.
        Cursor cursor = db.getIndexMigration().queryLogs(db, null,
                "content_id = ?" +
                        " AND log_type = ?",
                new String[]{itemId, "" + cached}, null, null, "log_time DESC", "1");

        // A null cursor yields null, the same result as no matching row.
        if(cursor == null) {
            return null;
        }

        LogCursor reader = new LogCursor(cursor);

        JsonMapper jcon = new JsonMapper();
        DownloadLogEvent result = null;
        try {
            if(reader.moveToFirst()) {
                result = jcon.toDownloadRecord(reader.toLogEntry());
            }
        } finally {
            // Closing in finally releases the cursor even when the conversion throws.
            reader.close();
        }

        return result;
    }

    @Override
    public void markComplete(DownloadLogEvent log) {
        BoltPlayDatabase db = AppContainer.getInstance(context).getDatabase();
        ContentValues values = new ContentValues();
        // Sets only trans_complete; is_sent keeps whatever value it had.
        values.put("trans_complete", 1);

        // The row is matched on id using the record's getRetryCount value, which is the field
        // LogCursor fills from the id column.
        db.getIndexMigration()
                .updateLogs(db, values, "id = ?", new String[]{""+log.getRetryCount()} );
    }

    @Override
    public List<DownloadLogEvent> getAllLogs() {
        BoltPlayDatabase db = AppContainer.getInstance(context).getDatabase();
        // Reads every row, newest first, with no filter or limit.
        Cursor cursor = db.getIndexMigration().queryLogs(db, null, null, null, null, null, "log_time DESC", null);

        // Returns null when no cursor comes back but an empty list when the table has no rows, so
        // callers must handle both results.
        if(cursor == null) {
            return null;
        }

        List<DownloadLogEvent> records = new ArrayList<>();
        JsonMapper jcon = new JsonMapper();

        LogCursor reader = new LogCursor(cursor);
        try {
            if(reader.moveToFirst()) {
                do {
                    records.add(jcon.toDownloadRecord(reader.toLogEntry()));
                }
                while (reader.moveToNext());
            }
        } finally {
            reader.close();
        }

        return records;
    }

    @Override
    public List<DownloadLogEvent> getUnsent(int limit) {
        BoltPlayDatabase db = AppContainer.getInstance(context).getDatabase();
        // Selects rows whose is_sent is 0, capped at limit rows; the query gives no order, so
        // which rows come first is left to the database.
        Cursor cursor = db.getIndexMigration().queryLogs(db, null,
                        "is_sent = ?", new String[]{"0"}, null,null,null, ""+limit);

        if(cursor == null) {
            return null;
        }

        List<DownloadLogEvent> records = new ArrayList<DownloadLogEvent>();
        JsonMapper jcon = new JsonMapper();

        LogCursor reader = new LogCursor(cursor);

        try {
            if(reader.moveToFirst()) {
                do {
                    records.add(jcon.toDownloadRecord(reader.toLogEntry()));
                }
                while (reader.moveToNext());
            }
        } finally {
            reader.close();
        }

        return records;
    }

    @Override
    public void markSent(List<DownloadLogEvent> records) {
        if(records == null || records.isEmpty()) {
            return;
        }
        Set<String> presentIds = new HashSet<>();

        for(DownloadLogEvent record: records) {
            // Ids are gathered as strings because selection arguments are bound as strings.
            presentIds.add("" + record.getRetryCount());
        }

        BoltPlayDatabase db = AppContainer.getInstance(context).getDatabase();
        ContentValues values = new ContentValues();
        values.put("is_sent", 1);

        // The IN clause takes its placeholders from SqlUtils.placeholders for records.size()
        // entries, and those placeholders are bound to the gathered ids so that each matched row
        // gets is_sent set to 1.
        db.getIndexMigration()
                .updateLogs(db, values, String.format(Locale.ENGLISH, "%s IN (%s)", "id", SqlUtils.placeholders(records.size())), Settings.toArray(presentIds));
    }

    @Override
    public void deleteSent() {
        BoltPlayDatabase db = AppContainer.getInstance(context).getDatabase();
        // Removes only rows where both is_sent and trans_complete equal 1; a row that is sent but
        // not yet completed stays until markComplete flags it.
        db.getIndexMigration()
                .deleteLogs(db,
                        "is_sent = ?" + " AND " + "trans_complete = ?", new String[]{"1", "1"});
    }

    @Override
    public boolean isDuplicate(String itemId) {
        // Always reports false, so no item is treated as a duplicate.
        return false;
    }

    /**
     * Reads the current row into a StoredRecord; callers position the cursor first, as the store's
     * loops do with moveToFirst and moveToNext.
     */
    public static class LogCursor extends CursorWrapper {
        public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        public LogCursor(Cursor cursor) {
            super(cursor);
            // GMT matches the writer in LogValuesMapper, so a time that is stored and then read
            // back keeps the same instant.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        public StoredRecord toLogEntry() {
            String transId = getString(getColumnIndex("trans_id"));
            int retryCount = getInt(getColumnIndex("id"));
            Date logTime = null;
            try {
                // An unparseable log_time leaves logTime null instead of failing the whole read.
                logTime = dateFormat.parse(getString(getColumnIndex("log_time")));
            } catch (ParseException ignored) {
            }
            String itemData = getString(getColumnIndex("content_data"));
            String cachedHistory = getString(getColumnIndex("cached_history"));
            String itemInfo = getString(getColumnIndex("device_status"));
            String action = getString(getColumnIndex("action"));
            String extras = getString(getColumnIndex("extras"));
            return new StoredRecord(transId, retryCount, logTime, itemData, cachedHistory, itemInfo, action, extras);
        }
    }

    public static class LogValuesMapper {
        public SimpleDateFormat dateFormat;
        public JsonMapper converter;

        public LogValuesMapper() {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // The fixed-width, year-first pattern makes the stored text sort in time order, which
            // the log_time DESC ordering in findLatest and getAllLogs depends on.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            converter = new JsonMapper();
        }

        public ContentValues toValues(DownloadLogEvent record) {
            // Values come from JsonMapper's storage form of the event, not from the event itself.
            StoredRecord database = converter.toStorageRecord(record);

            ContentValues result = new ContentValues();
            result.put("action", database.getAction());
            result.put("cached_history", database.getCachedHistory());
            result.put("content_data", database.getContentData());
            result.put("content_id", database.getContentId());
            result.put("device_status", database.getDeviceStatus());
            result.put("log_time", dateFormat.format(database.getLogTime()));
            result.put("trans_id", database.getTransId());
            // Booleans are stored as 1 or 0 so that the is_sent = 0 and trans_complete = 1 filters
            // can match them.
            result.put("is_sent", database.isSent() ? 1 : 0);
            result.put("trans_complete", database.isTransComplete() ? 1 : 0);
            result.put("log_type", database.getLogType());
            result.put("trans_type", database.getTransType());
            result.put("extras", database.getExtras());

            return result;
        }
    }
}
