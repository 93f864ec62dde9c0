/*
 * Implements RemoteLogSink by handing the whole list to the analytics client and returning its
 * result unchanged, with no batching or retry.
 */
package analytics.impl

import analytics.RemoteLogSink
import app.network.AnalyticsClient
import com.cyvobex.ott.mediation_layer.model.RemoteContentLog
import java.io.IOException

class AnalyticsLogSink(
    private val analyticsApi: AnalyticsClient,
) : RemoteLogSink {

    @Throws(IOException::class)
    override fun sendLogs(logRemotes: List<RemoteContentLog>) =
        analyticsApi.sendLogs(logRemotes)
}
