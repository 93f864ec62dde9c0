/*
 * Feeds small inline playlists and manifests to HlsPlaylistManager, LocalContentServer and
 * MpdParser and checks what they parse out. A master playlist gives one variant per stream entry,
 * and a media playlist gives its segments as variants along with its key URI. The local server
 * turns suffix byte ranges into inclusive start and end offsets. An MPD representation takes its
 * type and width from its adaptation set.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HlsPlaylistManagerTest {

    @Test
    public void masterPlaylistGivesItsVariantsByWidth() {
        HlsPlaylistManager.ParsedPlaylist master = new HlsPlaylistManager().parsePlaylist("#EXTM3U\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow/index.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\nhigh/index.m3u8\n");

        // There is no #EXT-X-ENDLIST tag here, so the playlist is not ended.
        assertFalse(master.isEnded());
        assertEquals(2, master.getVariants().size());
        assertEquals("high/index.m3u8", master.getVariants().get(1).getUrl());
        // The width is the first number of RESOLUTION=1280x720.
        assertEquals(1280, master.getVariants().get(1).getWidth());
    }

    @Test
    public void mediaPlaylistGivesItsSegmentsAndKey() {
        HlsPlaylistManager manager = new HlsPlaylistManager();
        HlsPlaylistManager.ParsedPlaylist media = manager.parsePlaylist("#EXTM3U\n#EXT-X-TARGETDURATION:4\n"
                + "#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\"\n#EXTINF:4.0,\nseg0.ts\n#EXTINF:4.0,\nseg1.ts\n#EXT-X-ENDLIST\n");

        assertTrue(media.isEnded());
        assertEquals("key.bin", media.getFirstTrackUrl());
        // Each #EXTINF segment counts as one entry of getVariants.
        assertEquals(2, media.getVariants().size());
        assertEquals("http://host/v/seg1.ts", manager.resolveUrl("http://host/v/index.m3u8", media.getVariants().get(1).getUrl()));
    }

    @Test
    public void localServerServesTheLastBytesOfASuffixRange() {
        LocalContentServer server = new LocalContentServer(RuntimeEnvironment.getApplication());

        // A suffix of 500 on a 1000-byte body covers 1000 - 500 = 500 through 999, with the end
        // inclusive.
        assertArrayEquals(new long[]{500, 999}, server.parseRange("bytes=-500", 1000));
        // A suffix longer than the body is cut to the whole body, 0 through 999.
        assertArrayEquals(new long[]{0, 999}, server.parseRange("bytes=-1500", 1000));
    }

    @Test
    public void mpdRepresentationTakesItsAdaptationSetsVideoType() {
        // mimeType and width sit only on the AdaptationSet, so the representation has to inherit
        // them.
        Set<MpdParser.MpdRepresentation> representations = new MpdParser().parseRepresentations("<MPD><Period>"
                + "<AdaptationSet mimeType=\"video/mp4\" width=\"1280\">"
                + "<Representation id=\"v1\"><BaseURL>video/720.mp4</BaseURL></Representation>"
                + "</AdaptationSet></Period></MPD>");

        MpdParser.MpdRepresentation video = representations.iterator().next();
        assertEquals(1, representations.size());
        assertEquals(MpdParser.MpdRepresentation.VIDEO_TYPE, video.getType());
        assertEquals(1280, video.getWidth());
    }
}
