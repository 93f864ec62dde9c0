package scratchplayer

import android.os.Looper
import app.model.ContentType2
import app.model.PlayerState2
import app.model.StreamFormat
import app.player.mediaconfig.MediaConfigSource
import app.player.state.*
import app.player.ui.Player2
import app.plugins.PluginRegistryBuilder
import com.kaltura.playkit.*
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class ScratchAdapterTest {
    @Test
    fun flow() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val ctx = RuntimeEnvironment.getApplication()
        val source = object : MediaConfigSource {
            override fun provide(content: OttPlayerContent): Single<PKMediaConfig> {
                val e = PKMediaEntry(); e.setId(content.id); e.setDuration(content.duration)
                e.setSources(listOf(LocalAssetsManager(ctx).getLocalMediaSource(content.id, content.streamUrl)))
                return Single.just(PKMediaConfig().setMediaEntry(e))
            }
        }
        val a = ott.player.adapter.OttPlayerAdapter(ctx, PluginRegistryBuilder().addImaPlugin(), source)
        val log = mutableListOf<String>()
        a.addListener(object : Player2.Listener {
            override fun onTrackChanged(event: PlayerEvent2) { log += event::class.java.simpleName }
            override fun onError(playerState: PlayerState2) { log += "state:$playerState" }
        })
        val c = OttPlayerContent("m1","T","D", IdleState, null,null,null, ContentType2.VIDEO, StreamFormat.HLS, 120, "", "http://x/a.m3u8", false,false,false,null,null)
        a.load(c, 0f)
        shadowOf(Looper.getMainLooper()).idle()
        a.play()
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)
        println("POS " + a.getCurrentPosition() + " DUR " + a.getDuration())
        a.seek(30000)
        shadowOf(Looper.getMainLooper()).idle()
        a.pause()
        shadowOf(Looper.getMainLooper()).idle()
        println("LOG " + log)
    }
}
