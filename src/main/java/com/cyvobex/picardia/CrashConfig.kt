/*
 * Holds a compile-time switch; const lets readers inline the value.
 */
package com.cyvobex.picardia

/**
 * Whether this app sends crash reports (BaseApp plants the Crashlytics tree when it does).
 */
object CrashConfig {
    const val withCrashlytics: Boolean = true
}
