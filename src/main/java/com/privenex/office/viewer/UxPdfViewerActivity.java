package com.privenex.office.viewer;

import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.common.objects.Annotation;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.EvPDFObjectProc;
import com.privenex.office.common.ICoDocViewerCB;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.reader.team.R;

/**
 * Shows PDF documents.
 */
public class UxPdfViewerActivity extends UxDocViewerBase {

	@Override
	public int getDocType() {
		return 5;
	}

	@Override
	protected EvObjectProc createObjectHandler() {
		return new EvPDFObjectProc(this, m_oSurfaceView);
	}

	@Override
	protected ICoDocViewerCB createViewerCallback() {
		return new ICoDocViewerCB(m_oSurfaceView, null, this);
	}

	public EvPDFObjectProc getPDFObjectProc() {
		return (EvPDFObjectProc) m_oObjectHandler;
	}

	public Handler getHandler() {
		return m_oHandler;
	}

	public int getToolbarHeight() {
		View toolbar = findViewById(R.id.toolbar);
		return toolbar.getVisibility() == View.VISIBLE ? toolbar.getHeight() : 0;
	}

	private Annotation mSelectedAnnotation;
	private boolean mAnnotationListVisible;

	/** The engine selected an annotation (null: none). */
	public void onSelectAnnotation(Annotation annotation, int style, boolean penComplete) {
		mSelectedAnnotation = annotation;
	}

	public Annotation getSelectedAnnotation() {
		return mSelectedAnnotation;
	}

	/** The annotation's note in a dialog. */
	public void showAnnotation(Annotation annotation, boolean editable) {
		if (annotation == null)
			return;
		new AlertDialog.Builder(this).setTitle(R.string.pdf_annotation_note).setMessage(annotation.text)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** The selected annotation's pen: its kind, width and place. */
	public void showAnnotationAttribues() {
		if (mSelectedAnnotation == null)
			return;
		new AlertDialog.Builder(this).setTitle(R.string.pdf_annotation_properties)
				.setMessage(getString(R.string.pdf_annotation_properties_text, mSelectedAnnotation.type, mSelectedAnnotation.penSize,
						mSelectedAnnotation.x, mSelectedAnnotation.y))
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** The inline menu's commands that the viewer runs itself: deleting the selected annotation. */
	public void onInlineMenuClick(int function) {
		if (function == UiInlineFunction.FunctionType.ANNOTATION_DELETE.ordinal() && mSelectedAnnotation != null) {
			m_oCoreInterface.setObjectDelete();
			mSelectedAnnotation = null;
		}
	}

	public void setAnnotationListVisible(boolean visible) {
		mAnnotationListVisible = visible;
	}
}
