/*
 * Models an episode that sorts by its order number and carries an optional AvailabilityRules
 * object, and both classes are Parcelable so they can be passed between Android components.
 * AvailabilityRules is built with its no-argument constructor and then filled through setters. Its
 * isAvailableFor method checks the region, the current time and a user tag. When an episode is
 * parceled, its rules are written inside the same Parcel, so the write and read order of each
 * class must stay in step.
 */
package com.cyvobex.ott.app_core.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class Episode implements Comparable<Episode>, Parcelable {

    private String title;
    private String description;
    private AvailabilityRules restrictions;
    private int duration;
    private int order;


    public Episode(String title, String description, AvailabilityRules restrictions, int duration, int order) {
        this.title = title;
        this.description = description;
        this.restrictions = restrictions;
        this.duration = duration;
        this.order = order;
    }

    @Override
    public int compareTo(Episode another) {
        int i1 = getOrder();
        int i2 = another.getOrder();
        // Sorts by ascending order: orders 3 and 5 give -1, and equal orders give 0 whatever the
        // titles are.
        return i1 < i2 ? -1 : i1 == i2 ? 0 : 1;
    }

    public AvailabilityRules getRestrictions() {
        return restrictions;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getOrder() {
        return order;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int hashCode() {
        // Combines the title's hash with the hash of the order's decimal text, so an order of 7
        // adds "7".hashCode(), which is 55.
        int hash = title.hashCode() * 31 + String.valueOf(order).hashCode();
        return hash;
    }

    /**
     * PARCELABLE STUFF
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        // writeParcelable writes the class name before the object, which is why the reader passes
        // AvailabilityRules' class loader to rebuild it.
        dest.writeParcelable(this.restrictions, flags);
        dest.writeInt(this.duration);
        dest.writeInt(this.order);
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them, and changing the order on
     * either side corrupts every field after the change.
     */
    protected Episode(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.restrictions = in.readParcelable(AvailabilityRules.class.getClassLoader());
        this.duration = in.readInt();
        this.order = in.readInt();
    }

    public static final Parcelable.Creator<Episode> CREATOR = new Parcelable.Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel source) {
            return new Episode(source);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };
    /**
     * Unset lists and dates put no limit on the checks that isAvailableFor makes.
     */
    public static class AvailabilityRules implements Parcelable {
        private List<String> regions;
        private Date startDate;
        private Date endDate;
        private int minAge = 0;
        private int windowMinutes = 1440;
        private List<String> allowedTags;
        private List<String> blockedTags;
        private int priority = 0;
        private int version;
        private int maxLimit = Integer.MAX_VALUE;
        private List<String> whitelist;

        public int getWindowMinutes() {
            return windowMinutes;
        }

        public List<String> getWhitelist() {
            return whitelist;
        }

        public int getMinAge() {
            return minAge;
        }

        /**
         * Returns true only if the region, date-window and tag checks all pass. A non-null regions
         * list must contain the exact string "android", so an empty non-null list blocks every
         * episode.
         */
        public boolean isAvailableFor(String userTag) {
            // No list means every platform is allowed
            boolean okRegion = regions == null || regions.contains("android");

            // Reads the time once so both bounds are compared with the same instant. Both bounds
            // are exclusive: the start must be strictly before now and the end strictly after it.
            // For example, a null start with an end an hour ago matches none of the four cases and
            // gives false.
            Date now = new Date();
            boolean okDate = (startDate == null && endDate == null) ||
                    (startDate == null && endDate != null && endDate.after(now)) ||
                    (startDate != null && startDate.before(now) && endDate == null) ||
                    (startDate != null && startDate.before(now) && endDate != null && endDate.after(now));

            // Tags
            boolean okTags = true;
            // Tags are checked only when at least one tag list is non-empty. A null or empty
            // userTag skips the check and leaves okTags true. With an allowed list of ["kids"],
            // the user tag "teen" is rejected, and a tag that is on both lists is rejected by the
            // blocked test.
            if ((allowedTags != null && !allowedTags.isEmpty()) || (blockedTags != null && !blockedTags.isEmpty())) {
                if (userTag != null && !userTag.isEmpty()) {
                    if (blockedTags != null && blockedTags.contains(userTag))
                        okTags = false;
                    // Any non-empty allowed list admits only the tags it holds.
                    if (allowedTags != null && !allowedTags.isEmpty() && !allowedTags.contains(userTag))
                        okTags = false;
                }
            }

            return okRegion && okDate && okTags;
        }

        public void setAllowedTags(List<String> allowedTags) {
            this.allowedTags = allowedTags;
        }

        public void setEndDate(Date endDate) {
            this.endDate = endDate;
        }

        public void setMinAge(int minAge) {
            this.minAge = minAge;
        }

        public void setBlockedTags(List<String> blockedTags) {
            this.blockedTags = blockedTags;
        }

        public void setRegions(List<String> regions) {
            this.regions = regions;
        }

        public void setStartDate(Date startDate) {
            this.startDate = startDate;
        }

        public void setWhitelist(List<String> whitelist) {
            this.whitelist = whitelist;
        }

        public void setMaxLimit(int maxLimit) {
            this.maxLimit = maxLimit;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setWindowMinutes(int windowMinutes) {
            this.windowMinutes = windowMinutes;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null string list is read back as null, not as an empty list, so after parceling it
            // still means no limit.
            dest.writeStringList(this.regions);
            // Dates are written as epoch milliseconds, with 0 for null. The reader turns 0 back
            // into null, so a date set exactly at the epoch comes back as null.
            dest.writeLong(this.startDate != null ? this.startDate.getTime() : 0);
            dest.writeLong(this.endDate != null ? this.endDate.getTime() : 0);
            dest.writeInt(this.minAge);
            dest.writeInt(this.windowMinutes);
            dest.writeStringList(this.allowedTags);
            dest.writeStringList(this.blockedTags);
            dest.writeInt(this.priority);
            dest.writeInt(this.version);
            dest.writeInt(this.maxLimit);
            dest.writeStringList(this.whitelist);
        }

        /**
         * Leaves the lists and dates null, so a new instance passes every check in isAvailableFor
         * for any tag.
         */
        public AvailabilityRules() {
        }

        protected AvailabilityRules(Parcel in) {
            this.regions = in.createStringArrayList();
            long tmpStartDate = in.readLong();
            this.startDate = tmpStartDate == 0 ? null : new Date(tmpStartDate);
            long tmpEndDate = in.readLong();
            this.endDate = tmpEndDate == 0 ? null : new Date(tmpEndDate);
            this.minAge = in.readInt();
            this.windowMinutes = in.readInt();
            this.allowedTags = in.createStringArrayList();
            this.blockedTags = in.createStringArrayList();
            this.priority = in.readInt();
            this.version = in.readInt();
            this.maxLimit = in.readInt();
            this.whitelist = in.createStringArrayList();
        }

        public static final Parcelable.Creator<AvailabilityRules> CREATOR = new Parcelable.Creator<AvailabilityRules>() {
            @Override
            public AvailabilityRules createFromParcel(Parcel source) {
                return new AvailabilityRules(source);
            }

            @Override
            public AvailabilityRules[] newArray(int size) {
                return new AvailabilityRules[size];
            }
        };
    }
}
