package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtils {

    private static final String MIN_BATTERY_LEVEL_PREF_KEY = "com.cyvobex.boltplay.utils.manager.battery_manager.min_battery_level_preference_key";

    private static final int MIN_BATTERY_LEVEL = 15;

    /**
     * Returns battery level of the device.
     *
     * @param context : application context.
     * @return battery level.
     */
    public static int getBatteryLevel(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.getApplicationContext().registerReceiver(null, ifilter);
        // The raw level is scaled to a percentage with truncating integer division. For example,
        // level 45 of scale 50 gives 90, and 1 of 3 gives 33.
        return (batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100) / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    }

    /**
     * Sets minimum battery level
     *
     * @param context
     * @param min_battery_level : minimum battery level.
     */
    public static void setMinBatteryLevel(Context context, int min_battery_level) {
        SharedPrefs.putIntPref(context, MIN_BATTERY_LEVEL_PREF_KEY, min_battery_level);
    }

    /**
     * Gets set minimum battery level. It is 15% by default.
     *
     * @param context : application context.
     * @return minimum battery level.
     */
    public static int getMinBatteryLevel(Context context) {
        // Returns 15 until a value has been stored with setMinBatteryLevel.
        return SharedPrefs.getIntPref(context, MIN_BATTERY_LEVEL_PREF_KEY, MIN_BATTERY_LEVEL);
    }

}
