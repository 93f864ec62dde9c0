/*
 * Holds the state of one download (URL, id, byte counts, progress, retry counters, expiry window
 * and allowed network) and moves it between components as Serializable or Parcelable. Identity
 * rests only on id, because equals and hashCode look at nothing else. The synchronized methods
 * recompute the expiry date from expiryMinutes. writeToParcel and the Parcel constructor must
 * write and read the fields in the same order.
 */
package com.cyvobex.boltplay.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class DownloadItem implements Serializable, Parcelable {

    @Keep
    public @interface DownloadConnectivity {
        int WIFI = 1;
        int MOBILE_DATA = 2;
        int ANY = 3;
    }

    public String url;
    public String id;
    public Date expiryDate;
    public Date endDate;
    public int totalBytes;
    public boolean completed;
    public int bytesDownloaded;
    public int progress;
    public int connectionCount;
    public int priority;
    public int expiryMinutes;
    public int attempts;
    public int retryLimit;
    @DownloadConnectivity
    public int connectivity;

    public DownloadItem(String url, String id, boolean completed, Date expiryDate, Date endDate, int progress, int bytesDownloaded, @DownloadConnectivity int connectivity) {
        // This constructor takes progress before bytesDownloaded but passes bytesDownloaded first,
        // to match the full constructor's order; connectionCount is 0, priority 5 and retryLimit
        // 1.
        this(url, id, completed,expiryDate,  endDate, bytesDownloaded, progress, 2, 0, 5, connectivity, 1);
    }

    public int getProgress() {
        return progress;
    }

    public String getId() {
        return id;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    /**
     * The new expiry is the current time plus expiryMinutes; a refresh at 10:00 with 2 minutes
     * gives 10:02.
     */
    synchronized public void refreshExpiryDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, expiryMinutes);
        expiryDate = calendar.getTime();
    }

    synchronized public void setExpiryMinutes(int expiryMinutes) {
        // Changing the window moves the expiry date at once, counted from now rather than from the
        // old expiry.
        this.expiryMinutes = expiryMinutes;
        refreshExpiryDate();
    }

    @Override
    public boolean equals(Object obj) {
        // Two items with the same id are equal even if their URLs differ; a null id on this item
        // throws NullPointerException.
        if (obj instanceof DownloadItem)  return id.equals(((DownloadItem)obj).id);
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing by id alone keeps hash sets and maps in step with equals.
        return id.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public int getBytesDownloaded() {
        return bytesDownloaded;
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getPriority() {
        return priority;
    }

    public int getAttempts() {
        return attempts;
    }

    synchronized public void incrementAttempts() {
        // Synchronized so that concurrent increments from several threads are not lost.
        attempts++;
    }

    public int getExpiryMinutes() {
        return expiryMinutes;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public DownloadItem(String url, String id, boolean completed, Date expiryDate, Date endDate, int bytesDownloaded, int progress, int totalBytes, int connectionCount, int priority, @DownloadConnectivity int connectivity, int retryLimit) {
        this.url = url;
        this.id = id;
        this.completed = completed;
        this.expiryDate = expiryDate;
        this.endDate = endDate;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
        this.progress = progress;
        this.connectionCount = connectionCount;
        // Attempts always start at 0, and the given expiryDate is kept as passed in until
        // refreshExpiryDate recomputes it.
        this.attempts = 0;
        this.priority = priority;
        // the expiry window always starts at two minutes
        this.expiryMinutes = 2;
        this.connectivity = connectivity;
        this.retryLimit = retryLimit;
    }

    public DownloadItem(String url, String id, boolean completed, Date expiryDate, Date endDate, int progress, int bytesDownloaded, int totalBytes, @DownloadConnectivity int connectivity, int retryLimit) {
        // As in the short constructor, progress and bytesDownloaded swap places here, and
        // connectionCount defaults to 0 and priority to 5.
        this(url, id, completed,expiryDate,  endDate, bytesDownloaded, progress, totalBytes, 0, 5, connectivity, retryLimit);
    }

    public int getConnectivity() {
        return connectivity;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here must match, in order and type, the reads in the Parcel constructor, or
        // later fields are read from the wrong bytes.
        dest.writeString(url);
        dest.writeString(id);
        dest.writeByte((byte) (completed ? 1 : 0));
        // -1 stands for a null expiryDate or endDate.
        dest.writeLong(expiryDate != null ? expiryDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
        dest.writeInt(bytesDownloaded);
        dest.writeInt(totalBytes);
        dest.writeInt(progress);
        dest.writeInt(connectionCount);
        dest.writeInt(attempts);
        dest.writeInt(priority);
        dest.writeInt(expiryMinutes);
        dest.writeInt(connectivity);
        dest.writeInt(retryLimit);
    }

    public static final Parcelable.Creator<DownloadItem> CREATOR = new Parcelable.Creator<DownloadItem>() {

        @Override
        public DownloadItem createFromParcel(Parcel source) {
            return new DownloadItem(source);
        }

        @Override
        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    };

    public DownloadItem(Parcel in) {
        this.url = in.readString();
        this.id = in.readString();
        this.completed = in.readByte() != 0;
        long date = in.readLong();
        // -1 maps back to null, so a date lying exactly at -1 ms from the epoch would also come
        // back as null.
        if (date == -1) expiryDate = null;
        else  expiryDate = new Date(date);
        long end = in.readLong();
        if (end == -1) endDate = null;
        else  endDate = new Date(end);
        this.bytesDownloaded = in.readInt();
        this.totalBytes = in.readInt();
        this.progress = in.readInt();
        this.connectionCount = in.readInt();
        // Unlike the full constructor, the parcel restores attempts and expiryMinutes as they were
        // written.
        this.attempts = in.readInt();
        this.priority = in.readInt();
        this.expiryMinutes = in.readInt();
        this.connectivity = in.readInt();
        this.retryLimit = in.readInt();
    }
}
