/*
 * Holds primary and secondary lists of download periods plus a default type, and finds the period
 * in force for a given time and network. findPeriod picks one list by type, then returns the first
 * period, in list order, whose network filter admits the network and whose window contains the
 * time, or null when the list is null, empty or has no match.
 */
package com.cyvobex.boltplay.downloader.schedule;

import java.io.Serializable;
import java.util.List;

public class PeriodSchedule implements Serializable {
    public int defaultType;
    public List<DownloadPeriod> primaryPeriods;
    public List<DownloadPeriod> secondaryPeriods;

    /**
     * Note the argument order: secondary list first, then primary.
     */
    public PeriodSchedule(List<DownloadPeriod> secondaryPeriods, List<DownloadPeriod> primaryPeriods, int defaultType) {
        this.secondaryPeriods = secondaryPeriods;
        this.primaryPeriods = primaryPeriods;
        this.defaultType = defaultType;
    }

    public DownloadPeriod findPeriod(long timeMillis, int periodType, String networkId) {
        // Any type other than TYPE_PRIMARY, including values outside the two constants, searches
        // the secondary list.
        List<DownloadPeriod> list = (periodType == DownloadPeriod.PeriodType.TYPE_PRIMARY ? this.primaryPeriods : this.secondaryPeriods);
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (int i2 = 0; i2 < list.size(); i2++) {
            DownloadPeriod downloadPeriod = list.get(i2);
            List<String> networkIds = downloadPeriod.getNetworkIds();
            // a period without network ids or with "all" matches any network
            boolean z = (networkIds == null || downloadPeriod.getNetworkIds().contains("all")) ? false : true;
            // A restricted period is skipped unless it lists networkId; for example ids ["home"]
            // with networkId "cafe" skip that period.
            if (!z || downloadPeriod.getNetworkIds().contains(networkId)) {
                // Both bounds are inclusive: start 1000 and end 2000 match every time from 1000
                // through 2000.
                if (downloadPeriod.getStartMillis() <= timeMillis && downloadPeriod.getEndMillis() >= timeMillis) {
                    return downloadPeriod;
                }
            }
        }
        return null;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj instanceof PeriodSchedule) {
            PeriodSchedule periodSchedule = (PeriodSchedule) obj;
            List<DownloadPeriod> list = this.secondaryPeriods;
            // Lists are compared null-safely, element by element in order through
            // DownloadPeriod.equals.
            boolean equals = list != null ? list.equals(periodSchedule.secondaryPeriods) : periodSchedule.secondaryPeriods == null;
            List<DownloadPeriod> list2 = this.primaryPeriods;
            return equals && (list2 != null ? list2.equals(periodSchedule.primaryPeriods) : periodSchedule.primaryPeriods == null) && this.defaultType == periodSchedule.defaultType;
        }
        return false;
    }
}
