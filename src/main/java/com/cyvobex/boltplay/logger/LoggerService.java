/*
 * Queues download log events as background work and, on the worker thread, stores each one through
 * a LogEventRecorder when a boolean resource flag is on. enqueueLog wraps the event in an intent
 * under a private action. onHandleWork hands that intent to handleLogIntent, which unpacks the
 * event, calls storeLogItem, and then asks TasksManagerService to schedule a log upload.
 */
package com.cyvobex.boltplay.logger;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.cyvobex.boltplay.LayoutRes;
import com.cyvobex.boltplay.tasksexecutor.TasksManagerService;

import unnamed.DownloadLogEvent;
import unnamed.EventLogStore;
import unnamed.LogEventRecorder;

/**
 * A {@link JobIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class LoggerService extends JobIntentService {
    private static final String ACTION_LOG =
            "com.cyvobex.boltplay.logger.action.ACTION_LOG";

    private static final String EXTRA_LOG_ITEM =
            "com.cyvobex.boltplay.logger.extra.EXTRA_LOG_ITEM";

    public static void enqueueLog(Context context, DownloadLogEvent logItem) {
        Intent intent = new Intent(context, LoggerService.class);
        intent.setAction(ACTION_LOG);
        intent.putExtra(EXTRA_LOG_ITEM, logItem);

        // JobIntentService expects one job id per service class; this service uses 1003, while
        // TasksManagerService uses 1002.
        JobIntentService.enqueueWork(context, LoggerService.class, 1003, intent);
    }

    public final void storeLogItem(final DownloadLogEvent logItem) {
        // An event that is null, or has a null detail, is dropped without being recorded.
        if (logItem != null && logItem.getDetail() != null) {
            LogEventRecorder recorder = new LogEventRecorder(this, new EventLogStore(this));
            // When this resource boolean is false, the event is discarded.
            if(getResources().getBoolean(LayoutRes.layoutResId)) {
                recorder.processLog(logItem);
            }
        }
    }

    @Override
    public void onHandleWork(Intent intent) {
        handleLogIntent(intent);
    }

    public void handleLogIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOG.equals(action)) {
                final DownloadLogEvent logItem = (DownloadLogEvent) intent.getParcelableExtra(EXTRA_LOG_ITEM);
                storeLogItem(logItem);
                // Runs even when the event was dropped, so every ACTION_LOG intent leads to a
                // send-log request.
                TasksManagerService.enqueueSendLog(this);
            }
        }
    }
}
