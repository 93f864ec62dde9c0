/*
 * Turns failures from the player SDK and from the OVP media lookup into the app's PlayerError
 * types. It picks ServerError, NetworkError, ContentError or GenericError from the error code and
 * the attached exception or error name. Both entry points are stateless companion functions, so
 * any callback can call them without an instance.
 */
package app.player.errors

import app.player.state.ContentError
import app.player.state.GenericError
import app.player.state.NetworkError
import app.player.state.PlayerError
import app.player.state.ServerError
import com.kaltura.android.exoplayer2.upstream.HttpDataSource
import com.kaltura.playkit.PKError
import com.kaltura.playkit.player.PKPlayerErrorType

// Maps raw Player SDK errors to typed [PlayerError] subclasses.
class ErrorMapper {

    companion object {

        fun fromPkError(pkError: PKError): PlayerError {
            // Error types the player enum does not know fall back to UNEXPECTED
            val errorType = try {
                enumValueOf<PKPlayerErrorType>(pkError.errorType.name)
            } catch (e: Exception) {
                PKPlayerErrorType.UNEXPECTED
            }

            // Only the cause of the wrapped exception is checked for an invalid HTTP response
            // code, while the network test below looks at the wrapped exception itself.
            val rootCause = pkError.exception?.cause
            val isHttpError = errorType.errorCode == 7000 &&
                    rootCause is HttpDataSource.InvalidResponseCodeException
            val isNetworkError = errorType.errorCode == 7000 &&
                    pkError.exception is HttpDataSource.HttpDataSourceException

            // The HTTP case is tested first, so when both flags hold the result is a ServerError;
            // any other error code, or 7000 without a matching exception, gives ContentError.
            return when {
                isHttpError -> ServerError(
                    errorCode = errorType.errorCode,
                    errorCategory = errorType.name,
                )
                isNetworkError -> NetworkError(
                    errorCode = errorType.errorCode,
                    errorCategory = errorType.name,
                )
                else -> ContentError(
                    errorCode = errorType.errorCode,
                    errorCategory = errorType.name,
                )
            }
        }

        fun fromOvpException(ovpException: OvpException?): PlayerError {
            val code = ovpException?.code
            val errorName = ovpException?.errorName
            return when {
                // 533 is matched before the name is looked at, so code 533 with the name
                // "OVPError" still yields GenericError.
                code == 533 -> {
                    if (errorName != null) {
                        GenericError(errorCode = 533, errorCategory = errorName)
                    } else {
                        GenericError(errorCode = 533)
                    }
                }
                // A name of "OVPError" with no parsed code becomes a ContentError with code 7000.
                errorName == "OVPError" -> ContentError(
                    errorCode = code ?: 7000,
                    errorCategory = errorName,
                )
                // A null exception, or a code or name missing outside the cases above, falls to
                // the else branch and gives a default NetworkError.
                code != null && errorName != null -> ContentError(
                    errorCode = code,
                    errorCategory = errorName,
                )
                else -> NetworkError()
            }
        }
    }
}
