package com.cyvobex.ui_core.ui

import android.app.Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlideHelperTest {

    @Test
    fun glideHandsOutTheAppsRequestManager() {
        // GlideHelper casts what Glide gives; the app's Glide module must make it a GlideRequests.
        val requests = GlideHelper.with(RuntimeEnvironment.getApplication())
        assertTrue(requests.load("https://example.invalid/a.png") is TypedRequestBuilder<*>)
    }
}
