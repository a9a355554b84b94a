/*
 * Holds one product row, with every value, including prices, discount and the selected flag, kept
 * as a String. The adapter parses MRP, SalePrice, Discount and selected with Double.parseDouble,
 * so those fields must hold numeric text before a row is bound. There is no constructor: each
 * field starts null until its setter is called. AddcartData rebuilds a row by copying all fields
 * through these accessors.
 */
package com.Bridetix;

public class ProductListModel {
    /**
     * FooterText is shown as the link under a row. FooterCollection is checked first for that
     * link's filter, and FooterCategory is used when the collection is empty.
     */
    String itementryid,title,MainCollection,Category,Item,Brand,PackName,ProductSize,imagename,MRP,SalePrice,Discount,BalQty,FooterText,FooterCategory,FooterCollection;
    /**
     * "0" marks an item that has not been added. AddcartData sets "1" after a successful add, and
     * any non-zero value disables the ADD button.
     */
    String selected;

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getFooterText() {
        return FooterText;
    }

    public void setFooterText(String footerText) {
        FooterText = footerText;
    }

    public String getFooterCategory() {
        return FooterCategory;
    }

    public void setFooterCategory(String footerCategory) {
        FooterCategory = footerCategory;
    }

    public String getFooterCollection() {
        return FooterCollection;
    }

    public void setFooterCollection(String footerCollection) {
        FooterCollection = footerCollection;
    }

    public String getItementryid() {
        return itementryid;
    }

    public void setItementryid(String itementryid) {
        this.itementryid = itementryid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainCollection() {
        return MainCollection;
    }

    public void setMainCollection(String mainCollection) {
        MainCollection = mainCollection;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getItem() {
        return Item;
    }

    public void setItem(String item) {
        Item = item;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getPackName() {
        return PackName;
    }

    public void setPackName(String packName) {
        PackName = packName;
    }

    public String getProductSize() {
        return ProductSize;
    }

    public void setProductSize(String productSize) {
        ProductSize = productSize;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public String getMRP() {
        return MRP;
    }

    public void setMRP(String MRP) {
        this.MRP = MRP;
    }

    public String getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(String salePrice) {
        SalePrice = salePrice;
    }

    public String getBalQty() {
        return BalQty;
    }

    public void setBalQty(String balQty) {
        BalQty = balQty;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
