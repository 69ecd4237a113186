package com.privenex.office.common;

import android.view.View;

/**
 * The selected object (text or annotation) of the PDF viewer.
 */
public class EvPDFObjectProc extends EvObjectProc {

	public EvPDFObjectProc(UxDocViewerBase activity, View view) {
		super(activity, view, 5);
	}

	/** The object type the engine reports for a selected annotation. */
	private static final int OBJECT_ANNOTATION = 26;

	public boolean isAnnotationSelected() {
		return mObjectType == OBJECT_ANNOTATION;
	}
}
