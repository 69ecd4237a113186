package com.privenex.office.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The document surface view (id UiCoreView in the editor layouts).
 */
public class UxSurfaceView extends View {

	public UxSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
