package com.Bridetix;

/**
 * Holder for one banner record. Every field, ids and dates included, stays a String exactly as
 * set, with no parsing or checks, and reads back as null until its setter runs.
 */
public class BannerModel {
    /**
     * Fields are package-private, so classes in com.Bridetix can read and write them directly
     * without the accessors.
     */
    String AddDate;
    String Area;
    String BannerId;
    String CategoryId;
    String CollectionId;
    String DeviceType;
    String ImageName;
    String ItemEntryId;
    String Pincode;
    String Status;
    String Title;

    public String getBannerId() {
        return this.BannerId;
    }

    public void setBannerId(String str) {
        this.BannerId = str;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setTitle(String str) {
        this.Title = str;
    }

    public String getImageName() {
        return this.ImageName;
    }

    public void setImageName(String str) {
        this.ImageName = str;
    }

    public String getCollectionId() {
        return this.CollectionId;
    }

    public void setCollectionId(String str) {
        this.CollectionId = str;
    }

    public String getCategoryId() {
        return this.CategoryId;
    }

    public void setCategoryId(String str) {
        this.CategoryId = str;
    }

    public String getItemEntryId() {
        return this.ItemEntryId;
    }

    public void setItemEntryId(String str) {
        this.ItemEntryId = str;
    }

    public String getPincode() {
        return this.Pincode;
    }

    public void setPincode(String str) {
        this.Pincode = str;
    }

    public String getArea() {
        return this.Area;
    }

    public void setArea(String str) {
        this.Area = str;
    }

    public String getAddDate() {
        return this.AddDate;
    }

    public void setAddDate(String str) {
        this.AddDate = str;
    }

    public String getStatus() {
        return this.Status;
    }

    public void setStatus(String str) {
        this.Status = str;
    }

    public String getDeviceType() {
        return this.DeviceType;
    }

    public void setDeviceType(String str) {
        this.DeviceType = str;
    }
}
