/*
 * Holds one annotation's values, set once in the constructor; only text can change afterwards.
 */
package com.privenex.common.objects;

/**
 * A PDF annotation as the engine reports it: its key and kind, its pen and place, and its note.
 */
public class Annotation {
	public final int key;
	public final int type;
	public final int option;
	public final int style;
	public final float penSize;
	public final float x;
	public final float y;
	public final float width;
	/**
	 * The only field that is not final, so it can be replaced after construction.
	 */
	public String text;
	public final long pos;
	public final int numAnnot;
	public final int numLine;
	public final float fontSpace;
	public final int extra;
	public final int reserved;
	public final float curFontSize;

	/**
	 * Arguments are positional and many share a type (int or float), so swapping two of them still
	 * compiles and goes unnoticed. Keep the argument order matching the fields.
	 */
	public Annotation(int key, int type, int option, int style, float penSize, float x, float y, float width, String text, long pos,
			int numAnnot, int numLine, float fontSpace, int extra, int reserved, float curFontSize) {
		this.key = key;
		this.type = type;
		this.option = option;
		this.style = style;
		this.penSize = penSize;
		this.x = x;
		this.y = y;
		this.width = width;
		this.text = text;
		this.pos = pos;
		this.numAnnot = numAnnot;
		this.numLine = numLine;
		this.fontSpace = fontSpace;
		this.extra = extra;
		this.reserved = reserved;
		this.curFontSize = curFontSize;
	}
}
