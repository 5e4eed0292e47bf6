/*
 * Holds one node of the navigation menu: either a section with its items in child, or an item with
 * a title and link; child stays null unless it is set.
 */
package com.zaltetia.sdt.model;

import java.util.ArrayList;

/**
 * A navigation menu item; sections hold their items in child.
 */
public class NavInfo {
	private String title;
	private String link;
	private ArrayList<NavInfo> child;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public ArrayList<NavInfo> getChild() {
		return child;
	}

	public void setChild(ArrayList<NavInfo> child) {
		this.child = child;
	}
}
