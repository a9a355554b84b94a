/*
 * Holds one collection entry as four strings: an id, a display name, an image path and a total
 * item count. Plain getters and setters read and write them with no parsing or checks, so
 * TotalItems stays text.
 */
package com.Bridetix;

public class HomeCollectionModel
{
	String MainCollectionId;
	String MainCollectionName;
	String MainCollectionImgPath;
	String TotalItems;
	public String getMainCollectionId() {
		return MainCollectionId;
	}
	public void setMainCollectionId(String mainCollectionId) {
		MainCollectionId = mainCollectionId;
	}
	public String getMainCollectionName() {
		return MainCollectionName;
	}
	public void setMainCollectionName(String mainCollectionName) {
		MainCollectionName = mainCollectionName;
	}
	public String getMainCollectionImgPath() {
		return MainCollectionImgPath;
	}
	public void setMainCollectionImgPath(String mainCollectionImgPath) {
		MainCollectionImgPath = mainCollectionImgPath;
	}
	public String getTotalItems() {
		return TotalItems;
	}
	public void setTotalItems(String totalItems) {
		TotalItems = totalItems;
	}

	
}
