/*
 * Robolectric lifecycle plugin. Before each test's application is set up, it nulls the static
 * singletons of AppController, WorkManager, the SDK and its services, empties the SDK's and the
 * app's listener lists, and drops TestDevice's queued work. Private statics are cleared by
 * reflection; statics visible from these packages are assigned directly.
 */
package com.cyvobex.boltplay;

import com.cyvobex.boltplay.downloader.DownloadDispatcherService;
import com.cyvobex.boltplay.events.EventBus;
import com.cyvobex.boltplay.tasksexecutor.TasksManagerService;
import com.cyvobex.ott.app_core.controller.AppController;
import com.cyvobex.ott.app_core.downloads.DownloadManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import unnamed.AppContainer;

/**
 * On a device each start of the app is a new process; Robolectric keeps one for all tests. Before each
 * test's application is created, the process-wide parts that the app and the SDK build once, and the
 * listeners that earlier apps left on them, are dropped, with the service work that a test left queued.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            java.lang.reflect.Field app = AppController.class.getDeclaredField("instance");
            app.setAccessible(true);
            // A null target sets the static field, so the next getInstance finds no instance left
            // from an earlier test.
            app.set(null, null);
            // WorkManager too is built once a process; each test's app starts it anew.
            for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
                java.lang.reflect.Field workManager = androidx.work.impl.WorkManagerImpl.class.getDeclaredField(name);
                workManager.setAccessible(true);
                workManager.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails every test at setup instead of letting state leak
            // between tests.
            throw new AssertionError(e);
        }
        BoltPlaySdk.instance = null;
        AppContainer.instance = null;
        DownloadDispatcherService.dispatcher = null;
        TasksManagerService.manager = null;
        // The EventBus object itself stays; only the listeners that earlier apps registered on it
        // are removed.
        EventBus.getInstance().listeners.clear();
        DownloadManager.Companion.getEventListeners().clear();
        TestDevice.clear();
    }
}
