/*
 * Uploads recorded download log events to this device's logs endpoint, in POST batches of up to
 * 30. execute reads unsent events from a LogEventRecorder over the same EventLogStore that
 * LoggerService writes to. It sends each batch as a "data" array built by toJsonArray and
 * actionToJson, marks the batch sent after a 200, and fetches the next batch. It stops at an empty
 * batch or at the first non-200 result, and that result is what the task returns.
 */
package com.cyvobex.boltplay.tasksexecutor.queue.jobs;

import android.content.Context;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyvobex.boltplay.tasksexecutor.task.AuthorizedTask;
import com.cyvobex.boltplay.tasksexecutor.task.Task;
import com.cyvobex.boltplay.tasksexecutor.util.Utils;

import unnamed.CacheAction;
import unnamed.DeletionAction;
import unnamed.DetailInfo;
import unnamed.DownloadLogEvent;
import unnamed.EndEvent;
import unnamed.EventLogStore;
import unnamed.LogEventRecorder;
import unnamed.RateChangeAction;
import unnamed.SegmentInfo;
import unnamed.ServerSyncClient;
import unnamed.StartEvent;

public class LogUploadTask extends AuthorizedTask {
    public LogUploadTask(String name, boolean canConflict, Date date, int maxRetryCount) {
        super(name, canConflict, date, maxRetryCount);
        conflictingTypes.add(UserRegisterTask.class);
    }

    public static Task create(String name, Date date) {
        return new LogUploadTask(name, false, date,
                20);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void start(Context ctx) {
    }

    @Override
    public void stop(Context ctx) {
    }

    @Override
    public int execute(Context ctx) {
        // Stops here with the authorization result when it is not 200.
        int result = super.execute(ctx);
        if(result != 200) {
            return result;
        }


        final String path = String.format(Locale.ENGLISH,
                "bolt_play/v2/user/%s/logs", Utils.getAndroidId(ctx));
        ServerSyncClient connexion = new ServerSyncClient();
        LogEventRecorder recorder = new LogEventRecorder(ctx, new EventLogStore(ctx));
        List<DownloadLogEvent> unsentLog = recorder.getUnsentLogs(30);
        // Set to 200 so the loop can start. If there are no unsent logs, the task returns 200
        // without sending anything.
        result = 200;
        // For example, if getUnsentLogs returns 30, 30 and 10 events and then an empty list, three
        // POSTs are made and 200 is returned. Any non-200 ends the loop at once.
        while(unsentLog != null && !unsentLog.isEmpty() && result == 200) {
            result = connexion.send(ctx, path, "POST",
                    Arrays.asList(
                            new ServerSyncClient.NameValue("data", toJsonArray(unsentLog))
                    )
            );

            if(result == 200) {
                // A batch is marked only after a 200, so a batch whose POST fails stays unsent for
                // a later run.
                recorder.markSentBatch(unsentLog);
                unsentLog = recorder.getUnsentLogs(30);
            }
        }

        return result;
    }

    /**
     * Builds one object per event, with the keys log, content, device and action, plus history and
     * extra when present. A null or empty list gives an empty array. An event that throws
     * JSONException is left out of the array, but it stays in the list that execute passes to
     * markSentBatch.
     */
    public final JSONArray toJsonArray(List<DownloadLogEvent> events) {
        if (events != null && !events.isEmpty()) {
            JSONArray jsonEvents = new JSONArray();
            for (DownloadLogEvent logEvent : events) {
                try {
                    JSONObject obj = new JSONObject();

                    JSONObject logObj = new JSONObject();
                    logObj.put("tran", logEvent.getContentId());
                    // The log object carries the content id under "tran", the retry count under
                    // "id", and the execution date as epoch milliseconds under "time".
                    logObj.put("id", logEvent.getRetryCount());
                    logObj.put("time", logEvent.getExecutionDate().getTime());
                    obj.put("log", logObj);

                    JSONObject contentObj = new JSONObject();
                    contentObj.put("id", logEvent.getItemInfo().getId());
                    contentObj.put("url", logEvent.getItemInfo().getUrl());
                    // Size and duration are sent only when positive. Title, description and
                    // keywords are sent only when non-null and non-empty.
                    if (logEvent.getItemInfo().getSize() > 0) {
                        contentObj.put("size", logEvent.getItemInfo().getSize());
                    }
                    if (logEvent.getItemInfo().getDuration() > 0) {
                        contentObj.put("duration", logEvent.getItemInfo().getDuration());
                    }
                    if (logEvent.getItemInfo().getTitle() != null && !logEvent.getItemInfo().getTitle().isEmpty()) {
                        contentObj.put("title", logEvent.getItemInfo().getTitle());
                    }
                    if (logEvent.getItemInfo().getDescription() != null && !logEvent.getItemInfo().getDescription().isEmpty()) {
                        contentObj.put("description", logEvent.getItemInfo().getDescription());
                    }
                    if (logEvent.getItemInfo().getKeywords() != null && !logEvent.getItemInfo().getKeywords().isEmpty()) {
                        JSONArray keywords = new JSONArray();
                        for (String kw : logEvent.getItemInfo().getKeywords()) {
                            keywords.put(kw);
                        }
                        contentObj.put("keywords", keywords);
                    }
                    contentObj.put("type", logEvent.getItemInfo().getType());
                    obj.put("content", contentObj);

                    JSONObject deviceObj = new JSONObject();
                    deviceObj.put("connectivity", logEvent.getTransferInfo().getSegmentIndex());
                    deviceObj.put("battery", logEvent.getTransferInfo().getSegmentCount());
                    deviceObj.put("storage", logEvent.getTransferInfo().getStartByte());
                    // Included when zero or more, so 0 is sent but a negative value is left out.
                    if (logEvent.getTransferInfo().getEndByte() >= 0) {
                        deviceObj.put("speed", logEvent.getTransferInfo().getEndByte());
                    }
                    deviceObj.put("platform", "android");
                    obj.put("device", deviceObj);

                    // History is optional and is written only when status info exists; its boolean
                    // is sent as 1 or 0.
                    if (logEvent.getStatusInfo() != null) {
                        JSONObject historyObj = new JSONObject();
                        historyObj.put("source", logEvent.getStatusInfo().getSource());
                        historyObj.put("time", logEvent.getStatusInfo().getCacheTime());
                        historyObj.put("neglect_peak", logEvent.getStatusInfo().isNeglectPeak() ? 1 : 0);
                        obj.put("history", historyObj);
                    }

                    obj.put("action", actionToJson(logEvent.getDetail()));

                    if (logEvent.getMessage() != null) {
                        // The message must be a JSON object string. Otherwise JSONException skips
                        // the whole event, not just this key.
                        obj.put("extra", new JSONObject(logEvent.getMessage()));
                    }

                    jsonEvents.put(obj);
                } catch (JSONException e) {
                }
            }
            return jsonEvents;
        }
        return new JSONArray();
    }

    /**
     * Writes "type" and then the fields for that type and subtype. Type 0 with subtype 1 or 2
     * reads StartEvent or EndEvent; type 1 with subtype 1 or 2 reads CacheAction or SegmentInfo;
     * type 2 adds a deletion reason; type 3 adds the old and new rates. Any other combination
     * yields only "type". The runtime class must match the type and subtype, since a
     * ClassCastException is not caught by toJsonArray's JSONException handler.
     */
    public final JSONObject actionToJson(DetailInfo action) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("type", action.getType());
        switch (action.getType()) {
            case 0: {
                if (action.getSubtype() == 1) {
                    StartEvent startAction = (StartEvent)action;
                    obj.put("download_type", startAction.getPriority());
                    obj.put("state", startAction.getState());
                    obj.put("neglect_peak", startAction.isForced() ? 1 : 0);
                } else if (action.getSubtype() == 2) {
                    EndEvent finishAction = (EndEvent)action;
                    obj.put("download_type", finishAction.getPriority());
                    obj.put("status", finishAction.getMaxConnectivity());
                    obj.put("retries", finishAction.getMinConnectivity());
                    obj.put("state", finishAction.getState());
                    obj.put("neglect_peak", finishAction.isNeglectPeak() ? 1 : 0);
                    // The failures array is added only when the content id list is non-null and
                    // non-empty.
                    if (finishAction.getContentIds() != null && !finishAction.getContentIds().isEmpty()) {
                        JSONArray failures = new JSONArray();
                        for (String tran : finishAction.getContentIds()) {
                            failures.put(tran);
                        }
                        obj.put("failures", failures);
                    }
                }
                break;
            }
            case 1: {
                if (action.getSubtype() == 1) {
                    CacheAction startCache = (CacheAction)action;
                    obj.put("cached", startCache.getCached());
                    obj.put("state", startCache.getState());
                } else if (action.getSubtype() == 2) {
                    SegmentInfo segmentCache = (SegmentInfo)action;
                    obj.put("cached", segmentCache.getIndex());
                    obj.put("state", segmentCache.getMarker());
                    obj.put("watched", segmentCache.getStart());
                    obj.put("buffered", segmentCache.getEnd());
                    obj.put("skipped", segmentCache.isFlag() ? 1 : 0);
                }
                break;
            }
            case 2: {
                DeletionAction deleteAction = (DeletionAction)action;
                // The reason is added only when it is non-null and non-empty.
                if (deleteAction.getReason() != null && !deleteAction.getReason().isEmpty()) {
                    obj.put("reason", deleteAction.getReason());
                }
                break;
            }
            case 3: {
                RateChangeAction changeRateAction = (RateChangeAction)action;
                obj.put("old_rate", changeRateAction.getOldRate());
                obj.put("new_rate", changeRateAction.getNewRate());
                break;
            }
        }
        return obj;
    }
}
