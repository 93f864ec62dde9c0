/*
 * Queues a download item straight into DownloadDispatcherService with a window that opened a
 * second ago and closes in a day. It then runs the service through TestDevice and waits until
 * AppContainer's settings hold an entry for the item's id. The playlist comes from the backend's
 * media path on a free port. The server is stopped in finally even when the wait or the assert
 * throws.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import backend.BackendServer;
import com.cyvobex.boltplay.BoltPlaySdk;
import com.cyvobex.boltplay.TestDevice;
import com.cyvobex.boltplay.downloader.DownloadDispatcherService;
import com.cyvobex.ott.app_core.AppTestSupport;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * TestDevice is installed as a Robolectric shadow, and a plain Application is used in place of the
 * app's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = TestDevice.class)
public class DownloadScheduler2Test {

    /** An item that is due now and may run until tomorrow is downloaded, not dropped as expired. */
    @Test
    public void anItemWithALatestTimeIsDownloadedBeforeIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(0);
        try {
            TestDevice.prepare(context);
            BoltPlaySdk.ensureStarted(context);
            // 86400000 ms is 24 hours, so the item's latest time is one day ahead.
            Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);
            // As BoltPlay.download adds an item, with a latest time as the server's download tasks have.
            DownloadDispatcherService.addDownloadItem(context, "s1", server.url() + "media/sample/index.m3u8",
                    true, new Date(System.currentTimeMillis() - 1000), tomorrow, 1, 3, 100);
            TestDevice.run(DownloadDispatcherService.class);

            // The wait's result is not checked; the assert after it fails if the entry never
            // appeared.
            AppTestSupport.Companion.awaitOnMain(() -> AppContainer.getInstance(context).getSettings().getEntryById("s1") != null);
            assertNotNull(AppContainer.getInstance(context).getSettings().getEntryById("s1"));
        } finally {
            server.stop();
        }
    }
}
