/*
 * Builds cache Video rows, runs them through ContentParser and checks the parsed class, the plan
 * ids and the download path. A second test sends a parsed film through a Parcel and reads it back.
 * Both rows share one meta JSON. They differ only in id, stream URL, title, duration and the
 * eighth argument, and that argument alone decides whether a Movie or a DetailedTitle comes out.
 */
package com.cyvobex.ott.app_core.model.mapper

import android.os.Parcel
import app.cache.db.Video
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.Movie
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/** The feed's kind code picks the content type; package and free plans give access, a ppv plan the reference. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentParserTest {

    /**
     * Shared plan list: the free and package plan ids are expected to become the regions, the ppv
     * plan with its hash and price the reference, and download_url the file path.
     */
    private val meta = """{"plans": [{"type": "free", "id": "free"}, {"type": "package", "id": "monthly"},
        {"type": "ppv", "id": "p1", "hash_id": "h1", "price": 2.5}], "download_url": "http://host/m1.mp4"}"""

    @Test
    fun kindCodeAndPlansShapeTheContent() {
        val movie = ContentParser.parseContent(Video("m1", "http://host/m1.m3u8", "Voyage", "d", "t", Date(0), 5820, 10, meta, listOf()))
        assertTrue(movie is Movie)
        assertEquals("m1", movie.token)
        assertEquals(setOf("free", "monthly"), movie.regions)
        // The reference built from the ppv plan is expected to carry type 1.
        assertEquals(1, movie.reference.type)

        val vod = ContentParser.parseContent(Video("v1", "http://host/v1.m3u8", "Doc", "d", "t", Date(0), 600, 2, meta, listOf()))
        assertTrue(vod is DetailedTitle)
        // Only the DetailedTitle exposes filePath, and it takes download_url rather than the m3u8
        // stream URL.
        assertEquals("http://host/m1.mp4", (vod as DetailedTitle).filePath)
        // From a mixed list the filter keeps only the DetailedTitle and drops the Movie.
        assertEquals(listOf(vod), ContentParser.filterVodContent(listOf(movie, vod)))
    }

    @Test
    fun parsedFilmKeepsItsDateThroughAParcel() {
        // A date one day (86,400,000 ms) past the epoch, so a date lost in the parcel and read
        // back as 0 would fail the check.
        val movie = ContentParser.parseContent(Video("m1", "http://host/m1.m3u8", "Voyage", "d", "t", Date(86_400_000), 5820, 10, meta, listOf()))
        // As the "clicked_video" extra travels to the details screen.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(movie, 0)
        // The read starts at the write position unless the parcel is rewound to 0 first.
        parcel.setDataPosition(0)
        val copy = parcel.readParcelable<Content>(Content::class.java.classLoader)!!
        assertEquals(Date(86_400_000), copy.date)
    }
}
