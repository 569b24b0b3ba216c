/*
 * A drawer link to a CMS page, parsed by Gson and passed between screens as a Parcelable; the
 * parcel holds id then title, in the same order on both sides.
 */
package com.lorvilia.mobikul.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A link to a CMS page (title and id), as listed in the navigation drawer.
 */
public class CMSPageData implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Reads id then title, the order writeToParcel writes them; changing one side without the
     * other corrupts the values read back.
     */
    protected CMSPageData(Parcel in) {
        id = in.readInt();
        title = in.readString();
    }

    /**
     * Android's Parcelable lookup uses this to rebuild links from a parcel.
     */
    public static final Creator<CMSPageData> CREATOR = new Creator<CMSPageData>() {
        @Override
        public CMSPageData createFromParcel(Parcel in) {
            return new CMSPageData(in);
        }

        @Override
        public CMSPageData[] newArray(int size) {
            return new CMSPageData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        // 0 because the link holds no file descriptors.
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
