/*
 * Checks every stored schedule against the current local time of day and returns true on the first
 * match, Wi-Fi before mobile.
 */
package unnamed;

import com.cyvobex.boltplay.downloader.schedule.DownloadPeriod;
import com.cyvobex.boltplay.downloader.schedule.PeriodSchedule;

import java.util.Calendar;

/**
 * Tells whether the current time of day falls in a download period for the network in use: the
 * primary periods for Wi-Fi (matched by SSID), the secondary ones for mobile data (matched by
 * operator).
 */
public class Scheduler {
    public final ItemStore<PeriodSchedule> store;

    public Scheduler(ItemStore<PeriodSchedule> store) {
        this.store = store;
    }

    public boolean isActive(String ssid, String mno, boolean wifi, boolean mobile) {
        Calendar now = Calendar.getInstance();
        // Milliseconds since local midnight: 14:30:15 gives ((14 * 60 + 30) * 60 + 15) * 1000 =
        // 52215000.
        long timeOfDay = ((now.get(Calendar.HOUR_OF_DAY) * 60L + now.get(Calendar.MINUTE)) * 60L
                + now.get(Calendar.SECOND)) * 1000L;
        for (PeriodSchedule schedule : store.getAll()) {
            if (wifi && schedule.findPeriod(timeOfDay, DownloadPeriod.PeriodType.TYPE_PRIMARY, ssid) != null) {
                return true;
            }
            if (mobile && schedule.findPeriod(timeOfDay, DownloadPeriod.PeriodType.TYPE_SECONDARY, mno) != null) {
                return true;
            }
        }
        // No schedules, or both network flags false, always give false.
        return false;
    }
}
