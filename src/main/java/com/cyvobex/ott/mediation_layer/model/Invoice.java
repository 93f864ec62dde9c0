/*
 * Holds one billing record as Gson reads it: service, amount and currency, type, plan name,
 * transaction id and two dates. There is no constructor or setter, so every value comes from
 * deserialization.
 */
package com.cyvobex.ott.mediation_layer.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Invoice {
    @SerializedName("service_id")        private String  mServiceId;
    @SerializedName("service_name")      private String  serviceName;
    @SerializedName("amount")            private double  mAmount;
    @SerializedName("currency")          private String  mCurrency;
    @SerializedName("type")              private String  type;
    /**
     * JSON plan_name is exposed as itemName through getItemName.
     */
    @SerializedName("plan_name")         private String  itemName;
    @SerializedName("transaction_id")    private String  mTransactionId;
    /**
     * date and expire_date are parsed straight into java.util.Date, so the JSON text must match
     * the date format the Gson instance is set up with.
     */
    @SerializedName("date")              private Date    mDate;
    @SerializedName("expire_date")       private Date    mExpiryDate;

    public double getAmount() {
        return mAmount;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public Date getDate() {
        return mDate;
    }

    public Date getExpiryDate() {
        return mExpiryDate;
    }

    public String getItemName() {
        return itemName;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * Same as getDate()
     * @return the invoice date
     */
    public Date getStartDate() {
        return mDate;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getType() {
        return type;
    }
}
