/*
 * Schedules one-shot wakeup alarms that broadcast back to this receiver, and on delivery routes
 * each alarm by its action to either the download dispatcher or the tasks manager service. The two
 * schedule helpers differ only in the action string they set.
 */
package com.cyvobex.boltplay.utils.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cyvobex.boltplay.downloader.DownloadDispatcherService;
import com.cyvobex.boltplay.tasksexecutor.TasksManagerService;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String ACTION_DOWNLOAD_MANAGER_ALARM = "ACTION_DOWNLOAD_MANAGER_ALARM";
    private static final String ACTION_TASKS_MANAGER_ALARM = "ACTION_TASKS_MANAGER_ALARM";

    public AlarmReceiver() {

    }

    public static void scheduleDownloadManagerAlarm(Context context, long durationMs) {
        scheduleAlarm(context, ACTION_DOWNLOAD_MANAGER_ALARM, durationMs);
    }

    public static void scheduleAlarm(Context context, String action, long durationMs) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(action);
        // Request code 0 with the same component and action gives a matching PendingIntent, and
        // AlarmManager replaces an alarm whose PendingIntent matches, so each action holds at most
        // one pending alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        // ELAPSED_REALTIME_WAKEUP counts time since boot including sleep and wakes the device, so
        // durationMs is a delay from now: 60000 fires about a minute later.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + durationMs, pendingIntent);
    }

    public static void scheduleTasksManagerAlarm(Context context, long durationMs) {
        scheduleAlarm(context, ACTION_TASKS_MANAGER_ALARM, durationMs);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with no action, or an action not listed below, are ignored.
        if (action == null) return;
        switch (action) {
            case ACTION_DOWNLOAD_MANAGER_ALARM:
                DownloadDispatcherService.sendAlarmReceived(context);
                break;
            case ACTION_TASKS_MANAGER_ALARM:
                TasksManagerService.enqueueAlarm(context);
                break;
        }
    }

}
