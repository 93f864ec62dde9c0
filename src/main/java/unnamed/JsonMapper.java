package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapper {

    public JsonMapper() {
    }

    public DownloadRecord parseFile(JSONObject obj) {
        try {
            // The id is the only required key; without it the whole file parses to null, while
            // other missing strings become null and missing numbers -1.
            String id = obj.getString("id");
            String url = obj.has("url") ? obj.getString("url") : null;
            long size = obj.has("size") ? obj.getLong("size") : -1;
            String title = obj.has("title") ? obj.getString("title") : null;
            String description = obj.has("description") ? obj.getString("description") : null;
            // Keywords stay null when the key is absent, distinct from an empty list.
            List<String> keywords = null;
            if (obj.has("keywords")) {
                keywords = new ArrayList();
                JSONArray jsonKeywords = obj.getJSONArray("keywords");
                for (int i = 0; i < jsonKeywords.length(); i++)
                    keywords.add(jsonKeywords.getString(i));
            }
            long duration = obj.has("duration") ? obj.getLong("duration") : -1;
            // A missing content_type becomes -2.
            int type = -2;
            if (obj.has("content_type"))
                type = obj.getInt("content_type");
            return new DownloadRecord(id, url, type, duration, size, title, description, keywords);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Never returns null; a missing or unreadable reason just yields an action with a null reason.
     */
    public final DeletionAction parseDeletion(JSONObject obj) {
        String reason = null;
        if (obj.has("deletion_reason")) {
            try {
                reason = obj.getString("deletion_reason");
            } catch (JSONException e) {}
        }
        return new DeletionAction(reason);
    }

    public ByteRange parseConnectivity(JSONObject obj) {
        try {
            // Missing keys default to connectivity 3, battery 0, storage 0 and speed -1, passed to
            // ByteRange in that order; connectivityToJson reads them back through getSegmentIndex,
            // getSegmentCount, getStartByte and getEndByte.
            int connectivity = obj.has("connectivity") ? obj.getInt("connectivity") : 3;
            int batteryLevel = obj.has("battery_percentage") ? obj.getInt("battery_percentage") : 0;
            long availableStorage = obj.has("available_storage") ? obj.getLong("available_storage") : 0;
            long internetSpeed = obj.has("internet_speed") ? obj.getLong("internet_speed") : -1;
            return new ByteRange(connectivity, batteryLevel, availableStorage, internetSpeed);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject connectivityToJson(ByteRange connectivity) {
        if (connectivity == null)
            return null;
        try {
            JSONObject json = new JSONObject();
            // Negative values are left out, so parsing them back gives the defaults above;
            // internet_speed is always written, even when -1.
            if (connectivity.getSegmentIndex() >= 0)
                json.put("connectivity", connectivity.getSegmentIndex());
            if (connectivity.getSegmentCount() >= 0)
                json.put("battery_percentage", connectivity.getSegmentCount());
            if (connectivity.getStartByte() >= 0)
                json.put("available_storage", connectivity.getStartByte());
            json.put("internet_speed", connectivity.getEndByte());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject actionToJson(DetailInfo detailInfo) {
        if (detailInfo == null)
            return null;
        // Action 0 is a download, as EndEvent when the transaction type is 2 and StartEvent
        // otherwise; action 1 is SegmentInfo for 2 and CacheAction otherwise; 2 is deletion, 3 a
        // rate change and anything else null. The cast throws if the object's class does not match
        // its codes.
        switch (detailInfo.getActionType()) {
            case 0:
                if (detailInfo.getTransactionType() == 2)
                    return downloadToJson((EndEvent)detailInfo);
                else
                    return simpleDownloadToJson((StartEvent)detailInfo);
            case 1:
                if (detailInfo.getTransactionType() == 2)
                    return watchToJson((SegmentInfo)detailInfo);
                else
                    return cacheToJson((CacheAction)detailInfo);
            case 2:
                return deletionToJson((DeletionAction)detailInfo);
            case 3:
                return rateChangeToJson((RateChangeAction)detailInfo);
            default: return null;
        }
    }

    public final JSONObject downloadToJson(EndEvent log) {
        try {
            JSONObject json = new JSONObject();
            json.put("action_type", log.getActionType());
            json.put("transaction_type", log.getTransactionType());
            // Field names and getters differ: download_result comes from getMaxConnectivity,
            // download_type from getPriority, retries from getMinConnectivity and failures_reasons
            // from getContentIds, and parseDownload reads the same keys back.
            json.put("download_result", log.getMaxConnectivity());
            json.put("download_type", log.getPriority());
            json.put("neglect_peak", log.isNeglectPeak() ? 1 : 0);
            List<String> failures = log.getContentIds();
            // Failures are written only when there is at least one, so an empty list comes back
            // from parsing as null.
            if (failures != null && !failures.isEmpty()) {
                JSONArray jsonFailures = new JSONArray();
                for (String failure : failures)
                    jsonFailures.put(failure);
                json.put("failures_reasons", jsonFailures);
            }
            json.put("retries", log.getMinConnectivity());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public final EndEvent parseDownload(JSONObject obj) {
        try {
            // retries, download_result, download_type and neglect_peak are all required; any one
            // missing makes the whole result null.
            int retries        = obj.getInt("retries");
            int downloadResult = obj.getInt("download_result");
            List<String> failures = null;
            if (obj.has("failures_reasons")) {
                failures = new ArrayList();
                JSONArray jsonFailures = obj.getJSONArray("failures_reasons");
                for (int i = 0; i < jsonFailures.length(); i++)
                    failures.add(jsonFailures.getString(i));
            }
            int  priority = obj.getInt("download_type");
            // Only the value 1 counts as true; 0, 2 or any other number is false.
            boolean neglectPeak = obj.getInt("neglect_peak") == 1 ? true : false;
            return new EndEvent(retries, downloadResult, failures, priority, neglectPeak);
        } catch (JSONException e) {
            return null;
        }
    }

    public final JSONObject simpleDownloadToJson(StartEvent log) {
        try {
            JSONObject json = new JSONObject();
            json.put("action_type",    log.getActionType());
            json.put("transaction_type", log.getTransactionType());
            json.put("download_type", log.getPriority());
            // The neglect_peak key is filled from isForced and read back by parseSimpleDownload as
            // the second constructor argument.
            json.put("neglect_peak",  log.isForced() ? 1 : 0);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public final StartEvent parseSimpleDownload(JSONObject obj) {
        try {
            int  priority = obj.getInt("download_type");
            boolean neglectPeak = obj.getInt("neglect_peak") == 1 ? true : false;
            return new StartEvent(priority, neglectPeak);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject cacheRuleToJson(CacheRule rule) {
        if (rule == null)
            return null;
        try {
            JSONObject json = new JSONObject();
            json.put("cache_time",   rule.getCacheTime());
            json.put("neglect_peak", rule.isNeglectPeak() ? 1 : 0);
            // The source is written only when non-empty, while cache_time and neglect_peak are
            // always present.
            if (rule.getSource() != null && !rule.getSource().isEmpty())
                json.put("caching_source", rule.getSource());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public CacheRule parseCacheRule(JSONObject obj) {
        try {
            long cacheTime = obj.getLong("cache_time");
            // caching_source is read as a required key, so JSON without it yields a null rule.
            String cachingSource = obj.getString("caching_source");
            boolean neglectPeak = obj.getInt("neglect_peak") == 1 ? true : false;
            return new CacheRule(cachingSource, cacheTime, neglectPeak);
        } catch (JSONException e) {
            return null;
        }
    }

    public final JSONObject rateChangeToJson(RateChangeAction log) {
        try {
            JSONObject json = new JSONObject();
            json.put("action_type", log.getActionType());
            json.put("transaction_type", log.getTransactionType());
            json.put("old_rate",  log.getOldRate());
            // The new rate is stored under "new_date", and parseRateChange reads that same key, so
            // both must change together.
            json.put("new_date",  log.getNewRate());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public final RateChangeAction parseRateChange(JSONObject obj) {
        try {
            double oldRate = obj.getDouble("old_rate");
            double newData = obj.getDouble("new_date");
            return new RateChangeAction(oldRate, newData);
        } catch (JSONException e) {
            return null;
        }
    }

    public final JSONObject watchToJson(SegmentInfo watch) {
        try {
            JSONObject json = new JSONObject();
            json.put("action_type", watch.getActionType());
            json.put("transaction_type", watch.getTransactionType());
            json.put("cached_percentage",  watch.getIndex());
            json.put("watched_percentage", watch.getStart());
            json.put("buffered_percentage",watch.getEnd());
            // is_skipped is a JSON boolean, read back with getBoolean rather than as 0 or 1.
            json.put("is_skipped", watch.isFlag());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public final SegmentInfo parseWatch(JSONObject obj) {
        try {
            int cachedPercentage   = obj.getInt("cached_percentage");
            float watchedPercentage = (float) obj.getDouble("watched_percentage");
            // buffered_percentage is optional and defaults to 0, while the other three keys are
            // required; both percentages are narrowed from double to float.
            float bufferedPercentage =(float)obj.optDouble("buffered_percentage", 0);
            boolean isSkipped       = obj.getBoolean("is_skipped");
            return new SegmentInfo(cachedPercentage, watchedPercentage,
                    bufferedPercentage, isSkipped);
        } catch (JSONException e) {
            return null;
        }
    }

    public final JSONObject cacheToJson(CacheAction cache) {
        try {
            JSONObject json = new JSONObject();
            json.put("action_type", cache.getActionType());
            json.put("transaction_type", cache.getTransactionType());
            json.put("cached_percentage",  cache.getCached());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public final CacheAction parseCache(JSONObject obj) {
        try {
            int cachedPercentage = obj.getInt("cached_percentage");
            return new CacheAction(cachedPercentage);
        } catch (Exception e) {
            return null;
        }
    }

    public final JSONObject deletionToJson(DeletionAction delete) {
        try {
            JSONObject json = new JSONObject();
            json.put("action_type", delete.getActionType());
            json.put("transaction_type", delete.getTransactionType());
            // A null reason is left out, and parseDeletion then sets the reason to null again.
            if (delete.getReason() != null)
                json.put("deletion_reason",  delete.getReason());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject fileToJson(DownloadRecord di) {
        if (di == null)
            return null;
        try {
            JSONObject json = new JSONObject();
            json.put("id",     di.getId());
            // id and url are always put, but org.json drops a key whose value is null, so a null
            // id gives JSON that parseFile rejects and a null url reads back as null.
            json.put("url",    di.getUrl());
            if (di.getDescription() != null && !di.getDescription().isEmpty())
                json.put("description", di.getDescription());
            if (di.getTitle() != null && !di.getTitle().isEmpty())
                json.put("title", di.getTitle());
            // Negative size or duration is left out and comes back from parseFile as -1.
            if (di.getSize() >= 0)
                json.put("size", di.getSize());
            if (di.getDuration() >= 0)
                json.put("duration", di.getDuration());
            json.put("content_type", di.getContentType());

            List<String> keywords = di.getKeywords();
            if (keywords != null && !keywords.isEmpty()) {
                JSONArray jsonKeywords = new JSONArray();
                for (String keyword : keywords)
                    jsonKeywords.put(keyword);
                json.put("keywords", jsonKeywords);
            }
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Parses a json attached to a log download request
     */
    public DetailInfo parseAction(JSONObject json) {
        try {
            // Both type codes are required; missing either gives null.
            int action = json.getInt("action_type");
            int transaction = json.getInt("transaction_type");

            switch (action) {
                case 0:
                    if (transaction == 2)
                        return parseDownload (json);
                    else
                        return parseSimpleDownload (json);

                case 1:
                    if (transaction == 2)
                        return parseWatch  (json);
                    else
                        return parseCache  (json);

                case 2:
                    return parseDeletion(json);

                case 3:
                    return parseRateChange(json);
            }
        } catch (JSONException e) {
            return null;
        }
        // Action codes outside 0 to 3 leave the switch and give null.
        return null;
    }

    /**
     * Map record to/from entity
     */
    public DownloadLogEvent toDownloadRecord(StoredRecord rec) {
        // Each JSON column is parsed on its own, and invalid text in one column only nulls that
        // part of the event.
        String itemId = rec.getItemId();
        int seqId = rec.getSequenceId();
        String message = rec.getExtras();
        Date executionDate = rec.getExecutionDate();
        DownloadRecord di;
        try {
            String file = rec.getItemInfo();
            di = file != null ? parseFile(new JSONObject(file)) : null;
        } catch (JSONException e) {
            di = null;
        }
        CacheRule cr;
        try {
            String rule = rec.getCacheRule();
            cr = rule != null ? parseCacheRule(new JSONObject(rule)) : null;
        } catch (JSONException e) {
            cr = null;
        }
        ByteRange br;
        try {
            String connectivity = rec.getConnectivity();
            br = connectivity != null ? parseConnectivity(new JSONObject(connectivity)) : null;
        } catch (JSONException e) {
            br = null;
        }
        DetailInfo action;
        try {
            String detail = rec.getDetail();
            action = detail != null ? parseAction(new JSONObject(detail)) : null;
        } catch (JSONException e) {
            action = null;
        }
        return new DownloadLogEvent(itemId, seqId, executionDate, di, cr, br, action, message);
    }

    public StoredRecord toStorageRecord(DownloadLogEvent event) {
        // Every *ToJson method returns null for a null argument, so absent parts become null
        // columns instead of failing.
        JSONObject jsonDetail   = actionToJson(event.getDetail());
        String detail           = jsonDetail   != null ? jsonDetail.toString()   : null;
        JSONObject jsonCr       = cacheRuleToJson(event.getStatusInfo());
        String cr               = jsonCr       != null ? jsonCr.toString()       : null;
        JSONObject jsonItemInfo = fileToJson(event.getItemInfo());
        String itemInfo         = jsonItemInfo != null ? jsonItemInfo.toString() : null;
        JSONObject jsonConn     = connectivityToJson(event.getTransferInfo());
        String connectivity     = jsonConn     != null ? jsonConn.toString()     : null;
        Date executionDate      = event.getExecutionDate();
        String contentId        = event.getContentId();
        boolean resumable       = event.isResumable();
        int status              = event.getDownloadStatus();
        int subPercent          = event.getCachedPercentage();
        String itemId       = event.getItemId();
        String message      = event.getMessage();
        return new StoredRecord(itemId,
                contentId,
                -1,
                executionDate,
                itemInfo,
                cr,
                connectivity,
                detail,
                message,
                false,
                status,
                subPercent,
                resumable);
    }
}
