/*
 * Describes one download window as start and end times in milliseconds, the network ids it applies
 * to and a connectivity type, and is Serializable so it can be stored or passed whole.
 * PeriodType's two constants select which list PeriodSchedule.findPeriod searches, toString
 * renders the window as text, and equals decides when two periods match.
 */
package com.cyvobex.boltplay.downloader.schedule;

import java.io.Serializable;
import java.util.List;

public class DownloadPeriod implements Serializable {
    public long endMillis;
    public List<String> networkIds;
    public long startMillis;
    public int connectivityType;

    /**
     * Plain static ints, not final, compared by value in PeriodSchedule.findPeriod.
     */
    public static class PeriodType {
        public static int TYPE_PRIMARY = 1;
        public static int TYPE_SECONDARY = 2;
    }

    public DownloadPeriod(long startMillis, long endMillis, List<String> networkIds, int connectivityType) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.networkIds = networkIds;
        this.connectivityType = connectivityType;
    }

    public long getStartMillis() {
        return this.startMillis;
    }

    public long getEndMillis() {
        return this.endMillis;
    }

    public List<String> getNetworkIds() {
        return this.networkIds;
    }

    public int getConnectivityType() {
        return this.connectivityType;
    }

    @Override
    public String toString() {
        // times are shown in hours
        String str = ("Period[ Starts at " + (this.startMillis / 3600000L)) + ", Ends at " + (this.endMillis / 3600000L);
        // The hour values come from integer division and truncate, so a start of 5400000 ms shows
        // as 1.
        String str2 = (str + ", Connectivity Type " + this.connectivityType) + ", network ids[ ";
        // Every id is followed by a comma, so ids a and b give "network ids[ a,b,]]", and a null
        // list gives "network ids[ ]]".
        if (this.networkIds != null) {
            int i = 0;
            while (i < this.networkIds.size()) {
                StringBuilder sb = new StringBuilder();
                sb.append(str2);
                sb.append(this.networkIds.get(i));
                sb.append(",");
                i++;
                str2 = sb.toString();
            }
        }
        return str2 + "]]";
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj instanceof DownloadPeriod) {
            DownloadPeriod downloadPeriod = (DownloadPeriod) obj;
            List<String> list = this.networkIds;
            if (list != null) {
                list.equals(downloadPeriod.networkIds);
            } else {
                List<String> list2 = downloadPeriod.networkIds;
            }
            // The result is decided by start, end and connectivity type alone.
            return this.startMillis == downloadPeriod.startMillis && this.endMillis == downloadPeriod.endMillis && this.connectivityType == downloadPeriod.connectivityType;
        }
        return false;
    }
}
