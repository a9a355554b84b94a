/*
 * Holds a menu group's title and image path; with no equals or hashCode, map keys of this type
 * match by instance.
 */
package com.Bridetix;

public class MenuItemHeader
{
	String MainCollection;
	String imagepath;
	public String getMainCollection() {
		return MainCollection;
	}
	public void setMainCollection(String mainCollection) {
		MainCollection = mainCollection;
	}
	public String getImagepath() {
		return imagepath;
	}
	public void setImagepath(String mimagepath) {
		this.imagepath = mimagepath;
	}
	
}
