/*
 * Holds eleven String values in a mutable record, with one getter and one setter per field and no
 * other behaviour. Nothing here parses, validates or converts the values, so numeric-looking ones
 * such as ids or a pincode stay as text and any conversion is left to the code that reads them.
 */
package com.Bridetix;

public class BannerModel {
    /**
     * Fields are package-private, so classes in com.Bridetix can read and write them directly
     * without the accessors.
     */
    String AddDate;
    String Area;
    /**
     * Field names start with a capital and match their accessor suffix, e.g. BannerId sits behind
     * getBannerId and setBannerId.
     */
    String BannerId;
    String CategoryId;
    String CollectionId;
    String DeviceType;
    String ImageName;
    String ItemEntryId;
    String Pincode;
    String Status;
    String Title;

    /**
     * Each accessor only reads or assigns its own field: null and empty strings are stored and
     * returned as given, and a setter replaces the old value without any check.
     */
    public String getBannerId() {
        return this.BannerId;
    }

    public void setBannerId(String bannerId) {
        this.BannerId = bannerId;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getImageName() {
        return this.ImageName;
    }

    public void setImageName(String imageName) {
        this.ImageName = imageName;
    }

    public String getCollectionId() {
        return this.CollectionId;
    }

    public void setCollectionId(String collectionId) {
        this.CollectionId = collectionId;
    }

    public String getCategoryId() {
        return this.CategoryId;
    }

    public void setCategoryId(String categoryId) {
        this.CategoryId = categoryId;
    }

    public String getItemEntryId() {
        return this.ItemEntryId;
    }

    public void setItemEntryId(String itemEntryId) {
        this.ItemEntryId = itemEntryId;
    }

    public String getPincode() {
        return this.Pincode;
    }

    public void setPincode(String pincode) {
        this.Pincode = pincode;
    }

    public String getArea() {
        return this.Area;
    }

    public void setArea(String area) {
        this.Area = area;
    }

    public String getAddDate() {
        return this.AddDate;
    }

    public void setAddDate(String addDate) {
        this.AddDate = addDate;
    }

    public String getStatus() {
        return this.Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getDeviceType() {
        return this.DeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.DeviceType = deviceType;
    }
}
