/*
 * Holds a category's id and name as plain strings, set and read through the paired accessors; no
 * value is checked, so either may be null.
 */
package com.Bridetix;

/**
 * One category under a drawer collection.
 */
public class Childmodel
{
	String categoryid;
	String categoryname;
	public String getCategoryid() {
		return categoryid;
	}
	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
}
