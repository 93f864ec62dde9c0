/*
 * Small extension helpers for strings, resources, time units, schedule windows, day comparison and
 * tracking the resumed activity.
 */
package com.cyvobex.ott.app_core.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.cyvobex.ott.app_core.model.ScheduleItem
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun String.capitalizeFirst(): String {
    var original = StringBuilder(this).toString()
    for (element in this) {
        if (Character.isLetter(element)) {
            // Any characters before the first letter are non-letters and cannot match it, so
            // replaceFirst hits this exact position: "1abc" becomes "1Abc". An empty or letterless
            // string is returned unchanged.
            original = original.replaceFirst(element, element.uppercaseChar(), false)
            break
        }
    }
    return original
}

fun Context.getBooleanResource(resourceName: String, defaultValue: Boolean): Boolean {
    val resourceId = this.resources.getIdentifier(resourceName, "bool", this.packageName)
    // getIdentifier returns 0 when no bool resource of that name exists in this package.
    return if (resourceId != 0) {
        this.resources.getBoolean(resourceId)
    } else {
        defaultValue
    }
}

fun Resources.getLocale(): Locale {
    // From API 24, the first entry of the configuration's locale list is the primary locale; older
    // versions only expose the single locale field.
    val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.configuration.locales.get(0)
    } else {
        this.configuration.locale
    }
    return locale
}

fun ScheduleItem.isWithinWindow(): Boolean {
    val now = Date()
    // Both bounds are inclusive and compared in epoch milliseconds, so startTime 1000 with
    // duration 500 covers 1000 through 1500.
    return startTime <= now.time
            && startTime + duration >= now.time
}

fun Long.millisToSeconds(): Long {
    // Integer division truncates, so 1999 becomes 1.
    return this / 1000
}

fun Long.secondsToMillis(): Long {
    return this * 1000
}

fun Float.bytesToMegabytes(): Float {
    // Divides by 1,048,576, so 5,242,880 bytes gives 5.0.
    return this / (1024 * 1024)
}

fun Application.observeCurrentActivity(): MutableLiveData<Activity> {
    // Holds null until the first activity resumes, then the most recently resumed activity;
    // pausing or destroying an activity does not clear it.
    val currentActivity = MutableLiveData<Activity>()
    registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            currentActivity.value = activity
        }

        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    })
    return currentActivity
}

fun Date.isSameDay(anotherDate: Date): Boolean {
    // Uses the default time zone, so two instants can count as the same day on one device and not
    // on another in a different zone.
    val calendar = Calendar.getInstance()
    calendar.time = this
    val day1 = calendar[Calendar.DAY_OF_YEAR]
    val year1 = calendar[Calendar.YEAR]
    calendar.time = anotherDate
    val day2 = calendar[Calendar.DAY_OF_YEAR]
    val year2 = calendar[Calendar.YEAR]
    return day1 == day2 && year1 == year2
}
