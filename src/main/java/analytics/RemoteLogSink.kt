/*
 * Contract for sending a batch of content logs, returning a Boolean and allowing IOException.
 */
package analytics

import com.cyvobex.ott.mediation_layer.model.RemoteContentLog
import java.io.IOException

interface RemoteLogSink {
    @Throws(IOException::class)
    fun sendLogs(logRemotes: List<RemoteContentLog>): Boolean
}
