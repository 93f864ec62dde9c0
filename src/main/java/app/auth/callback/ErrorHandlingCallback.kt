/*
 * Base Retrofit callback that reports request failures to an optional listener as negative
 * progress codes; subclasses must still implement onResponse.
 */
package app.auth.callback

import com.cyvobex.boltplay.user.api.OfflineException
import retrofit2.Call
import retrofit2.Callback

internal abstract class ErrorHandlingCallback<T>(private val listener: ProgressListener?) : Callback<T> {
    override fun onFailure(call: Call<T>, t: Throwable) {
        // Offline failures are reported with their own code
        if (t is OfflineException) {
            listener?.onProgress(-1002)
        } else {
            listener?.onProgress(-1001)
        }
    }
}
