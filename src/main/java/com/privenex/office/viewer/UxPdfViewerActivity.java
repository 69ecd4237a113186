package com.privenex.office.viewer;

import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.common.objects.Annotation;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Message;
import android.widget.Toast;
import android.os.Handler;
import android.view.View;

import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.EvPDFObjectProc;
import com.privenex.office.common.ICoDocViewerCB;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.inlinepopup.UiPdfInlinePopup;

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
		return new ICoPdfViewerCB(m_oSurfaceView, this, getPDFObjectProc());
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

	private UiPdfInlinePopup mInlinePopup;

	@Override
	protected void onHandleMessage(Message msg) {
		if (msg.what == -1304)
			updateInlinePopup();
		else
			super.onHandleMessage(msg);
	}

	/** The inline menu follows the engine's selection: an annotation's commands, copy for text, none without one. */
	private void updateInlinePopup() {
		if (mInlinePopup == null)
			mInlinePopup = new UiPdfInlinePopup(this);
		if (!getPDFObjectProc().isAnnotationSelected())
			mSelectedAnnotation = null;
		if (getPDFObjectProc().getObjectType() == 0) {
			mInlinePopup.hide();
			return;
		}
		int type = (mSelectedAnnotation != null ? UiInlineFunction.InlineType.PDF_ANNOTATION : UiInlineFunction.InlineType.PDF_TEXT).ordinal();
		if (mInlinePopup.create(type))
			mInlinePopup.show(false);
	}

	public UiPdfInlinePopup getInlinePopup() {
		return mInlinePopup;
	}

	public void onClickHyperlink(String link) {
		openLink(link);
	}

	/** The engine copied text: it goes to the system clipboard. */
	public void OnEditCopyCut(int areaIconStart, int areaIconOne, int areaIconEnd, String word, String paragraph, String all, int margin) {
		((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, word));
		Toast.makeText(this, R.string.pdf_copied, Toast.LENGTH_SHORT).show();
	}

	/** A tap on bare paper switches full-screen reading. */
	public void setSingleTapInPDF(boolean tapped) {
		if (tapped)
			setViewMode(!isViewMode());
	}

	/** The engine selects annotations by dragging; the menu waits for the selection. */
	public void OnSelectAnnots(int x, int y, int buttonStyle, int scrollStart, int scrollEnd, float pinchStart, int pinchStyle,
			int pinchTime, int beyond, int startPage, int endPage, float scale) {
		if (mInlinePopup != null)
			mInlinePopup.hide();
	}

	/** A new annotation is the selected one. */
	public void onCreateAnnotation(Annotation annotation, int buttonStyle) {
		mSelectedAnnotation = annotation;
	}

	public void onMoveAnnotation(long pos, float penSize, float docWidth, float docHeight, float fontSpace) {
		updateInlinePopup();
	}

	/** The page's annotation count; the list hides when none is left. */
	public int onPDFAnnotationCount(int count) {
		if (count == 0)
			setAnnotationListVisible(false);
		return count;
	}

	/** A pen stroke ended: touches read the page again. */
	public void onPDFPenComplete() {
		m_eGestureStatus = GestureStatus.Viewer;
	}
}
