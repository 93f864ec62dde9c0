/*
 * Robolectric test that starts the SDK once and then drives its services by hand through
 * TestDevice's recorded job work. Each step fires one trigger: the SDK start, a connectivity
 * broadcast, the tasks alarm and a local-path lookup. It then drains the queue of the service
 * expected to react and asserts exactly one intent each time. TestDevice.prepare runs before the
 * SDK starts so the SDK sees permissions, battery and storage, and the probe proxy stays open for
 * the whole test.
 */
package com.cyvobex.boltplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cyvobex.boltplay.downloader.DownloadDispatcherService;
import com.cyvobex.boltplay.logger.LoggerService;
import com.cyvobex.boltplay.tasksexecutor.TasksManagerService;

import java.io.Closeable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Once the SDK starts, its services and receivers run: the network
 * receiver that it registers and the alarm that its tasks set queue work for the services, and a
 * download log goes through the log service on to a log upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = TestDevice.class)
public class BoltPlaySdkTest {

    @Test
    public void theServicesAndReceiversRunOnceStarted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // try-with-resources closes the proxy and clears its system properties even when an
        // assertion fails.
        try (Closeable internet = TestDevice.internet()) {
            TestDevice.prepare(context);
            BoltPlaySdk.ensureStarted(context);
            // run drains that service's queue, so each later count covers only work queued since
            // the previous run of the same service.
            assertEquals(1, TestDevice.run(DownloadDispatcherService.class));
            assertEquals(1, TestDevice.run(TasksManagerService.class));

            Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            context.sendBroadcast(connected);
            // Broadcast delivery is posted to the main looper; idling it lets the SDK's registered
            // receiver run before the queues are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, TestDevice.run(DownloadDispatcherService.class));
            assertEquals(1, TestDevice.run(TasksManagerService.class));

            ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            // The action is checked before firing, so an unrelated alarm scheduled first fails
            // here rather than at a later count.
            assertEquals("ACTION_TASKS_MANAGER_ALARM", shadowOf(alarm.operation).getSavedIntent().getAction());
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, TestDevice.run(TasksManagerService.class));

            // Asking a built HLS item for its local path is the step that sends a download log
            // towards the logger service.
            BoltPlay.newBuilder(context).setContentId("c1").setFile("http://127.0.0.1:1/c1.m3u8")
                    .setContentType(BoltPlay.ContentType.HLS).build().getLocalPath();
            assertEquals(1, TestDevice.run(LoggerService.class));
            // Running the logger service leaves a send-log intent queued for the tasks service,
            // which is only inspected, not run.
            assertEquals("com.cyvobex.boltplay.server.ACTION_SEND_LOG",
                    TestDevice.pending(TasksManagerService.class).get(0).getAction());
        }
    }
}
