/*
 * Gallery entry holding a path, a dateadd string, an int type and an int isRight, which Android
 * can pass between components as a Parcelable. The Parcel constructor and writeToParcel handle the
 * four fields in one fixed order, and the static comparator sorts entries newest-first by dateadd.
 */
package com.zenvovan.icameraplus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class ItemAppGallery implements Parcelable {

    /**
     * Sorts newest-first by comparing dateadd as plain strings, so dates only order correctly in a
     * fixed-width format: "9" sorts after "10". Two equal strings yield 0.
     */
    public static Comparator<ItemAppGallery>comparator = new Comparator<ItemAppGallery>() {
        @Override
        public int compare(ItemAppGallery o1, ItemAppGallery o2) {
            return o2.getDateadd().compareTo(o1.getDateadd());
        }
    };

    private String path;
    private String dateadd;
    private int type;
    private int isRight;

    /**
     * Android looks up this public static CREATOR by name to rebuild entries from a Parcel and to
     * make arrays of them.
     */
    public static final Creator<ItemAppGallery> CREATOR = new Creator<ItemAppGallery>() {
        @Override
        public ItemAppGallery createFromParcel(Parcel in) {
            return new ItemAppGallery(in);
        }

        @Override
        public ItemAppGallery[] newArray(int size) {
            return new ItemAppGallery[size];
        }
    };

    public ItemAppGallery() {
    }

    public ItemAppGallery(String path, String dateadd, int type, int isRight) {
        this.path = path;
        this.dateadd = dateadd;
        this.type = type;
        this.isRight = isRight;
    }

    /**
     * Reading out of order would put the strings or ints into the wrong fields, since a Parcel
     * stores no field names.
     */
    protected ItemAppGallery(Parcel in) {
        path = in.readString();
        dateadd = in.readString();
        type = in.readInt();
        isRight = in.readInt();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDateadd() {
        return dateadd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDateadd(String dateadd) {
        this.dateadd = dateadd;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    @Override
    public int describeContents() {
        // Zero says the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is path, dateadd, type, isRight and must match the Parcel constructor.
        dest.writeString(path);
        dest.writeString(dateadd);
        dest.writeInt(type);
        dest.writeInt(isRight);
    }

    @Override
    public String toString() {
        // Prints path, dateadd and type; isRight is not included.
        return "ItemAppGallery{" +
                "path='" + path + '\'' +
                ", dateadd='" + dateadd + '\'' +
                ", type=" + type +
                '}';
    }
}
