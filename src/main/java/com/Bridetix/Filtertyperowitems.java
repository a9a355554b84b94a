package com.Bridetix;

/**
 * One row of the product filter: the name shown and whether its box is checked.
 */
public class Filtertyperowitems
{
	String title;
	boolean state;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean getState() {
		return state;
	}
	public void setState(boolean state) {
		this.state = state;
	}
}
