/*
 * Holds a named group of Episode items that can be passed in an Android Parcel and cloned.
 * Equality and hashing use only the name, so slug and items are ignored when instances are
 * compared or kept in hash collections.
 */
package com.cyvobex.ott.app_core.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Category2 implements Parcelable, Cloneable {

    private String name;
    private String slug;
    private List<Episode> items;

    public Category2(String name, String slug, List<Episode> items) {
        this.name = name;
        this.slug = slug;
        this.items = items;
    }

    @Override
    public Category2 clone() {
        // The items go into a new ArrayList, so adding or removing items on the clone leaves the
        // original list alone, but both lists hold the same Episode objects.
        return new Category2(getName(), getSlug(), new ArrayList<>(getItems()));
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public List<Episode> getItems() {
        return items;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Category2) {
            Category2 o = (Category2) obj;
            // If the other object's name is null the result is false, so two instances with null
            // names never match.
            if(o.getName() != null && o.getName().equals(getName()))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getName() == null ? 0 : getName().hashCode();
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
        // Writes name, slug and items in that order, and the Parcel constructor must read them
        // back in the same order.
        dest.writeString(this.name);
        dest.writeString(this.slug);
        dest.writeTypedList(this.items);
    }

    protected Category2(Parcel in) {
        this.name = in.readString();
        this.slug = in.readString();
        this.items = in.createTypedArrayList(Episode.CREATOR);
    }

    public static final Parcelable.Creator<Category2> CREATOR = new Parcelable.Creator<Category2>() {
        @Override
        public Category2 createFromParcel(Parcel source) {
            return new Category2(source);
        }

        @Override
        public Category2[] newArray(int size) {
            return new Category2[size];
        }
    };
}
