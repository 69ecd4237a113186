package com.privenex.office.common;

import android.view.View;

/**
 * The selected object of a viewer.
 */
public class EvViewerObjectProc extends EvObjectProc {

	public EvViewerObjectProc(UxDocViewerBase activity, View view, int docType) {
		super(activity, view, docType);
	}
}
