/*
 * Runs background actions against one shared TasksManager. Each static enqueue helper builds an
 * intent carrying one action string and queues it under job id 1002. On the worker thread,
 * onHandleWork goes through handleIntentSafely to dispatchAction, which maps the action to a
 * single handler. Each handler fetches the lazily built manager and calls one of its start or
 * scheduling methods. A null intent or an unknown action does nothing.
 */
package com.cyvobex.boltplay.tasksexecutor;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import unnamed.TaskStore;
import unnamed.TasksManager;

public class TasksManagerService extends JobIntentService {
    /**
     * Created on the first getInstance call and then shared by every handler.
     */
    public static TasksManager manager;

    /**
     * Double-checked locking keeps two concurrent first calls from building two managers. With a
     * null context and no manager yet, it returns null.
     */
    public static TasksManager getInstance(Context context) {
        if (manager == null && context != null) {
            synchronized(TasksManagerService.class) {
                if (manager == null) {
                    // The manager holds the application context rather than this service, which
                    // only lives for the length of its jobs.
                    Context app = context.getApplicationContext();
                    manager = new TasksManager(app, new TaskStore(app));
                }
            }
        }
        return manager;
    }

    public static void enqueueAlarm(Context context) {
        Intent intent = new Intent(context, TasksManagerService.class);
        intent.setAction("com.cyvobex.boltplay.server.ACTION_ALARM_RECEIVED");
        // All helpers here use job id 1002, because JobIntentService expects one job id for each
        // service class.
        JobIntentService.enqueueWork(context, TasksManagerService.class, 1002, intent);
    }

    public static void enqueueDownloadTasks(Context context) {
        Intent intent = new Intent(context, TasksManagerService.class);
        intent.setAction("com.cyvobex.boltplay.server.ACTION_GET_DOWNLOAD_TASKS");
        JobIntentService.enqueueWork(context, TasksManagerService.class, 1002, intent);
    }

    public static void enqueuePushedContent(Context context) {
        Intent intent = new Intent(context, TasksManagerService.class);
        intent.setAction("com.cyvobex.boltplay.server.ACTION_GET_PUSHED_CONTENT");
        JobIntentService.enqueueWork(context, TasksManagerService.class, 1002, intent);
    }

    public static void enqueueNetworkConnected(Context context) {
        Intent intent = new Intent(context, TasksManagerService.class);
        intent.setAction("com.cyvobex.boltplay.server.ACTION_NETWORK_CONNECTED");
        JobIntentService.enqueueWork(context, TasksManagerService.class, 1002, intent);
    }

    public static void enqueueSendLog(Context context) {
        Intent intent = new Intent(context, TasksManagerService.class);
        intent.setAction("com.cyvobex.boltplay.server.ACTION_SEND_LOG");
        JobIntentService.enqueueWork(context, TasksManagerService.class, 1002, intent);
    }

    public static void enqueueAppStarted(Context context) {
        Intent intent = new Intent(context, TasksManagerService.class);
        intent.setAction("com.cyvobex.boltplay.server.ACTION_APPLICATION_STARTED");
        JobIntentService.enqueueWork(context, TasksManagerService.class, 1002, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        handleIntentSafely(intent);
    }

    public final void runAlarm() {
        getInstance(this).start();
    }

    /**
     * Every action string is distinct, so the order of these checks does not change the result.
     * ACTION_PUSH_REGISTER is handled here, but none of the enqueue helpers above sends it.
     */
    public final void dispatchAction(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.cyvobex.boltplay.server.ACTION_APPLICATION_STARTED".equals(action)) {
                onAppStarted();
            } else if ("com.cyvobex.boltplay.server.ACTION_SEND_LOG".equals(action)) {
                onSendLog();
            } else if ("com.cyvobex.boltplay.server.ACTION_ALARM_RECEIVED".equals(action)) {
                runAlarm();
            } else if ("com.cyvobex.boltplay.server.ACTION_NETWORK_CONNECTED".equals(action)) {
                onNetworkConnected();
            } else if ("com.cyvobex.boltplay.server.ACTION_PUSH_REGISTER".equals(action)) {
                onPushRegister();
            } else if ("com.cyvobex.boltplay.server.ACTION_GET_PUSHED_CONTENT".equals(action)) {
                onPushedContent();
            } else if ("com.cyvobex.boltplay.server.ACTION_GET_DOWNLOAD_TASKS".equals(action)) {
                onDownloadTasks();
            }
        }
    }

    public final void onAppStarted() {
        getInstance(this).onAppStarted();
    }

    public final void onDownloadTasks() {
        getInstance(this).scheduleDownloads();
    }

    public final void onPushedContent() {
        getInstance(this).schedulePushedTask();
    }

    /**
     * A connectivity event only resets the manager's retry delay; it does not start any work by
     * itself.
     */
    public final void onNetworkConnected() {
        getInstance(this).resetRetryDelay();
    }

    public final void onPushRegister() {
        getInstance(this).scheduleSavePushToken();
    }

    public final void onSendLog() {
        getInstance(this).scheduleSendLog();
    }

    /**
     * Only Exception subclasses are caught, so a failing action ends its job without crashing the
     * service, while an Error still propagates.
     */
    public void handleIntentSafely(Intent intent) {
        try {
            dispatchAction(intent);
        } catch(Exception e) {
            // errors while handling an action are ignored
        }
    }
}
