package app.logs.impl

import com.cyvobex.cms_core.storage.database.LogRepository
import com.cyvobex.cms_core.storage.model.log.LocalContentLog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The log store keeps every column through Room and deletes only the logs it is handed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LogStoreImplTest {

    private fun log(id: String) = LocalContentLog(
        id, 1700000000L, "m1", "http://cdn/m1.m3u8", 0, 5820, "The Long Voyage", "A crew", "wifi",
        "android", "US", "u-guest", "p1", "free", 1, "download", 3, 4, 12.5f, 2.5f, "boltplay"
    )

    @Test
    fun storesReadsAndDeletesByLog() {
        val store = LogStoreImpl(LogRepository(RuntimeEnvironment.getApplication()).dao)
        store.insertLog(log("a"))
        store.insertLog(log("b"))

        store.deleteLogs(listOf(log("a")))

        // The database is one per process, so other tests' logs may be there too.
        assertEquals(listOf(log("b")), store.getLogs().filter { it.id == "a" || it.id == "b" })
        store.deleteLogs(listOf(log("b")))
    }
}
