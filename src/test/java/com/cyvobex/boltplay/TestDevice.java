/*
 * Robolectric shadow of the platform JobScheduler that records each enqueued work item as a
 * service class name and its intent in one static list. It also carries the static helpers the SDK
 * tests use. A test calls prepare before starting the SDK and opens internet around server work.
 * It calls run per service to execute that work synchronously on the test thread, and pending to
 * look at what is still queued. FreshProcessPlugin calls clear before the next test.
 */
package com.cyvobex.boltplay;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;


import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowStatFs;

/**
 * What a device gives the SDK and Robolectric doesn't. Robolectric's JobScheduler drops the work that
 * JobIntentService enqueues; this shadow keeps it, and {@link #run} hands it to the services as the
 * system does: the service is created, given its work in order, and destroyed.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class TestDevice extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    /**
     * Each entry is {service class name as a String, Intent} in enqueue order, shared by all
     * shadow instances and guarded by locking the list itself.
     */
    private static final List<Object[]> queued = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        synchronized (queued) {
            queued.add(new Object[] {job.getService().getClassName(), work.getIntent()});
        }
        // The work is still handed to Robolectric's own shadow, so the return value and its
        // scheduler state are what that shadow produces.
        return super.enqueue(job, work);
    }

    /** Runs the queued work of the given service until none is left; returns how many intents ran. */
    public static int run(Class<?> service) throws Exception {
        int count = 0;
        while (true) {
            Intent next = null;
            synchronized (queued) {
                // Only the oldest entry for this service is taken and removed under the lock; the
                // service runs outside the lock, so work it enqueues is found on the next pass.
                for (Iterator<Object[]> it = queued.iterator(); it.hasNext(); ) {
                    Object[] work = it.next();
                    if (work[0].equals(service.getName())) {
                        next = (Intent) work[1];
                        it.remove();
                        break;
                    }
                }
            }
            // An empty queue returns 0. Work a service queues for itself is run and counted in the
            // same call: if the first intent queues one more, the call returns 2.
            if (next == null) return count;
            @SuppressWarnings("unchecked")
            ServiceController<?> controller = Robolectric.buildService((Class<android.app.Service>) service).create();
            // getMethod finds only public methods, so the service must expose onHandleWork(Intent)
            // as public or this throws NoSuchMethodException.
            service.getMethod("onHandleWork", Intent.class).invoke(controller.get(), next);
            // Each intent gets a fresh service instance that is created, given one intent and
            // destroyed, so no instance fields carry over from one intent to the next.
            controller.destroy();
            count++;
        }
    }

    /** The work that is queued for a service, not yet run. */
    public static List<Intent> pending(Class<?> service) {
        // Returns a new list in enqueue order and leaves the queue untouched.
        List<Intent> intents = new ArrayList<>();
        synchronized (queued) {
            for (Object[] work : queued) if (work[0].equals(service.getName())) intents.add((Intent) work[1]);
        }
        return intents;
    }

    /**
     * The SDK probes http://www.google.com for internet access before its server tasks; here the
     * probe goes to a loopback proxy that answers it (loopback addresses go direct). Close to end.
     */
    public static Closeable internet() throws IOException {
        // Port 0 binds any free port, which is read back below for the proxy property.
        ServerSocket proxy = new ServerSocket(0);
        Thread answer = new Thread(() -> {
            while (!proxy.isClosed()) {
                try (Socket socket = proxy.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads and discards request lines up to the blank line that ends the headers;
                    // any body is ignored.
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) { }
                    // Every request gets an empty 204 whatever its host or path, and the try block
                    // then closes the socket.
                    socket.getOutputStream().write("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n".getBytes());
                } catch (IOException e) {
                    // closed, or a probe that went away
                }
            }
        });
        // Daemon so an unclosed proxy can't keep the JVM alive; closing the server socket makes
        // accept throw, and the loop then ends.
        answer.setDaemon(true);
        answer.start();
        // These JVM-wide properties send plain HTTP connections made through java.net to the proxy
        // until the returned Closeable clears them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
        return () -> {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            proxy.close();
        };
    }

    /**
     * Package-private so FreshProcessPlugin can drop the work that a test left queued.
     */
    static void clear() {
        synchronized (queued) {
            queued.clear();
        }
    }

    /** The device's state that the SDK reads before it downloads. */
    public static void prepare(Context context) throws Exception {
        // Normal permissions are granted at install when the manifest asks for them.
        String[] requested = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Wi-Fi state access is granted only when the manifest requests it; a null requested list
        // counts as not requested.
        Shadows.shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setAccessWifiStatePermission(
                requested != null && Arrays.asList(requested).contains(Manifest.permission.ACCESS_WIFI_STATE));
        // A device always holds the sticky battery broadcast, which Robolectric's lacks,
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // and mounted external storage with room on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1,048,576 blocks in all, with half of them (524,288) both free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }
}
