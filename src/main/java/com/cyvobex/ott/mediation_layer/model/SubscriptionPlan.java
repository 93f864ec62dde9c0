/*
 * Holds one subscription plan as data: its id, name, description, price, period, two default
 * flags, a type, a list of packages and a PlanConfig of download and streaming limits. Plans sort
 * by price alone through compareTo. equals needs the same non-null id, price and period, and
 * hashCode uses only the id. The nested PlanPackage and PlanConfig are value holders whose fields
 * are set once in their constructors. setType is the only way to change a plan after it is built.
 */
package com.cyvobex.ott.mediation_layer.model;

import java.util.List;

public class SubscriptionPlan implements Comparable<SubscriptionPlan> {

    private String mId;

    private String mName;

    private String mDescription;

    private double mPrice;

    private int mPeriod;

    private boolean mIsUserDefault;

    private boolean mIsContentDefault;

    private List<PlanPackage> mPackages;

    private String type;

    private PlanConfig planConfig;

    public SubscriptionPlan(String id, String name, String description, double price, int period, boolean isUserDefault, boolean isContentDefault, String type, List<PlanPackage> packages, PlanConfig config) {
        this.mId = id;
        this.mName = name;
        this.mDescription = description;
        this.mPrice = price;
        this.mPeriod = period;
        this.mIsUserDefault = isUserDefault;
        this.mIsContentDefault = isContentDefault;
        // The list is stored as passed, not copied, and getPackages returns that same list, so a
        // change made through either reference is seen by both.
        this.mPackages = packages;
        this.type = type;
        this.planConfig = config;
    }

    public String getDescription() {

        return mDescription;

    }

    public String getId() {

        return mId;

    }

    public String getName() {

        return mName;

    }

    public List<PlanPackage> getPackages() {

        return mPackages;

    }

    public int getPeriod() {

        return mPeriod;

    }

    public PlanConfig getPlanConfig() {
        return planConfig;
    }

    public double getPrice() {

        return mPrice;

    }

    public String getType() {

        return type;

    }

    public boolean isContentDefault() {

        return mIsContentDefault;

    }

    public boolean isUserDefault() {

        return mIsUserDefault;

    }

    public void setType(String type) {

        this.type = type;

    }

    public static class PlanPackage {

        private String mId;

        private String mServiceId;

        private String mName;

        private double mPrice;

        private int mPeriod;

        private String mCurrency;

        public PlanPackage( String id, String serviceId, String name, double price, int period, String currency) {
            this.mId = id;
            this.mServiceId = serviceId;
            this.mName = name;
            this.mPrice = price;
            this.mPeriod = period;
            this.mCurrency = currency;
        }

        public String getCurrency() {

            return mCurrency;

        }

        public String getId() {

            return mId;

        }

        public String getName() {

            return mName;

        }

        public int getPeriod() {

            return mPeriod;

        }

        public double getPrice() {

            return mPrice;

        }

        public String getServiceId() {

            return mServiceId;

        }

    }

    /**
     * Orders by price only, so two plans with different ids but equal prices compare as 0, and a
     * sorted set using this order keeps only one of them. Double.compare places a NaN price above
     * every other price.
     */
    @Override
    public int compareTo(SubscriptionPlan o) {

        return Double.compare(mPrice, o.mPrice);

    }

    /**
     * Compare subscription plans.
     *
     * @param object Object of another subscription plan to compare.
     * @return True if plans are equal.
     */
    @Override
    public boolean equals(Object object) {

        if (object instanceof SubscriptionPlan) {

            SubscriptionPlan plan = (SubscriptionPlan) object;
            // A plan whose id is null equals no plan, not even itself. The other plan's id must be
            // non-null, and equals with a null argument returns false. Prices are compared with
            // ==, so a NaN price never matches.
            return (plan.mId != null &&
                    plan.mId.equals(mId) &&
                    plan.mPrice == mPrice &&
                    plan.mPeriod == mPeriod);

        } else {

            return false;

        }

    }

    /**
     * This agrees with equals, since equal plans share an id. The id must be non-null here, or
     * this call throws NullPointerException.
     */
    @Override
    public int hashCode() {

        return mId.hashCode();

    }

    public static class PlanConfig {
        private long downloadsExpiryInSeconds;
        private int downloadsLimit;

        private int maximumStreamingDevices;

        public PlanConfig(long downloadsExpiryInSeconds, int downloadsLimit, int maximumStreamingDevices) {
            this.downloadsExpiryInSeconds = downloadsExpiryInSeconds;
            this.downloadsLimit = downloadsLimit;
            this.maximumStreamingDevices = maximumStreamingDevices;
        }

        public long getDownloadsExpiryInSeconds() {
            return downloadsExpiryInSeconds;
        }

        public int getDownloadsLimit() {
            return downloadsLimit;
        }

        public int getMaximumStreamingDevices() {
            return maximumStreamingDevices;
        }
    }

}
