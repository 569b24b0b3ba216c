/*
 * A category tree node that Gson fills from nested JSON and that parcels itself recursively. The
 * public constructor and the setters also let nodes be built or changed in code. writeToParcel
 * writes a node's fields and then its children list, and each child writes its own children in
 * turn. The Parcel constructor reads back the same way, so the whole subtree travels with its
 * root.
 */
package com.lorvilia.mobikul.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A node of the category tree; its children are nodes of the same kind.
 */
public class SubCategory implements Parcelable {

    @SerializedName("categoryId")
    @Expose
    private int categoryId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * isActive is a String, not a boolean, so any test against it compares text.
     */
    @SerializedName("isActive")
    @Expose
    private String isActive;
    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("level")
    @Expose
    private int level;
    @SerializedName("children")
    @Expose
    private List<SubCategory> children;

    public SubCategory() {
    }

    protected SubCategory(Parcel in) {
        categoryId = in.readInt();
        name = in.readString();
        isActive = in.readString();
        position = in.readInt();
        level = in.readInt();
        // Passes this class's own CREATOR, so each child is rebuilt by this same constructor, and
        // the recursion goes as deep as the tree.
        children = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel in) {
            return new SubCategory(in);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(name);
        dest.writeString(isActive);
        dest.writeInt(position);
        dest.writeInt(level);
        // For example, take a root with two children where the first child has one child of its
        // own. The root writes its fields and a count of 2, then the first child's fields and a
        // count of 1, then the grandchild's fields and its own children list, and finally the
        // second child.
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<SubCategory> getChildren() {
        return children;
    }

    public void setChildren(List<SubCategory> children) {
        this.children = children;
    }
}
