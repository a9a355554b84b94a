/*
 * Holds one ordered item as strings: brand, image, title and item name, collection and category,
 * packing, size, quantity, sale price, amount, entry and order numbers, and shipping contact
 * details. The accessors only copy values, with no parsing, so Qty and Amount stay text and remain
 * null until set. The order-list adapter reads the image, title, packing, quantity and amount.
 */
package com.Bridetix;

public class MyOrderChild
{
	/**
	 * Fields are scattered among the accessors and are package-visible, so code in the same
	 * package can assign them without the setters.
	 */
	String BrandName;
	String ImageName;
	String Qty;
	String SalePrice;
	String ProductSize;
	String Amount;
	String ItemEntryId;
	String OrderNo;
	public String getShipContactNo() {
		return ShipContactNo;
	}
	public void setShipContactNo(String shipContactNo) {
		ShipContactNo = shipContactNo;
	}
	public String getShipEmail() {
		return ShipEmail;
	}
	public void setShipEmail(String shipEmail) {
		ShipEmail = shipEmail;
	}
	String ShipContactNo;
	String ShipEmail;
	public String getItemEntryId() {
		return ItemEntryId;
	}
	public void setItemEntryId(String itemEntryId) {
		ItemEntryId = itemEntryId;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	String Title;
	public String getCollectionName() {
		return CollectionName;
	}
	public void setCollectionName(String collectionName) {
		CollectionName = collectionName;
	}
	public String getCategryName() {
		return CategryName;
	}
	public void setCategryName(String categryName) {
		CategryName = categryName;
	}
	public String getItemName() {
		return ItemName;
	}
	public void setItemName(String itemName) {
		ItemName = itemName;
	}
	String ItemName;
	String Packing;
	public String getPacking() {
		return Packing;
	}
	public void setPacking(String packing) {
		Packing = packing;
	}
	String CollectionName;
	String CategryName;
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public String getImageName() {
		return ImageName;
	}
	public void setImageName(String imageName) {
		ImageName = imageName;
	}
	public String getQty() {
		return Qty;
	}
	public void setQty(String qty) {
		Qty = qty;
	}
	public String getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}
	public String getProductSize() {
		return ProductSize;
	}
	public void setProductSize(String productSize) {
		ProductSize = productSize;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}

}
