package com.privenex.office.spellchecker;

/**
 * A word the spell checker reports.
 */
public class Words {
	public String text;
	public int length;
	public int classType;
	public int pageNumber;
	public int id;
	public int noteNumber;
	public int paragraphIndex;
	public int columnIndex;
	public boolean needDraw;
}
