package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendServer;
import com.cyvobex.boltplay.BoltPlaySdk;
import com.cyvobex.boltplay.TestDevice;
import com.cyvobex.boltplay.downloader.DownloadDispatcherService;
import com.cyvobex.boltplay.tasksexecutor.queue.jobs.SessionRefreshTask;
import com.cyvobex.ott.app_core.AppTestSupport;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = TestDevice.class)
public class DownloadScheduler2Test {

    /**
     * An item that is due now and may run until tomorrow is downloaded, not dropped as expired; once its
     * expiry date has passed, it is removed with its files.
     */
    @Test
    public void anItemWithALatestTimeIsDownloadedBeforeIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(0);
        try {
            TestDevice.prepare(context);
            BoltPlaySdk.ensureStarted(context);
            Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);
            // As BoltPlay.download adds an item, with a latest time as the server's download tasks have.
            DownloadDispatcherService.addDownloadItem(context, "s1", server.url() + "media/sample/index.m3u8",
                    true, new Date(System.currentTimeMillis() - 1000), tomorrow, 1, 3, 100);
            TestDevice.run(DownloadDispatcherService.class);

            DownloadCache cache = AppContainer.getInstance(context).getSettings();
            AppTestSupport.Companion.awaitOnMain(() -> cache.getEntryById("s1") != null);
            CacheEntry entry = cache.getEntryById("s1");
            assertNotNull(entry);
            File index = new File(cache.filePathOf(entry.getMainFile()));
            assertTrue(index.exists());

            // Three days on, the entry's expiry date (DownloadCache.getExpiryDate) is in the past, and the
            // session refresh's cleanup removes it with its files.
            entry.setCreatedAt(new Date(System.currentTimeMillis() - 1000));
            new SessionRefreshTask("refresh", false, new Date(), 1).execute(context);
            assertNull(cache.getEntryById("s1"));
            assertFalse(index.exists());
        } finally {
            server.stop();
        }
    }

}
