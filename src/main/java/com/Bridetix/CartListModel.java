/*
 * Holds one cart entry's fields as strings, exactly as set, with plain getters and setters that do
 * no parsing or checking. CartAdapter reads Qty, SalePrice and BalQty as numbers and treats the
 * shown quantity as an integer, so those strings must be numeric when an entry is bound. The
 * fields are package-private, so code in the same package can also read them directly.
 */
package com.Bridetix;

public class CartListModel
{
    /**
     * This key is used by CartAdapter.indexOf to find an entry again after a reply, and it is sent
     * with update and delete requests. indexOf calls equals on it, so every listed entry needs a
     * non-null id.
     */
    String ItemEntryId;
    /**
     * This order number is sent alongside the entry id in every update and delete request.
     */
    String orderno;
    String Title;
    String CollectionName;
    String CategoryName;
    String ItemName;
    String ImageName,BrandName;
    /**
     * The cart quantity as text. It seeds the row's counter and multiplies SalePrice for the line
     * total, and it is replaced after a successful update.
     */
    String Qty;
    String SalePrice,Packing;
    String ProductSize;
    /**
     * BalQty is the available stock. CartAdapter compares it with the count to allow a plus tap
     * and with Qty to flag the row when the quantity exceeds it.
     */
    String Amount,BalQty;
    String GrandTotal;

    public String getBrandName(){
        return BrandName;
    }
    public void setBrandName(String nameBrandName){
        this.BrandName = nameBrandName;
    }

    public String getPacking(){
        return Packing;
    }
    public void setPacking(String Packing){
        this.Packing = Packing;
    }

    public String getBalQty(){
        return BalQty;
    }
    public void setBalQty(String BalQty){
        this.BalQty = BalQty;
    }

    public String getItemEntryId(){
        return ItemEntryId;
    }
    public void setItemEntryId(String nameItemEntryId){
        this.ItemEntryId = nameItemEntryId;
    }

    public String getOrderno(){
        return orderno;
    }
    public void setOrderno(String orderno){
        this.orderno = orderno;
    }


    public String getTitle(){
        return Title;
    }
    public void setTitle(String nameTitle){
        this.Title = nameTitle;
    }

    public String getCollectionName(){
        return CollectionName;
    }
    public void setCollectionName(String nameCollectionName){
        this.CollectionName = nameCollectionName;
    }

    public String getCategoryName(){
        return CategoryName;
    }
    public void setCategoryName(String nameCategoryName){
        this.CategoryName = nameCategoryName;
    }

    public String getItemName(){
        return ItemName;
    }
    public void setItemName(String nameItemName){
        this.ItemName = nameItemName;
    }

    public String getImageName(){
        return ImageName;
    }
    public void setImageName(String nameImageName){
        this.ImageName = nameImageName;
    }

    public String getQty(){
        return Qty;
    }
    public void setQty(String nameQty){
        this.Qty = nameQty;
    }

    public String getSalePrice(){
        return SalePrice;
    }
    public void setSalePrice(String nameSalePrice){
        this.SalePrice = nameSalePrice;
    }

    public String getProductSize(){
        return ProductSize;
    }
    public void setProductSize(String nameProductSize){
        this.ProductSize = nameProductSize;
    }

    public String getAmount(){
        return Amount;
    }
    public void setAmount(String nameAmount){
        this.Amount = nameAmount;
    }

    public String getGrandTotal(){
        return GrandTotal;
    }
    public void setGrandTotal(String nameGrandTotal){
        this.GrandTotal = nameGrandTotal;
    }
}
