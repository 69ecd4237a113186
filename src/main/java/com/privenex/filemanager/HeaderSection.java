package com.privenex.filemanager;

/**
 * A section of a file list: its title, the first item's position and its place among the rows.
 */
public class HeaderSection {
	public int firstPosition;
	public int sectionedPosition;
	public String titleString;
	private final int mGroupCount;

	public HeaderSection(int firstPosition, String title, int groupCount) {
		this.firstPosition = firstPosition;
		this.titleString = title;
		mGroupCount = groupCount;
	}

	public int getGroupCount() {
		return mGroupCount;
	}
}
