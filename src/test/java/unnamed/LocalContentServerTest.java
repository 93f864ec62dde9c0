package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalContentServerTest {

    @Test
    public void servesTheRequestedRangeOfADownloadedFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The container is process-wide; this test builds it over its own application.
        AppContainer.instance = null;
        AppContainer container = AppContainer.getInstance(context);
        try (OutputStream out = new FileOutputStream(StoragePaths.getMediaCacheDir(context) + "c1")) {
            out.write("0123456789".getBytes(StandardCharsets.US_ASCII));
        }
        DownloadItem2 file = new DownloadItem2("c1", "c1", "http://origin.example/c1.mp4", "c1", "video/mp4", 10, 10, 0);
        container.getSettings().addEntry(new CacheEntry("c1", "http://origin.example/c1.mp4", 2, 0, 10,
                new Date(System.currentTimeMillis() + 86400000L), new Date(), false, file, null, 1));

        String url = container.getNotifier().readSetting("c1", 0);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Range", "bytes=2-5");

        assertEquals(206, connection.getResponseCode());
        assertEquals("bytes 2-5/10", connection.getHeaderField("Content-Range"));
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            assertEquals("2345", body.toString("US-ASCII"));
        }
    }
}
