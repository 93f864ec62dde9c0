package app.player.errors

import app.player.state.ContentError
import app.player.state.GenericError
import app.player.state.NetworkError
import app.player.state.PlayerError
import app.player.state.ServerError
import com.kaltura.android.exoplayer2.upstream.HttpDataSource
import com.kaltura.playkit.PKError
import com.kaltura.playkit.player.y

// Maps raw Player SDK errors to typed [PlayerError] subclasses.
class ErrorMapper {

    companion object {

        /**
         * Only a 7000 code can become a ServerError or NetworkError. Every other code becomes a
         * ContentError carrying that code and the enum name.
         */
        fun fromPkError(pkError: PKError): PlayerError {
            // Error types the player enum does not know fall back to UNEXPECTED
            val errorType = try {
                enumValueOf<y>(pkError.errorType.name)
            } catch (e: Exception) {
                y.UNEXPECTED
            }

            // This is null when there is no exception or it has no cause. Neither 7000 check can
            // then match, so the error becomes a ContentError.
            val rootCause = pkError.exception?.cause
            val isHttpError = errorType.l == 7000 &&
                    rootCause is HttpDataSource.InvalidResponseCodeException
            val isNetworkError = errorType.l == 7000 &&
                    pkError.exception is HttpDataSource.HttpDataSourceException

            // The HTTP check runs first. A 7000 error whose cause is an invalid response code
            // becomes a ServerError even if the exception also matches the network check.
            return when {
                isHttpError -> ServerError(
                    code = errorType.l,
                    message = errorType.name,
                )
                isNetworkError -> NetworkError(
                    code = errorType.l,
                    message = errorType.name,
                )
                else -> ContentError(
                    code = errorType.l,
                    message = errorType.name,
                )
            }
        }

        /**
         * A null exception has neither code nor name, so it becomes a plain NetworkError.
         */
        fun fromOvpException(ovpException: OvpException?): PlayerError {
            val code = ovpException?.code
            val errorName = ovpException?.errorName
            return when {
                // Code 533 wins over every name check and keeps the name only when there is one.
                code == 533 -> {
                    if (errorName != null) {
                        GenericError(code = 533, message = errorName)
                    } else {
                        GenericError(code = 533)
                    }
                }
                // An "OVPError" without a numeric code is reported as 7000.
                errorName == "OVPError" -> ContentError(
                    code = code ?: 7000,
                    message = errorName,
                )
                code != null && errorName != null -> ContentError(
                    code = code,
                    message = errorName,
                )
                else -> NetworkError()
            }
        }
    }
}
