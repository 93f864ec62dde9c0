/*
 * Keeps one stored SDK instance through ensureStarted, and building it runs setup: settings are
 * cleared, storage is initialized, a receiver for connectivity and Wi-Fi state changes is
 * registered on the application context, and application-started work is enqueued for the download
 * and task services.
 */
package com.cyvobex.boltplay;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.cyvobex.boltplay.downloader.DownloadDispatcherService;
import com.cyvobex.boltplay.tasksexecutor.TasksManagerService;
import com.cyvobex.boltplay.utils.receivers.ConnectivityReceiver;
import com.cyvobex.boltplay.storage.initializer.StorageInitializer;

import unnamed.AppContainer;
import unnamed.InitGuard;

public class BoltPlaySdk {
    public static BoltPlaySdk instance;

    public BoltPlaySdk(Context context) {
        setup(context);
    }

    /**
     * Callable on its own, apart from the constructor; each call registers another receiver on the
     * application context.
     */
    public static void setup(Context context) {
        Context applicationContext = context.getApplicationContext();
        AppContainer.getInstance(applicationContext).clearSettings();
        StorageInitializer.initialize(applicationContext);
        // Since Android 7 connectivity changes reach only receivers registered at run time.
        IntentFilter networkChanges = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChanges.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        applicationContext.registerReceiver(new ConnectivityReceiver(), networkChanges);
        DownloadDispatcherService.sendApplicationStarted(applicationContext);
        TasksManagerService.enqueueAppStarted(applicationContext);
    }

    public static void ensureStarted(Context context) {
        if (instance == null) {
            synchronized (BoltPlaySdk.class) {
                // The repeated check under the lock stops two racing threads from both
                // constructing; when canInitialize refuses, instance stays null and a later call
                // tries again.
                if (instance == null && InitGuard.canInitialize(context)) {
                    instance = new BoltPlaySdk(context);
                }
            }
        }
    }
}
