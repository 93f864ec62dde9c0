/*
 * Robolectric calls onSetupApplicationState before each test's application is created, so the
 * fixed ANDROID_ID written here is already in Settings.Secure when PicardiaApp starts.
 */
package com.cyvobex.picardia

import android.provider.Settings
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * A device has an ANDROID_ID before any app starts; Robolectric's has none, and the app's controllers
 * need one while PicardiaApp starts. Set for every test before the application is created.
 */
class DeviceIdPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "robolectric0001")
    }
}
