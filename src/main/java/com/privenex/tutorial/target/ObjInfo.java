package com.privenex.tutorial.target;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Something placed on the tutorial overlay: its centre and its area, in overlay coordinates.
 */
public abstract class ObjInfo {

	public abstract Point getPoint();

	public abstract Rect getRect();
}
