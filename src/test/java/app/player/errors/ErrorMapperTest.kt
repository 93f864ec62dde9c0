/*
 * Unit tests of how ErrorMapper maps player and provider errors to the app's error types. pkError
 * builds fatal errors with a fixed message, so only the type and the exception vary.
 */
package app.player.errors

import app.player.state.ContentError
import app.player.state.GenericError
import app.player.state.NetworkError
import app.player.state.ServerError
import com.kaltura.android.exoplayer2.upstream.HttpDataSource
import com.kaltura.playkit.PKError
import com.kaltura.playkit.player.PKPlayerErrorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ErrorMapperTest {

    private fun pkError(type: PKPlayerErrorType, exception: Throwable?) =
        PKError(type, PKError.Severity.Fatal, "failed", exception)

    @Test
    fun sourceErrorsMapByTheirCause() {
        // The HTTP response error sits one level down, as the cause of an IllegalStateException,
        // and still gives a ServerError.
        val server = ErrorMapper.fromPkError(pkError(PKPlayerErrorType.SOURCE_ERROR,
            IllegalStateException(HttpDataSource.InvalidResponseCodeException(404))))
        assertTrue(server is ServerError)
        assertEquals(7000, server.errorCode)

        val network = ErrorMapper.fromPkError(pkError(PKPlayerErrorType.SOURCE_ERROR,
            HttpDataSource.HttpDataSourceException("no route")))
        assertTrue(network is NetworkError)

        val content = ErrorMapper.fromPkError(pkError(PKPlayerErrorType.RENDERER_ERROR, null))
        assertTrue(content is ContentError)
        // With no exception, the category is the error type's name.
        assertEquals("RENDERER_ERROR", content.errorCategory)
    }

    @Test
    fun providerErrorsMapByCodeAndName() {
        assertTrue(ErrorMapper.fromOvpException(OvpException(533, "Blocked")) is GenericError)
        // This case and the one above differ in code and name, and they map to different types.
        val ovp = ErrorMapper.fromOvpException(OvpException(null, "OVPError"))
        assertTrue(ovp is ContentError)
        assertEquals(7000, ovp.errorCode)
        assertTrue(ErrorMapper.fromOvpException(null) is NetworkError)
    }
}
