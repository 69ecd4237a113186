package com.privenex.office.evengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EvInterface {

	/** A4 in points; zoom 100 draws one point as one pixel. */
	static final int PAGE_WIDTH = 595;
	static final int PAGE_HEIGHT = 842;
	private static final int SCREEN_MARGIN = 16;
	private static final int PAGE_MARGIN = 56;
	private static final int LINE_HEIGHT = 14;
	private static final int SHEET_MARGIN = 20;
	private static final int CELL_WIDTH = 80;
	private static final int CELL_HEIGHT = 18;
	private static final Pattern WEB_ADDRESS = Pattern.compile("(https?://|www\\.)\\S+");

	private static EvInterface sInterface;

	/** The selected shape's format, as the last ISetShapeProperty left it. */
	public static class ShapeFormat {
		private final EV.SHAPE_PROPERTY mProperty = new EV.SHAPE_PROPERTY();
		private final EV.SHAPE_PROPERTY mFormat = new EV.SHAPE_PROPERTY();

		/** The shared object callers fill before ISetShapeProperty. */
		public EV.SHAPE_PROPERTY getShapeProperty() {
			return mProperty;
		}

		public EV.SHAPE_EDIT getShapeEdit() {
			return mFormat.shapeEditInfo != null ? mFormat.shapeEditInfo : new EV.SHAPE_EDIT();
		}
	}

	public final ShapeFormat Ev = new ShapeFormat();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private EvListener.ViewerListener mListener;
	private EvDocument mDocument;
	private int mWidth;
	private int mHeight;
	private int mCurrentPage;
	private int mZoom = 100;
	private String mSelection;
	/** The selected line (sheets: row) and, in sheets, column; -1 when none. */
	private int mSelLine = -1;
	private int mSelColumn = -1;
	private String mClipboard;
	private boolean mModified;
	private boolean mFormatCopied;
	private boolean mSingleSlideMode;
	private int mPenMode;
	private boolean mPenDrawView;
	private boolean mPenLayerShown = true;
	private int mPenSize = 5;
	private int mPenColor = Color.BLACK;
	private int mPenOpacity = 100;
	private int mPageColor = Color.WHITE;
	private int mEdgeColor = Color.GRAY;
	private int mBackgroundColor = Color.LTGRAY;
	private int mTextColor = Color.BLACK;

	public static synchronized EvInterface getInterface() {
		if (sInterface == null)
			sInterface = new EvInterface();
		return sInterface;
	}

	public void ISetListener(EvListener.ViewerListener listener) {
		mListener = listener;
	}

	public EvListener.ViewerListener IGetListener() {
		return mListener;
	}

	public void IInitialize(int width, int height, String tempPath) {
		mWidth = width;
		mHeight = height;
		File temp = new File(tempPath);
		mTempDir = temp;
		int result = temp.isDirectory() || temp.mkdirs() ? 0 : -1;
		EvListener.ViewerListener listener = mListener;
		mHandler.post(() -> listener.OnInitComplete(result));
	}

	/** Opens the file; a null path makes a new, empty document of the given type ("docx", "xlsx", ...). */
	public void IOpen(String path, String newExtension, int width, int height) {
		mWidth = width;
		mHeight = height;
		EvListener.ViewerListener listener = mListener;
		mHandler.post(() -> {
			EvDocument document;
			try {
				document = path != null ? EvDocument.read(new File(path)) : EvDocument.create(newExtension);
			} catch (EvDocument.ReadError e) {
				listener.OnLoadFail(e.code);
				return;
			}
			mDocument = document;
			mReadSlides = null;
			// a document opens with no pen chosen: the last one's pen drew on that one alone
			ISetPenMode(0);
			mPenDrawView = false;
			mPageInk.clear();
			mCurrentPage = 1;
			clearSelection();
			mMultiSelect = false;
			mModified = false;
			mFormatCopied = false;
			mZoom = IGetFitWidthZoom();
			listener.OnLoadComplete(true);
			draw(2);
			listener.OnTotalLoadComplete();
		});
	}

	public void IClose() {
		EvListener.ViewerListener listener = mListener;
		mDocument = null;
		mReadSlides = null;
		mCurrentPage = 0;
		clearSelection();
		mModified = false;
		mHandler.post(listener::OnCloseDoc);
	}

	public int IGetDocExtType() {
		if (mDocument == null)
			return -1;
		switch (mDocument.extension) {
			case "doc": return E.EV_DOCEXTENSION_TYPE.DOCTYPE_DOC;
			case "docx": return E.EV_DOCEXTENSION_TYPE.DOCTYPE_DOCX;
			case "odt": return E.EV_DOCEXTENSION_TYPE.DOCTYPE_ODT;
			case "hwp": return E.EV_DOCEXTENSION_TYPE.DOCTYPE_HWP;
			case "xls": return E.EV_DOCEXTENSION_TYPE.DOCTYPE_XLS;
			case "xlsx": return E.EV_DOCEXTENSION_TYPE.DOCTYPE_XLSX;
			case "csv": return E.EV_DOCEXTENSION_TYPE.DOCTYPE_CSV;
			case "ppt": return E.EV_DOCEXTENSION_TYPE.DOCTYPE_PPT;
			case "pptx": return E.EV_DOCEXTENSION_TYPE.DOCTYPE_PPTX;
			case "pps": return E.EV_DOCEXTENSION_TYPE.DOCTYPE_PPS;
			case "ppsx": return E.EV_DOCEXTENSION_TYPE.DOCTYPE_PPSX;
			case "pdf": return E.EV_DOCEXTENSION_TYPE.DOCTYPE_PDF;
			default: return E.EV_DOCEXTENSION_TYPE.DOCTYPE_TXT;
		}
	}

	/** 1 word processor (also text and hwp), 2 sheet, 3 slides, 5 PDF; 0 with no document. */
	public int IGetDocType() {
		if (mDocument == null)
			return 0;
		if (mDocument.isSheet())
			return 2;
		switch (mDocument.extension) {
			case "ppt":
			case "pptx":
				return 3;
			case "pdf":
				return 5;
			default:
				return 1;
		}
	}

	/** 2 while a line, cell or page text is selected, else 0. */
	public int IGetSelectedObjectType() {
		return mSelection != null ? 2 : 0;
	}

	public String IGetPdfInfo(boolean title) {
		return mDocument == null ? null : title ? mDocument.pdfTitle : mDocument.pdfAuthor;
	}

	public int IGetPageCount() {
		return mDocument == null ? 0 : mDocument.pages.size();
	}

	public int IGetCurrentPage() {
		return mCurrentPage;
	}

	public boolean IIsLoadingEnd() {
		return mDocument != null;
	}

	public void IMovePage(int type, int page) {
		if (mDocument == null)
			return;
		int total = mDocument.pages.size();
		int target;
		switch (type) {
			case 1: target = 1; break;
			case 2: target = mCurrentPage - 1; break;
			case 3: target = mCurrentPage + 1; break;
			case 4: target = total; break;
			case 6: target = page; break;
			default: target = 0;
		}
		if (target < 1 || target > total) {
			mListener.OnPageMove(mCurrentPage, total, -1);
			return;
		}
		mCurrentPage = target;
		clearSelection();
		mListener.OnObjectPoints(null);
		mListener.OnPageMove(mCurrentPage, total, 0);
		draw(11);
	}

	public void IRedraw(int callId) {
		draw(callId);
	}

	public void IChangeScreen(int width, int height) {
		boolean fitted = mZoom == IGetFitWidthZoom();
		mWidth = width;
		mHeight = height;
		if (fitted)
			mZoom = IGetFitWidthZoom();
		draw(44);
	}

	public int IGetZoom() {
		return mZoom;
	}

	public void ISetZoom(int percent) {
		mZoom = Math.max(10, Math.min(400, percent));
		draw(14);
	}

	public int IGetFitWidthZoom() {
		return Math.max(10, (mWidth - 2 * SCREEN_MARGIN) * 100 / PAGE_WIDTH);
	}

	public int IGetFitPageZoom() {
		return Math.max(10, Math.min(IGetFitWidthZoom(), (mHeight - 2 * SCREEN_MARGIN) * 100 / PAGE_HEIGHT));
	}

	public boolean IIsModified() {
		return mModified;
	}

	public EV.CARET_INFO IGetCaretInfo() {
		return new EV.CARET_INFO();
	}

	public void ISelectAll() {
		if (mDocument != null) {
			clearSelection();
			mSelection = String.join("\n", currentPage());
		}
	}

	private void clearSelection() {
		mSelectedObjects.clear();
		mSelection = null;
		mSelLine = -1;
		mSelColumn = -1;
		mSelAnnot = null;
		mSelVideo = null;
	}

	/**
	 * Selects the line (sheets: the cell) at a point of the screen and reports it as the selected
	 * object; while the pen draws, touches select nothing.
	 */
	public void ISelectAt(int x, int y) {
		if (!mPenDrawView && (pdfTap(x, y) || videoTap(x, y)))
			return;
		int[] at = mPenDrawView ? null : hitTest(x, y);
		if (at == null) {
			if (!mPenDrawView && mDocument != null)
				selectObjectAt(x, y);
			return;
		}
		mSelectedObjects.clear();
		mSelLine = at[0];
		mSelColumn = at[1];
		mSelection = textAt(at);
		Rect rect = isSheet() ? cellRect(mSelLine, mSelColumn) : lineRect(mSelLine);
		EV.EDITOR_OBJECT_POINTARRAY points = new EV.EDITOR_OBJECT_POINTARRAY();
		points.ptObjRange.nObjectType = 2;
		points.ptObjRange.startPoint.set(rect.left, rect.top);
		points.ptObjRange.endPoint.set(rect.right, rect.bottom);
		points.nMultiObj = 1;
		mListener.OnObjectPoints(points);
		draw(33);
	}

	/** {line, column} under the point: any column of a text line, -1 outside sheets. */
	private int[] hitTest(int x, int y) {
		if (mDocument == null)
			return null;
		List<String> page = currentPage();
		for (int line = 0; line < page.size(); line++) {
			if (!isSheet()) {
				if (lineRect(line).contains(x, y))
					return new int[]{line, -1};
				continue;
			}
			String[] cells = page.get(line).split("\t", -1);
			for (int column = 0; column < cells.length; column++)
				if (cellRect(line, column).contains(x, y))
					return new int[]{line, column};
		}
		return null;
	}

	private String textAt(int[] at) {
		String line = currentPage().get(at[0]);
		if (at[1] < 0)
			return line;
		String[] cells = line.split("\t", -1);
		return at[1] < cells.length ? cells[at[1]] : "";
	}

	private boolean isSheet() {
		return mDocument.isSheet();
	}

	private String key(int line, int column) {
		return (mCurrentPage - 1) + ":" + line + (column < 0 ? "" : ":" + column);
	}

	private float scale() {
		return mZoom / 100f;
	}

	private float pageLeft() {
		return Math.max(SCREEN_MARGIN, (mWidth - PAGE_WIDTH * scale()) / 2);
	}

	private Rect lineRect(int line) {
		float left = pageLeft() + PAGE_MARGIN * scale();
		float top = SCREEN_MARGIN + (PAGE_MARGIN + LINE_HEIGHT * line) * scale();
		return new Rect((int) left, (int) top, (int) (pageLeft() + (PAGE_WIDTH - PAGE_MARGIN) * scale()), (int) (top + LINE_HEIGHT * scale()));
	}

	private Rect cellRect(int row, int column) {
		float left = pageLeft() + (SHEET_MARGIN + CELL_WIDTH * column) * scale();
		float top = SCREEN_MARGIN + (SHEET_MARGIN + CELL_HEIGHT * row) * scale();
		return new Rect((int) left, (int) top, (int) (left + CELL_WIDTH * scale()), (int) (top + CELL_HEIGHT * scale()));
	}

	/** The hyperlink of the selection, or at a point when x is not negative. */
	public EV.HYPER_LINK_EDITOR IGetHyperLink(int x, int y) {
		EV.HYPER_LINK_EDITOR info = new EV.HYPER_LINK_EDITOR();
		int[] at = x < 0 ? (mSelLine < 0 ? null : new int[]{mSelLine, mSelColumn}) : hitTest(x, y);
		if (at == null)
			return info;
		String link = mDocument.links.get(key(at[0], at[1]));
		Matcher address = WEB_ADDRESS.matcher(textAt(at));
		if (link == null && address.find()) {
			link = address.group();
			info.bAutoLink = true;
		}
		if (link != null) {
			info.bUse = true;
			info.nLinkType = link.startsWith("#") ? 32 : 1;
			info.szHyperLink = link.startsWith("#") ? link.substring(1) : link;
		}
		return info;
	}

	public void IRemoveHyperlink() {
		if (mSelLine >= 0 && mDocument.links.remove(key(mSelLine, mSelColumn)) != null) {
			mModified = true;
			draw(0);
		}
	}

	/** The comment of the selected cell, or of the cell at a point when x is not negative. */
	public String IGetCommentText(int x, int y) {
		int[] at = x < 0 ? (mSelLine < 0 ? null : new int[]{mSelLine, mSelColumn}) : hitTest(x, y);
		return at == null ? null : mDocument.comments.get(key(at[0], at[1]));
	}

	/** {row, column} of the selected cell, or null. */
	public int[] IGetSelectedCell() {
		return mSelColumn < 0 ? null : new int[]{mSelLine, mSelColumn};
	}

	public boolean IHasPivotTable() {
		return mDocument != null && mDocument.pivotSheets.contains(mCurrentPage - 1);
	}

	public boolean IIsSheetProtected() {
		return mDocument != null && mDocument.protectedSheets.contains(mCurrentPage - 1);
	}

	/** Writes the selected cell; refused on a protected sheet or in a format the engine can't write. */
	public boolean ISetCellText(String text) {
		if (mSelColumn < 0 || IIsSheetProtected() || !mDocument.isEditable())
			return false;
		String[] cells = currentPage().get(mSelLine).split("\t", -1);
		cells[mSelColumn] = text.replace('\t', ' ').replace('\n', ' ');
		currentPage().set(mSelLine, String.join("\t", cells));
		mSelection = cells[mSelColumn];
		mModified = true;
		draw(33);
		return true;
	}

	public String IGetSelectedString() {
		return mSelection;
	}

	public void ICopy() {
		if (mSelection != null)
			mClipboard = mSelection;
		if (mSelection != null && mListener instanceof EvListener.PdfViewerListener)
			((EvListener.PdfViewerListener) mListener).OnEditCopyCut(0, 0, 0, mSelection, mSelection, mSelection, 0);
	}

	/** Cuts the selected line or cell, or the whole page's text after ISelectAll. */
	public void ICut() {
		if (!ICanCut())
			return;
		mClipboard = mSelection;
		if (mSelColumn >= 0) {
			ISetCellText("");
		} else if (mSelLine >= 0) {
			currentPage().remove(mSelLine);
			mDocument.links.remove(key(mSelLine, -1));
		} else {
			currentPage().clear();
		}
		clearSelection();
		mModified = true;
		draw(0);
	}

	public String IGetClipboard() {
		return mClipboard;
	}

	/** Pastes into the selected cell, or appends the clipboard's lines to the page. */
	public void IPaste() {
		if (mDocument == null || mClipboard == null || !mDocument.isEditable() || IIsSheetProtected())
			return;
		if (mSelColumn >= 0) {
			ISetCellText(mClipboard);
			return;
		}
		for (String line : mClipboard.split("\n", -1))
			currentPage().add(line);
		mModified = true;
		draw(0);
	}

	public void ISetFormatCopy() {
		mFormatCopied = mSelection != null;
	}

	public boolean ICanCut() {
		return mSelection != null && !mSelection.isEmpty() && mDocument.isEditable() && !IIsSheetProtected();
	}

	public boolean ICanFormatPaste() {
		return mFormatCopied;
	}

	public void ISaveDocument(String path) {
		EvListener.ViewerListener listener = mListener;
		EvDocument document = mDocument;
		mHandler.post(() -> {
			int result = 1;
			try {
				document.write(new File(path));
				mModified = false;
			} catch (IOException | RuntimeException e) {
				result = -17;
			}
			listener.OnSaveDoc(result);
		});
	}

	/** Keeps the parts of the property that the selector names; the document changes. */
	public void ISetShapeProperty(int selector, boolean uiUpdate, EV.SHAPE_PROPERTY property) {
		EV.SHAPE_PROPERTY format = Ev.mFormat;
		if ((selector & 0x1) != 0) format.shapeQuickStyleInfo = property.shapeQuickStyleInfo;
		if ((selector & 0x2) != 0) format.shapeFillInfo = property.shapeFillInfo;
		if ((selector & 0x4) != 0) format.shapeLineColorInfo = property.shapeLineColorInfo;
		if ((selector & 0x8) != 0) format.shapeLineStyleInfo = property.shapeLineStyleInfo;
		if ((selector & 0x10) != 0) format.shapeShadowInfo = property.shapeShadowInfo;
		if ((selector & 0x20) != 0) format.shapeReflectionInfo = property.shapeReflectionInfo;
		if ((selector & 0x40) != 0) format.shapeGlowInfo = property.shapeGlowInfo;
		if ((selector & 0x80) != 0) format.shapeSoftEdgeInfo = property.shapeSoftEdgeInfo;
		if ((selector & 0x100) != 0) format.shape3DFormatInfo = property.shape3DFormatInfo;
		if ((selector & 0x200) != 0) format.shape3DRotationInfo = property.shape3DRotationInfo;
		if ((selector & 0x400) != 0) format.shapePictureCorrectionInfo = property.shapePictureCorrectionInfo;
		if ((selector & 0x4000) != 0) format.shapeSizeInfo = property.shapeSizeInfo;
		if ((selector & 0x20000) != 0) format.shapeEditInfo = property.shapeEditInfo;
		format.nFormatSelector |= selector;
		mModified = mDocument != null;
		if (uiUpdate)
			draw(0);
	}

	private static <T> T orNew(T value, T fresh) {
		return value != null ? value : fresh;
	}

	public EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo() {
		return orNew(Ev.mFormat.shapeQuickStyleInfo, new EV.SHAPE_QUICK_STYLE());
	}

	public EV.SHAPE_FILL IGetShapeFillInfo() {
		return orNew(Ev.mFormat.shapeFillInfo, new EV.SHAPE_FILL());
	}

	public EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo() {
		return orNew(Ev.mFormat.shapeLineColorInfo, new EV.SHAPE_LINE_COLOR());
	}

	public EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo() {
		return orNew(Ev.mFormat.shapeLineStyleInfo, new EV.SHAPE_LINE_STYLE());
	}

	public EV.SHAPE_SHADOW IGetShapeShadowInfo() {
		return orNew(Ev.mFormat.shapeShadowInfo, new EV.SHAPE_SHADOW());
	}

	public EV.SHAPE_REFLECTION IGetShapeReflectionInfo() {
		return orNew(Ev.mFormat.shapeReflectionInfo, new EV.SHAPE_REFLECTION());
	}

	public EV.SHAPE_GLOW IGetShapeGlowInfo() {
		return orNew(Ev.mFormat.shapeGlowInfo, new EV.SHAPE_GLOW());
	}

	public EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo() {
		return orNew(Ev.mFormat.shapeSoftEdgeInfo, new EV.SHAPE_SOFTEDGE());
	}

	public EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo() {
		return orNew(Ev.mFormat.shape3DFormatInfo, new EV.SHAPE_3D_FORMAT());
	}

	public EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo() {
		return orNew(Ev.mFormat.shape3DRotationInfo, new EV.SHAPE_3D_ROTATION());
	}

	public EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo() {
		return orNew(Ev.mFormat.shapePictureCorrectionInfo, new EV.SHAPE_PICTURE_CORRECTION());
	}

	public EV.SHAPE_SIZE IGetShapeSizeInfo() {
		return orNew(Ev.mFormat.shapeSizeInfo, new EV.SHAPE_SIZE());
	}

	/** The notes of a slide, 1-based; null when it has none. */
	public String IGetSlideNote(int page) {
		return mDocument == null ? null : mDocument.notes.get(page - 1);
	}

	/** Shows one slide at a time rather than the slide with its panels. */
	public void ISetSingleSlideMode(boolean single) {
		mSingleSlideMode = single;
	}

	public boolean IIsSingleSlideMode() {
		return mSingleSlideMode;
	}

	/** Draws a page, 1-based, into the listener's thumbnail bitmap. */
	public void IGetThumbnail(int page, int width, int height) {
		if (mDocument == null || page < 1 || page > mDocument.pages.size())
			return;
		Bitmap bitmap = mListener.GetThumbnailBitmap(page, width, height, Bitmap.Config.ARGB_8888);
		if (bitmap == null)
			return;
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(mPageColor);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(mTextColor);
		float scale = width / (float) PAGE_WIDTH;
		paint.setTextSize(Math.max(1, 11 * scale));
		float y = (PAGE_MARGIN + 11) * scale;
		for (String line : mDocument.pages.get(page - 1)) {
			canvas.drawText(line.replace('\t', ' '), PAGE_MARGIN * scale, y, paint);
			y += LINE_HEIGHT * scale;
		}
		mListener.OnDrawThumbnailBitmap(page);
	}

	/** 0 none, 1 ink, 2 pencil, 5 highlighter, 8 line, 9 lasso, 10 eraser. */
	public void ISetPenMode(int mode) {
		mPenMode = mode;
		mStroke = null;
	}

	public int IGetPenMode() {
		return mPenMode;
	}

	/** Whether touches draw with the pen instead of moving the page. */
	public void ISetPenDrawView(boolean penDraws) {
		mPenDrawView = penDraws;
	}

	public void ISetPenLayerShown(boolean shown) {
		mPenLayerShown = shown;
		draw(0);
	}

	public boolean IIsPenLayerShown() {
		return mPenLayerShown;
	}

	/** The current page's ink goes; a running show's erase leaves the document's ink alone. */
	public void IClearPenStrokes() {
		if (mShowSlides.isEmpty())
			mPageInk.remove(mCurrentPage);
		draw(0);
	}

	/** The pen's ink on the document's pages, in page points, by page. */
	private final Map<Integer, List<Ink>> mPageInk = new HashMap<>();

	/** A pen touch on the page: a drawing pen adds its stroke to the page's ink, the eraser takes strokes away. */
	public void IPenTouch(int action, float x, float y) {
		// no pen, or the lasso (9), which draws no ink
		if (mDocument == null || mPenMode == 0 || mPenMode == 9)
			return;
		float px = (x - pageLeft()) / scale();
		float py = (y - SCREEN_MARGIN) / scale();
		List<Ink> ink = mPageInk.computeIfAbsent(mCurrentPage, page -> new ArrayList<>());
		if (mPenMode == PEN_ERASER)
			ink.removeIf(stroke -> stroke.touches(px, py));
		else if (action == MotionEvent.ACTION_DOWN)
			ink.add(mStroke = new Ink((mPenColor & 0xFFFFFF) | (mPenOpacity * 255 / 100) << 24, mPenSize, mPenMode == PEN_HIGHLIGHTER, px, py));
		else if (mStroke != null)
			mStroke.lineTo(px, py);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			mStroke = null;
		draw(0);
	}

	public void ISetPenStyle(int size, int color, int opacity) {
		mPenSize = size;
		mPenColor = color;
		mPenOpacity = opacity;
	}

	public int[] IGetPenStyle() {
		return new int[]{mPenSize, mPenColor, mPenOpacity};
	}

	public void IReleaseSelection() {
		clearSelection();
		if (mDocument != null) {
			mListener.OnObjectPoints(null);
			draw(0);
		}
	}

	public EV.PROPERTIES IGetProperties() {
		EV.PROPERTIES properties = new EV.PROPERTIES();
		properties.dwPageBgColor = mPageColor;
		properties.dwEdgeColor = mEdgeColor;
		properties.dwBgColor = mBackgroundColor;
		return properties;
	}

	/** Page, edge and background colours, and the text colour that reads on that page. */
	public void ISetColors(int page, int edge, int background, int text) {
		mPageColor = page;
		mEdgeColor = edge;
		mBackgroundColor = background;
		mTextColor = text;
		draw(0);
	}

	private List<String> currentPage() {
		return mDocument.pages.get(mCurrentPage - 1);
	}

	/** Draws the current page into the listener's bitmap and reports the draw. */
	private void draw(int callId) {
		if (mDocument == null || mWidth <= 0 || mHeight <= 0)
			return;
		Bitmap bitmap = mListener.GetBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		if (bitmap != null) {
			float scale = scale();
			float left = pageLeft();
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(mBackgroundColor);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(mPageColor);
			canvas.drawRect(left, SCREEN_MARGIN, left + PAGE_WIDTH * scale, SCREEN_MARGIN + PAGE_HEIGHT * scale, paint);
			paint.setColor(mEdgeColor);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(left, SCREEN_MARGIN, left + PAGE_WIDTH * scale, SCREEN_MARGIN + PAGE_HEIGHT * scale, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(11 * scale);
			List<String> page = new ArrayList<>(currentPage());
			for (int line = 0; line < page.size(); line++) {
				if (isSheet()) {
					String[] cells = page.get(line).split("\t", -1);
					for (int column = 0; column < cells.length; column++)
						drawText(canvas, paint, cellRect(line, column), cells[column], line == mSelLine && column == mSelColumn, true, mTextColor);
				} else {
					drawText(canvas, paint, lineRect(line), page.get(line), line == mSelLine, false, mTextColor);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			for (EvDocument.PdfAnnot annot : annots()) {
				paint.setColor(annot == mSelAnnot ? Color.BLUE : Color.rgb(255, 160, 0));
				canvas.drawRect(annotRect(annot), paint);
			}
			for (Rect video : pageVideos().values())
				drawPlayMark(canvas, video);
			if (mPenLayerShown && mPageInk.containsKey(mCurrentPage)) {
				canvas.translate(left, SCREEN_MARGIN);
				canvas.scale(scale, scale);
				for (Ink ink : mPageInk.get(mCurrentPage))
					canvas.drawPath(ink.path, ink.paint);
			}
		}
		mListener.OnDrawBitmap(callId, 0, 0, 0, null);
	}

	private static void drawText(Canvas canvas, Paint paint, Rect rect, String text, boolean selected, boolean grid, int textColor) {
		if (selected) {
			paint.setColor(0x663399FF);
			canvas.drawRect(rect, paint);
		}
		paint.setColor(Color.GRAY);
		if (grid) {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rect, paint);
			paint.setStyle(Paint.Style.FILL);
		}
		paint.setColor(textColor);
		canvas.save();
		canvas.clipRect(rect);
		canvas.drawText(text, rect.left + 2, rect.bottom - paint.getTextSize() * 0.3f, paint);
		canvas.restore();
	}

	// The slide show: the open presentation played full screen, slide by slide, with each slide's
	// transition run as one step of the renderer, its hyperlinks and videos, and ink drawn on it.

	/** OnCoreNotify: 16 a transition ended, SHOW_END the show went past its last slide. */
	private static final int NOTIFY_EFFECT_END = 16;
	private static final int NOTIFY_SHOW_END = 1;
	private static final int LINK_TYPE_URL = 1;
	private static final int EFFECT_MS = 250;
	private static final int PEN_MARKER = 2;
	private static final int PEN_HIGHLIGHTER = 5;
	private static final int PEN_ERASER = 10;
	private static final Pattern PARAGRAPH = Pattern.compile("<a:p(?:\\s[^>]*)?(?:/>|>(.*?)</a:p>)", Pattern.DOTALL);
	private static final Pattern LINK = Pattern.compile("<a:hlinkClick\\b[^>]*>");
	private static final Pattern PICTURE = Pattern.compile("<p:pic>(.*?)</p:pic>", Pattern.DOTALL);
	private static final Pattern VIDEO = Pattern.compile("<a:videoFile\\b[^>]*>");
	private static final Pattern OFFSET = Pattern.compile("<a:off x=\"(-?\\d+)\" y=\"(-?\\d+)\"");
	private static final Pattern EXTENT = Pattern.compile("<a:ext cx=\"(\\d+)\" cy=\"(\\d+)\"");
	private static final Pattern SLIDE_SIZE = Pattern.compile("<p:sldSz cx=\"(\\d+)\" cy=\"(\\d+)\"");

	/** What the show needs of a slide: its transition, each paragraph's link and its videos. */
	private static class ShowSlide {
		boolean transition;
		int advanceTime;
		final List<String> links = new ArrayList<>();
		final List<Rect> videoRects = new ArrayList<>();
		final List<String> videoTargets = new ArrayList<>();
	}

	/** A stroke of ink on a slide. */
	private static class Ink {
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		final Path path = new Path();
		final RectF bounds = new RectF();

		Ink(int color, int size, boolean highlight, float x, float y) {
			paint.setColor(highlight ? (color & 0xFFFFFF) | 0x80000000 : color);
			paint.setStrokeWidth(size);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			path.moveTo(x, y);
			bounds.set(x, y, x, y);
		}

		void lineTo(float x, float y) {
			path.lineTo(x, y);
			bounds.union(x, y);
		}

		boolean touches(float x, float y) {
			float r = paint.getStrokeWidth() / 2 + 8;
			return x >= bounds.left - r && x <= bounds.right + r && y >= bounds.top - r && y <= bounds.bottom + r;
		}
	}

	private EvListener.EditorListener mEditorListener;
	private EvListener.PptEditorListener mPptListener;
	private EvListener.VideoListener mVideoListener;
	private List<ShowSlide> mShowSlides = new ArrayList<>();
	private int mSlideWidth = 9144000;
	private int mSlideHeight = 6858000;
	private boolean mEffectRunning;
	private int mShowPenColor = Color.RED;
	private int mShowPenSize = 7;
	private final Map<Integer, List<Ink>> mInk = new HashMap<>();
	private Ink mStroke;
	private final Runnable mEffectTimeout = this::endEffect;

	public void ISetListeners(EvListener.ViewerListener viewer, EvListener.EditorListener editor, EvListener.PptEditorListener ppt) {
		mListener = viewer;
		mEditorListener = editor;
		mPptListener = ppt;
	}

	public void ISetVideoListener(EvListener.VideoListener listener) {
		mVideoListener = listener;
	}

	/** This engine reads no encrypted package, so an encrypted file fails again whatever the password. */
	public void IOpenWithPassword(String path) {
		IOpen(path, null, mWidth, mHeight);
	}

	public void ISlideShowStart(int width, int height, int page) {
		mWidth = width;
		mHeight = height;
		mShowSlides = readShowSlides();
		mInk.clear();
		playSlide(Math.max(1, Math.min(page, IGetPageCount())));
	}

	/** 1 previous, 2 next, 3 first, 4 last, 5 the given page; next on the last slide ends the show. */
	public void ISlideShowPlay(int mode, int page) {
		if (mDocument == null)
			return;
		if (mode == 2 && mCurrentPage >= IGetPageCount()) {
			EvListener.EditorListener editor = mEditorListener;
			mHandler.post(() -> editor.OnCoreNotify(NOTIFY_SHOW_END));
			return;
		}
		int target = showTarget(mode, page);
		if (target >= 1 && target <= IGetPageCount())
			playSlide(target);
	}

	public boolean IIsNoneEffect(int mode, int page) {
		ShowSlide slide = showSlide(showTarget(mode, page));
		return slide == null || !slide.transition;
	}

	public EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int page) {
		EV.SLIDE_TRANSITION_INFO info = new EV.SLIDE_TRANSITION_INFO();
		List<ShowSlide> slides = mShowSlides.isEmpty() ? readShowSlides() : mShowSlides;
		ShowSlide slide = page >= 1 && page <= slides.size() ? slides.get(page - 1) : null;
		if (slide != null) {
			info.nEffectType = slide.transition ? 1 : 0;
			info.bAdvClick = 1;
			info.bAdvTime = slide.advanceTime > 0 ? 1 : 0;
			info.nAdvTime = slide.advanceTime;
		}
		return info;
	}

	/** One step of the running transition, which this engine ends at once; unstepped, it ends after EFFECT_MS. */
	public void ISlideShowContinue() {
		if (mEffectRunning) {
			drawShow();
			endEffect();
		}
	}

	public void IStopSlideEffect() {
		if (mEffectRunning)
			endEffect();
	}

	public boolean IIsSlideShowEffect() {
		return mEffectRunning;
	}

	public boolean IIsLastSlideShow() {
		return mCurrentPage == IGetPageCount();
	}

	public void ISlideShowEnd() {
		mHandler.removeCallbacks(mEffectTimeout);
		mEffectRunning = false;
		mShowSlides = new ArrayList<>();
		mInk.clear();
		mStroke = null;
	}

	public void IChangeScreenForSlideShow(int width, int height) {
		mWidth = width;
		mHeight = height;
		drawShow();
	}

	public void ISetSlideShowPen(int color, int size) {
		mShowPenColor = color;
		mShowPenSize = size;
	}

	/** A touch on the shown slide: the marker and highlighter draw, the eraser takes strokes away. */
	public void ISlideShowPenTouch(int action, float x, float y) {
		List<Ink> ink = ink(mCurrentPage);
		if (mPenMode == PEN_ERASER) {
			for (int i = ink.size() - 1; i >= 0; i--)
				if (ink.get(i).touches(x, y))
					ink.remove(i);
		} else if (mPenMode == PEN_MARKER || mPenMode == PEN_HIGHLIGHTER) {
			if (action == MotionEvent.ACTION_DOWN) {
				mStroke = new Ink(mShowPenColor, mShowPenSize, mPenMode == PEN_HIGHLIGHTER, x, y);
				ink.add(mStroke);
			} else if (mStroke != null) {
				mStroke.lineTo(x, y);
			}
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				mStroke = null;
		} else {
			return;
		}
		drawShow();
	}

	/** Erases the shown slide's ink; outside a show the document's page stays as drawn. */
	public void IRemoveAllViewerDrawing() {
		ink(mCurrentPage).clear();
		if (!mShowSlides.isEmpty())
			drawShow();
	}

	public void IRemoveSlideshowPen() {
		mInk.clear();
		drawShow();
	}

	public boolean IGetSlideShowPagePenDataAvailable() {
		return !ink(mCurrentPage).isEmpty();
	}

	public boolean IGetSlideShowPenDataAvailable() {
		for (List<Ink> ink : mInk.values())
			if (!ink.isEmpty())
				return true;
		return false;
	}

	public EV.HYPER_LINK_EDITOR IGetHyperLinkInfo(int x, int y) {
		EV.HYPER_LINK_EDITOR link = new EV.HYPER_LINK_EDITOR();
		ShowSlide slide = showSlide(mCurrentPage);
		int line = (int) Math.floor(y / showLine() - 0.4f);
		if (slide != null && line >= 0 && line < slide.links.size() && line < currentPage().size() && slide.links.get(line) != null) {
			link.bUse = true;
			link.nLinkType = LINK_TYPE_URL;
			link.szHyperLink = slide.links.get(line);
			link.szHyperText = currentPage().get(line);
		}
		return link;
	}

	/** The 1-based number of the video under the point on the current slide, 0 for none. */
	public int IIsSlideVideo(int x, int y) {
		ShowSlide slide = showSlide(mCurrentPage);
		if (slide != null)
			for (int i = 0; i < slide.videoRects.size(); i++)
				if (screenRect(slide.videoRects.get(i)).contains(x, y))
					return i + 1;
		return 0;
	}

	/** Reports the video under the point with its screen rect and a playable path (media parts are copied to dir). */
	public void IGetSlideVideoInfo(int x, int y, File dir) {
		int index = IIsSlideVideo(x, y) - 1;
		if (index < 0)
			return;
		ShowSlide slide = showSlide(mCurrentPage);
		Rect rect = screenRect(slide.videoRects.get(index));
		String target = slide.videoTargets.get(index);
		String path = mediaPath(target, dir);
		EvListener.VideoListener listener = mVideoListener;
		String reported = path;
		mHandler.post(() -> listener.OnPPTSlideVideoInfo(rect.left, rect.top, rect.right, rect.bottom, reported, index));
	}

	public int IGetNumberOfVideosInCurrentPage() {
		ShowSlide slide = showSlide(mCurrentPage);
		return slide == null ? 0 : slide.videoRects.size();
	}

	/** Draws the video's poster (a play mark) into the listener's bitmap, then names the video. */
	public void IGetVideoThumbnailInCurrentPage(int index, int width, int height) {
		Bitmap bitmap = mVideoListener.OnPptSlideGetVideoThumbnailBitmap(width, height, Bitmap.Config.ARGB_8888);
		if (bitmap != null)
			drawPlayMark(new Canvas(bitmap), new Rect(0, 0, width, height));
		mVideoListener.OnPptSlideVideoThumbnail(index, index);
	}

	private int showTarget(int mode, int page) {
		switch (mode) {
			case 1: return mCurrentPage - 1;
			case 2: return mCurrentPage + 1;
			case 3: return 1;
			case 4: return IGetPageCount();
			default: return Math.max(1, page);
		}
	}

	private ShowSlide showSlide(int page) {
		return page >= 1 && page <= mShowSlides.size() ? mShowSlides.get(page - 1) : null;
	}

	/** Shows the slide; its transition runs until the renderer's next step, else it ends now. */
	private void playSlide(int page) {
		mCurrentPage = page;
		mStroke = null;
		mListener.OnPageMove(page, IGetPageCount(), 0);
		ShowSlide slide = showSlide(page);
		mEffectRunning = slide != null && slide.transition;
		drawShow();
		if (mEffectRunning)
			mHandler.postDelayed(mEffectTimeout, EFFECT_MS);
		else
			endEffect();
	}

	private void endEffect() {
		mHandler.removeCallbacks(mEffectTimeout);
		mEffectRunning = false;
		EvListener.PptEditorListener ppt = mPptListener;
		EvListener.EditorListener editor = mEditorListener;
		mHandler.post(() -> {
			ppt.OnPptSlideShowEffectEnd(0);
			editor.OnCoreNotify(NOTIFY_EFFECT_END);
		});
	}

	/** The open document's slides as the show reads them, read once a document. */
	private List<ShowSlide> mReadSlides;

	private List<ShowSlide> readShowSlides() {
		if (mReadSlides != null)
			return mReadSlides;
		List<ShowSlide> slides = new ArrayList<>();
		if (mDocument == null)
			return slides;
		byte[] presentation = mDocument.part("ppt/presentation.xml");
		Matcher size = SLIDE_SIZE.matcher(presentation == null ? "" : new String(presentation, StandardCharsets.UTF_8));
		if (size.find()) {
			mSlideWidth = Integer.parseInt(size.group(1));
			mSlideHeight = Integer.parseInt(size.group(2));
		}
		for (EvDocument.Slide source : mDocument.slides()) {
			ShowSlide slide = new ShowSlide();
			Matcher transition = Pattern.compile("<p:transition\\b[^>]*>").matcher(source.xml);
			slide.transition = transition.find();
			String advance = slide.transition ? EvDocument.attribute(transition.group(), "advTm") : null;
			slide.advanceTime = advance == null ? 0 : Integer.parseInt(advance);
			Matcher paragraph = PARAGRAPH.matcher(source.xml);
			while (paragraph.find()) {
				Matcher link = LINK.matcher(paragraph.group(1) == null ? "" : paragraph.group(1));
				slide.links.add(link.find() ? source.targets.get(EvDocument.attribute(link.group(), "r:id")) : null);
			}
			Matcher picture = PICTURE.matcher(source.xml);
			while (picture.find()) {
				Matcher video = VIDEO.matcher(picture.group(1));
				Matcher offset = OFFSET.matcher(picture.group(1));
				Matcher extent = EXTENT.matcher(picture.group(1));
				if (!video.find() || !offset.find() || !extent.find())
					continue;
				int left = Integer.parseInt(offset.group(1));
				int top = Integer.parseInt(offset.group(2));
				slide.videoRects.add(new Rect(left, top, left + Integer.parseInt(extent.group(1)), top + Integer.parseInt(extent.group(2))));
				slide.videoTargets.add(source.targets.get(EvDocument.attribute(video.group(), "r:link")));
			}
			slides.add(slide);
		}
		return mReadSlides = slides;
	}

	private Rect screenRect(Rect emu) {
		float sx = mWidth / (float) mSlideWidth;
		float sy = mHeight / (float) mSlideHeight;
		return new Rect(Math.round(emu.left * sx), Math.round(emu.top * sy), Math.round(emu.right * sx), Math.round(emu.bottom * sy));
	}

	private float showLine() {
		return Math.max(1, mHeight / 12f);
	}

	private List<Ink> ink(int page) {
		return mInk.computeIfAbsent(page, p -> new ArrayList<>());
	}

	private static void drawPlayMark(Canvas canvas, Rect rect) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(rect, paint);
		paint.setColor(Color.WHITE);
		Path mark = new Path();
		float r = Math.min(rect.width(), rect.height()) / 4f;
		mark.moveTo(rect.exactCenterX() - r / 2, rect.exactCenterY() - r);
		mark.lineTo(rect.exactCenterX() + r, rect.exactCenterY());
		mark.lineTo(rect.exactCenterX() - r / 2, rect.exactCenterY() + r);
		mark.close();
		canvas.drawPath(mark, paint);
	}

	/** Draws the current slide full screen, its videos and ink, into the listener's bitmap. */
	private void drawShow() {
		if (mDocument == null || mWidth <= 0 || mHeight <= 0)
			return;
		Bitmap bitmap = mListener.GetBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		if (bitmap != null) {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(showLine() * 0.6f);
			ShowSlide slide = showSlide(mCurrentPage);
			List<String> lines = currentPage();
			for (int i = 0; i < lines.size(); i++) {
				boolean link = slide != null && i < slide.links.size() && slide.links.get(i) != null;
				paint.setColor(link ? Color.BLUE : Color.BLACK);
				canvas.drawText(lines.get(i), mWidth / 16f, showLine() * (i + 1), paint);
			}
			for (int i = 0; slide != null && i < slide.videoRects.size(); i++)
				drawPlayMark(canvas, screenRect(slide.videoRects.get(i)));
			for (Ink ink : ink(mCurrentPage))
				canvas.drawPath(ink.path, ink.paint);
		}
		mListener.OnDrawBitmap(0, 0, 0, 0, null);
	}

	/** The last match: page (1-based), line, start and end in the line. */
	private int[] mFound;
	private EvDocument mFoundIn;

	/**
	 * Finds the text from the last match on, forward or back, wrapping at the document's end.
	 * Reports OnSearchMode: 1 found on another page, 16 found after wrapping, 0 not found;
	 * a match on the current page is just selected.
	 */
	public void ISearch(String text, boolean matchCase, boolean wholeWord, boolean forward) {
		if (mDocument == null || text == null || text.isEmpty())
			return;
		forgetOtherDocument();
		int[] found = find(text, matchCase, wholeWord, forward);
		if (found == null) {
			mListener.OnSearchMode(0, mCurrentPage, mDocument.pages.size(), 0);
			return;
		}
		boolean wrapped = mFound != null && (forward ? compare(found, mFound) <= 0 : compare(found, mFound) >= 0);
		select(found);
		if (wrapped)
			mListener.OnSearchMode(16, mCurrentPage, mDocument.pages.size(), 0);
		else if (found[0] != mCurrentPage)
			mListener.OnSearchMode(1, found[0], mDocument.pages.size(), 0);
		if (found[0] == mCurrentPage) {
			draw(0);
			return;
		}
		mCurrentPage = found[0];
		mListener.OnPageMove(mCurrentPage, mDocument.pages.size(), 0);
		draw(11);
	}

	/** Replaces the selected match (or every match) and finds the next one. */
	public void IReplace(String text, String replacement, boolean matchCase, boolean wholeWord, boolean all) {
		if (mDocument == null || text == null || text.isEmpty())
			return;
		forgetOtherDocument();
		if (!mDocument.isEditable()) {
			mListener.OnSearchMode(2, mCurrentPage, mDocument.pages.size(), 0);
			return;
		}
		if (all) {
			int count = 0;
			mFound = new int[]{1, -1, 0, 0};
			for (int[] at = find(text, matchCase, wholeWord, true); at != null && compare(at, mFound) > 0; at = find(text, matchCase, wholeWord, true)) {
				replaceAt(at, replacement);
				// the next match starts after the replacement, never inside it
				mFound = new int[]{at[0], at[1], at[2] + replacement.length() - 1, 0};
				count++;
			}
			mFound = null;
			mSelection = null;
			mListener.OnSearchMode(count > 0 ? 49 : 0, mCurrentPage, mDocument.pages.size(), count);
			draw(0);
			return;
		}
		if (mFound != null && matches(mDocument.pages.get(mFound[0] - 1).get(mFound[1]), mFound[2], text, matchCase, wholeWord)) {
			replaceAt(mFound, replacement);
			mFound[3] = mFound[2] + replacement.length();
		}
		ISearch(text, matchCase, wholeWord, true);
	}

	private void forgetOtherDocument() {
		if (mFoundIn != mDocument)
			mFound = null;
		mFoundIn = mDocument;
	}

	private void replaceAt(int[] at, String replacement) {
		List<String> page = mDocument.pages.get(at[0] - 1);
		String line = page.get(at[1]);
		page.set(at[1], line.substring(0, at[2]) + replacement + line.substring(at[3]));
		mModified = true;
	}

	private void select(int[] found) {
		mFound = found;
		mSelection = mDocument.pages.get(found[0] - 1).get(found[1]).substring(found[2], found[3]);
	}

	private static int compare(int[] a, int[] b) {
		for (int i = 0; i < 3; i++)
			if (a[i] != b[i])
				return Integer.compare(a[i], b[i]);
		return 0;
	}

	/** The next match after (or before) the last one, or from the current page when there is none. */
	private int[] find(String text, boolean matchCase, boolean wholeWord, boolean forward) {
		List<int[]> all = new ArrayList<>();
		for (int p = 0; p < mDocument.pages.size(); p++) {
			List<String> lines = mDocument.pages.get(p);
			for (int l = 0; l < lines.size(); l++)
				for (int c = 0; c + text.length() <= lines.get(l).length(); c++)
					if (matches(lines.get(l), c, text, matchCase, wholeWord))
						all.add(new int[]{p + 1, l, c, c + text.length()});
		}
		if (all.isEmpty())
			return null;
		int[] from = mFound != null ? mFound : new int[]{mCurrentPage, forward ? -1 : Integer.MAX_VALUE, 0};
		if (forward) {
			for (int[] at : all)
				if (compare(at, from) > 0)
					return at;
			return all.get(0);
		}
		for (int i = all.size() - 1; i >= 0; i--)
			if (compare(all.get(i), from) < 0)
				return all.get(i);
		return all.get(all.size() - 1);
	}

	private static boolean matches(String line, int at, String text, boolean matchCase, boolean wholeWord) {
		if (!line.regionMatches(!matchCase, at, text, 0, text.length()))
			return false;
		int end = at + text.length();
		return !wholeWord || ((at == 0 || !Character.isLetterOrDigit(line.charAt(at - 1)))
				&& (end == line.length() || !Character.isLetterOrDigit(line.charAt(end))));
	}

	/** Hidden rows and columns of the sheets, "sheet:r:row" or "sheet:c:column". */
	private final java.util.Set<String> mHidden = new java.util.HashSet<>();
	private int mActiveMemo;

	/** Deletes the selected annotation or drawing objects, clears the selected cell, or takes the selected line out of the page. */
	public void IDeleteSelection() {
		if (mSelAnnot != null) {
			deleteAnnot();
			return;
		}
		if (!mSelectedObjects.isEmpty()) {
			List<int[]> objects = mDocument.objects(mCurrentPage - 1);
			mSelectedObjects.stream().sorted(Comparator.reverseOrder()).forEach(index -> objects.remove((int) index));
			clearSelection();
			mModified = true;
			mListener.OnObjectPoints(null);
			draw(0);
			return;
		}
		if (mDocument == null || mSelLine < 0 || !mDocument.isEditable() || IIsSheetProtected())
			return;
		if (mSelColumn >= 0) {
			ISetCellText("");
			return;
		}
		if (mTrackMode) {
			boolean added = mPendingDeletes.add((mCurrentPage - 1) + ":" + mSelLine);
			mModified |= added;
			draw(0);
			return;
		}
		currentPage().remove(mSelLine);
		clearSelection();
		mModified = true;
		draw(0);
	}

	/** Hides or shows the selected cell's row (or column). */
	public void ISetHidden(boolean row, boolean show) {
		if (mSelColumn < 0)
			return;
		String key = (mCurrentPage - 1) + (row ? ":r:" + mSelLine : ":c:" + mSelColumn);
		if (show ? mHidden.remove(key) : mHidden.add(key)) {
			mModified = true;
			draw(0);
		}
	}

	/** The document model keeps no formats: a copied format pastes as a change of the selection. */
	public void ISetFormatPaste() {
		if (mFormatCopied && mSelection != null) {
			mModified = true;
			draw(0);
		}
	}

	public int IGetMemoId() {
		return IGetCommentText(-1, -1) == null ? 0 : mSelLine + 1;
	}

	public void ISetMemoActivated(int memoId) {
		mActiveMemo = memoId;
	}

	private static final String[] AUTO_FORMULAS = {"SUM", "MAX", "MIN", "AVERAGE", "COUNT"};

	public void ISetAutoFormula(int function) {
		if (mSelColumn < 0 || mSelLine < 1 || function < 0 || function >= AUTO_FORMULAS.length)
			return;
		StringBuilder column = new StringBuilder();
		for (int c = mSelColumn + 1; c > 0; c = (c - 1) / 26)
			column.insert(0, (char) ('A' + (c - 1) % 26));
		ISetCellText("=" + AUTO_FORMULAS[function] + "(" + column + "1:" + column + mSelLine + ")");
	}

	// The presentation's slides as the editor's thumbnail panel changes them.

	private final Map<List<String>, Integer> mSlideLayouts = new java.util.IdentityHashMap<>();

	/** A new empty slide at the 0-based position, which becomes current. */
	public void IInsertSlide(int position, int layout) {
		if (mDocument == null)
			return;
		int at = Math.max(0, Math.min(position, IGetPageCount()));
		List<String> slide = new ArrayList<>();
		withNotes(notes -> notes.add(at, null));
		mDocument.pages.add(at, slide);
		mSlideLayouts.put(slide, layout);
		slideInserted(at + 1);
	}

	public void IDuplicateSlide() {
		if (mDocument == null)
			return;
		List<String> copy = new ArrayList<>(currentPage());
		mSlideLayouts.put(copy, IGetLayoutSlide());
		withNotes(notes -> notes.add(mCurrentPage, notes.get(mCurrentPage - 1)));
		mDocument.pages.add(mCurrentPage, copy);
		slideInserted(mCurrentPage + 1);
	}

	/** Deletes the current slide; the last one is never deleted. */
	public void IDeleteSlide() {
		if (mDocument == null || IGetPageCount() <= 1)
			return;
		int deleted = mCurrentPage;
		withNotes(notes -> notes.remove(deleted - 1));
		mDocument.pages.remove(deleted - 1);
		mCurrentPage = Math.min(deleted, IGetPageCount());
		mModified = true;
		EvListener.PptEditorListener ppt = mPptListener;
		if (ppt != null)
			mHandler.post(() -> ppt.OnPptSlideDelete(new int[]{deleted}));
		mListener.OnPageMove(mCurrentPage, IGetPageCount(), 0);
		draw(11);
	}

	/** Moves the slide between 0-based positions; it stays current. */
	public void IMoveSlide(int from, int to) {
		if (mDocument == null || from < 0 || to < 0 || from >= IGetPageCount() || to >= IGetPageCount())
			return;
		withNotes(notes -> notes.add(to, notes.remove(from)));
		mDocument.pages.add(to, mDocument.pages.remove(from));
		mCurrentPage = to + 1;
		mModified = true;
		mListener.OnPageMove(mCurrentPage, IGetPageCount(), 0);
		draw(11);
	}

	/** The current slide's layout number, 1 for a slide as read. */
	public int IGetLayoutSlide() {
		Integer layout = mDocument == null ? null : mSlideLayouts.get(currentPage());
		return layout == null ? 1 : layout;
	}

	public void IChangeSlideLayout(int master, int layout) {
		if (mDocument == null)
			return;
		mSlideLayouts.put(currentPage(), layout);
		mModified = true;
		draw(0);
	}

	/** The package's slide layouts; every layout belongs to its one master. */
	public int IGetSlideLayoutCount() {
		int count = 0;
		while (mDocument != null && mDocument.part("ppt/slideLayouts/slideLayout" + (count + 1) + ".xml") != null)
			count++;
		return count;
	}

	/** Draws a master (layout 0) or layout picture into the presentation listener's bitmap and reports it. */
	public void IGetMasterLayoutPicture(boolean master, int index, int layout) {
		if (mPptListener == null)
			return;
		Bitmap bitmap = mPptListener.OnPptGetMasterLayoutBitmap(master, index, 0, Bitmap.Config.ARGB_8888, 84, 63, layout, false, "");
		if (bitmap != null)
			new Canvas(bitmap).drawColor(Color.WHITE);
		mPptListener.OnPptDrawMasterLayoutBitmap(index, layout);
	}

	/** Keeps the notes with their slides: the change is made to the notes in slide order. */
	private void withNotes(java.util.function.Consumer<List<String>> change) {
		List<String> notes = new ArrayList<>();
		for (int i = 0; i < IGetPageCount(); i++)
			notes.add(mDocument.notes.get(i));
		change.accept(notes);
		mDocument.notes.clear();
		for (int i = 0; i < notes.size(); i++)
			if (notes.get(i) != null)
				mDocument.notes.put(i, notes.get(i));
	}

	private void slideInserted(int page) {
		mCurrentPage = page;
		mModified = true;
		EvListener.PptEditorListener ppt = mPptListener;
		if (ppt != null)
			mHandler.post(() -> ppt.OnPptSlideexInsert(new int[]{page}));
		mListener.OnPageMove(mCurrentPage, IGetPageCount(), 0);
		draw(11);
	}

	public void ISetSlideNote(int page, String note) {
		if (mDocument == null || page < 1 || page > IGetPageCount())
			return;
		mDocument.notes.put(page - 1, note);
		mModified = true;
	}

	/** Bookmarks of the open document by name: {page, line}, in the order they were made. */
	private final java.util.LinkedHashMap<String, int[]> mBookmarks = new java.util.LinkedHashMap<>();
	private EvDocument mBookmarksOf;

	private java.util.LinkedHashMap<String, int[]> bookmarks() {
		if (mBookmarksOf != mDocument)
			mBookmarks.clear();
		mBookmarksOf = mDocument;
		return mBookmarks;
	}

	/** Marks the selected line (or the page's top) with a name; false without a document or name. */
	public boolean IAddBookmark(String name) {
		if (mDocument == null || name == null || name.trim().isEmpty())
			return false;
		bookmarks().put(name.trim(), new int[]{mCurrentPage, Math.max(mSelLine, 0)});
		mModified = true;
		return true;
	}

	public String[] IGetBookmarkList() {
		return bookmarks().keySet().toArray(new String[0]);
	}

	/** Goes to the bookmark's page and selects its line. */
	public void IGoBookmark(String name) {
		int[] at = bookmarks().get(name);
		if (at == null)
			return;
		IMovePage(6, at[0]);
		if (at[1] < currentPage().size()) {
			mSelLine = at[1];
			mSelection = currentPage().get(at[1]);
		}
	}

	/** Track changes: deleting a line only marks it, until the change is applied or rejected. */
	private boolean mTrackMode;
	private int mTrackViewMode;
	private final boolean[] mMarkupShown = {true, true};
	/** Lines marked as deleted, "page:line" (0-based page). */
	private final java.util.TreeSet<String> mPendingDeletes = new java.util.TreeSet<>();

	public void ISetTrackChanges(boolean track, int viewMode) {
		mTrackMode = track;
		mTrackViewMode = viewMode;
	}

	public boolean IIsTrackMode() {
		return mTrackMode;
	}

	public int IGetTrackViewMode() {
		return mTrackViewMode;
	}

	/** 0 comments, 1 insertions and deletions. */
	public void ISetMarkupShown(int kind, boolean shown) {
		mMarkupShown[kind] = shown;
	}

	public boolean IIsMarkupShown(int kind) {
		return mMarkupShown[kind];
	}

	/** 1 applies the selected line's change (or the first), 2 all; 4 and 5 reject them. */
	public void ISetTrackApplyChange(int action) {
		if (mDocument == null || mPendingDeletes.isEmpty())
			return;
		java.util.List<String> changes = new ArrayList<>();
		String selected = (mCurrentPage - 1) + ":" + mSelLine;
		if (action == 2 || action == 5)
			changes.addAll(mPendingDeletes);
		else
			changes.add(mPendingDeletes.contains(selected) ? selected : mPendingDeletes.first());
		mPendingDeletes.removeAll(changes);
		if (action == 1 || action == 2) {
			// the later lines first, so the earlier ones keep their place
			changes.sort((a, b) -> Integer.compare(Integer.parseInt(b.split(":")[1]), Integer.parseInt(a.split(":")[1])));
			for (String change : changes) {
				String[] at = change.split(":");
				mDocument.pages.get(Integer.parseInt(at[0])).remove(Integer.parseInt(at[1]));
			}
			clearSelection();
		}
		mModified = true;
		draw(0);
	}

	// Text attributes the ribbon's panels set: the model keeps them for the document's text.
	private int mFontSize = 11;
	private String mParagraphStyle;

	public void ISetFontSize(int size) {
		if (mDocument != null) {
			mFontSize = size;
			mModified = true;
		}
	}

	public int IGetFontSize() {
		return mFontSize;
	}

	public void ISetParagraphStyle(String style) {
		if (mDocument != null) {
			mParagraphStyle = style;
			mModified = true;
		}
	}

	public String IGetParagraphStyle() {
		return mParagraphStyle;
	}

	// View state the ribbon's commands set, of the open document: straight view, frozen panes of
	// each sheet, hidden slides.
	private EvDocument mViewStateOf;
	private boolean mContinuous;
	private final java.util.Set<Integer> mFrozenSheets = new java.util.HashSet<>();
	private final java.util.Set<Integer> mHiddenSlides = new java.util.HashSet<>();

	/** Forgets the view state of a document no longer open. */
	private void viewStateOfOpenDocument() {
		if (mViewStateOf != mDocument) {
			mViewStateOf = mDocument;
			mContinuous = false;
			mFrozenSheets.clear();
			mHiddenSlides.clear();
		}
	}

	public void ISetContinuousMode(boolean continuous) {
		viewStateOfOpenDocument();
		mContinuous = continuous;
	}

	public boolean IIsContinuousMode() {
		viewStateOfOpenDocument();
		return mContinuous;
	}

	public void ISetFreezePanes(boolean freeze) {
		viewStateOfOpenDocument();
		if (freeze)
			mFrozenSheets.add(mCurrentPage);
		else
			mFrozenSheets.remove(mCurrentPage);
	}

	public boolean IIsFreezePanes() {
		viewStateOfOpenDocument();
		return mFrozenSheets.contains(mCurrentPage);
	}

	public void ISetSlideHidden(int page, boolean hidden) {
		viewStateOfOpenDocument();
		if (mDocument == null)
			return;
		if (hidden)
			mHiddenSlides.add(page);
		else
			mHiddenSlides.remove(page);
		mModified = true;
	}

	public boolean IIsSlideHidden(int page) {
		viewStateOfOpenDocument();
		return mHiddenSlides.contains(page);
	}

	// PDF annotations and the videos of a slide, as the document viewer shows them.

	/** The object types reported for a selected PDF annotation and a selected video. */
	private static final int OBJECT_PDF_ANNOTATION = 26;
	private static final int OBJECT_VIDEO = 16;
	private static final List<String> ANNOT_TYPES = Arrays.asList("Text", "Link", "FreeText", "Line", "Square", "Circle",
			"Polygon", "PolyLine", "Highlight", "Underline", "Squiggly", "StrikeOut", "Stamp", "Caret", "Ink", "Popup", "FileAttachment");

	private File mTempDir;
	private EvDocument.PdfAnnot mSelAnnot;
	/** The selected video's media target and its rect on the screen. */
	private String mSelVideo;
	private final Rect mSelVideoRect = new Rect();

	private List<EvDocument.PdfAnnot> annots() {
		List<EvDocument.PdfAnnot> annots = mDocument.annots.get(mCurrentPage - 1);
		return annots == null ? new ArrayList<>() : annots;
	}

	private Rect annotRect(EvDocument.PdfAnnot annot) {
		float scale = scale();
		return new Rect((int) (pageLeft() + annot.rect[0] * scale), (int) (SCREEN_MARGIN + annot.rect[1] * scale),
				(int) (pageLeft() + annot.rect[2] * scale), (int) (SCREEN_MARGIN + annot.rect[3] * scale));
	}

	/** A tap on a PDF page: a link reports its address, another annotation is selected, empty paper reports the tap. */
	private boolean pdfTap(int x, int y) {
		if (mDocument == null || !"pdf".equals(mDocument.extension) || !(mListener instanceof EvListener.PdfViewerListener))
			return false;
		EvListener.PdfViewerListener pdf = (EvListener.PdfViewerListener) mListener;
		List<EvDocument.PdfAnnot> annots = annots();
		for (int i = annots.size() - 1; i >= 0; i--) {
			EvDocument.PdfAnnot annot = annots.get(i);
			Rect rect = annotRect(annot);
			if (!rect.contains(x, y))
				continue;
			if (annot.uri != null) {
				pdf.OnPDFHyperLink(annot.uri, x, y, rect.width(), rect.height());
				return true;
			}
			clearSelection();
			mSelAnnot = annot;
			int type = ANNOT_TYPES.indexOf(annot.subtype);
			pdf.OnSetCurrAnnot(annot.id, type + 1, 0, type, 1, annot.rect[0], annot.rect[1], annot.rect[2] - annot.rect[0],
					annot.contents, annot.id, annots.size(), 0, 0, 0, false);
			reportObject(OBJECT_PDF_ANNOTATION, rect);
			return true;
		}
		if (hitTest(x, y) != null)
			return false;
		clearSelection();
		mListener.OnObjectPoints(null);
		pdf.OnSingleTap(x, y);
		draw(33);
		return true;
	}

	private void reportObject(int type, Rect rect) {
		EV.EDITOR_OBJECT_POINTARRAY points = new EV.EDITOR_OBJECT_POINTARRAY();
		points.ptObjRange.nObjectType = type;
		points.ptObjRange.startPoint.set(rect.left, rect.top);
		points.ptObjRange.endPoint.set(rect.right, rect.bottom);
		points.nMultiObj = 1;
		mListener.OnObjectPoints(points);
		draw(33);
	}

	private void deleteAnnot() {
		annots().remove(mSelAnnot);
		mDocument.deletedAnnots.add(mSelAnnot.id);
		clearSelection();
		mModified = true;
		mListener.OnObjectPoints(null);
		if (mListener instanceof EvListener.PdfViewerListener)
			((EvListener.PdfViewerListener) mListener).OnPDFAnnotationCount(annots().size());
		draw(0);
	}

	/** The current slide's videos (their media targets) and their rects on the page as the viewer draws it. */
	private Map<String, Rect> pageVideos() {
		Map<String, Rect> videos = new LinkedHashMap<>();
		if (!"pptx".equals(mDocument.extension))
			return videos;
		List<ShowSlide> slides = readShowSlides();
		if (mCurrentPage > slides.size())
			return videos;
		ShowSlide slide = slides.get(mCurrentPage - 1);
		float scale = PAGE_WIDTH * scale() / mSlideWidth;
		for (int i = 0; i < slide.videoRects.size(); i++) {
			Rect emu = slide.videoRects.get(i);
			videos.put(slide.videoTargets.get(i), new Rect((int) (pageLeft() + emu.left * scale), (int) (SCREEN_MARGIN + emu.top * scale),
					(int) (pageLeft() + emu.right * scale), (int) (SCREEN_MARGIN + emu.bottom * scale)));
		}
		return videos;
	}

	private boolean videoTap(int x, int y) {
		if (mDocument == null)
			return false;
		for (Map.Entry<String, Rect> video : pageVideos().entrySet()) {
			if (video.getValue().contains(x, y)) {
				clearSelection();
				mSelVideo = video.getKey();
				mSelVideoRect.set(video.getValue());
				reportObject(OBJECT_VIDEO, mSelVideoRect);
				return true;
			}
		}
		return false;
	}

	/** The selected video as a playable file (a media part is copied out), or null when no video is selected. */
	public String IGetVideoPath() {
		return mSelVideo == null ? null : mediaPath(mSelVideo, mTempDir);
	}

	public void IGetVideoRect(Rect rect) {
		rect.set(mSelVideoRect);
	}

	private String mediaPath(String target, File dir) {
		if (target.contains("://"))
			return target;
		String name = "ppt/" + target.replace("../", "");
		byte[] media = mDocument.part(name);
		File file = new File(dir, new File(name).getName());
		try {
			Files.write(file.toPath(), media == null ? new byte[0] : media);
			return file.getAbsolutePath();
		} catch (IOException e) {
			return "";
		}
	}

	/** The selected drawing objects of the current slide, by index in EvDocument.objects. */
	private final List<Integer> mSelectedObjects = new ArrayList<>();
	private boolean mMultiSelect;

	/** In multi-selection a touched object joins the selection, or leaves it when it was in. */
	public void ISetMultiSelect(boolean on) {
		mMultiSelect = on;
	}

	/** The touched drawing object (topmost first) becomes the selection; a touch beside them clears it. */
	private void selectObjectAt(int x, int y) {
		List<int[]> objects = mDocument.objects(mCurrentPage - 1);
		int touched = -1;
		for (int i = objects.size() - 1; i >= 0 && touched < 0; i--)
			if (objectRect(objects.get(i)).contains(x, y))
				touched = i;
		if (touched < 0 && mSelectedObjects.isEmpty())
			return;
		if (!mMultiSelect || touched < 0)
			mSelectedObjects.clear();
		if (touched >= 0 && !mSelectedObjects.remove((Integer) touched))
			mSelectedObjects.add(touched);
		mSelection = null;
		mSelLine = -1;
		mSelColumn = -1;
		if (mSelectedObjects.isEmpty()) {
			mListener.OnObjectPoints(null);
			draw(33);
			return;
		}
		Rect bounds = new Rect();
		boolean groupable = mSelectedObjects.size() > 1;
		for (int index : mSelectedObjects) {
			bounds.union(objectRect(objects.get(index)));
			groupable &= objects.get(index)[0] != 4;
		}
		EV.EDITOR_OBJECT_POINTARRAY points = new EV.EDITOR_OBJECT_POINTARRAY();
		points.ptObjRange.nObjectType = objects.get(mSelectedObjects.get(0))[0];
		points.ptObjRange.startPoint.set(bounds.left, bounds.top);
		points.ptObjRange.endPoint.set(bounds.right, bounds.bottom);
		points.ptObjRange.sObjectSize.set(bounds.width(), bounds.height());
		points.ptObjRange.bGroupEnabled = groupable;
		points.ptObjRange.nObjectMarkingRectCount = mSelectedObjects.size();
		points.nMultiObj = mSelectedObjects.size();
		points.nObjPointCnt = 8;
		mListener.OnObjectPoints(points);
		draw(33);
	}

	private Rect objectRect(int[] object) {
		return new Rect((int) (pageLeft() + object[1] * scale()), (int) (SCREEN_MARGIN + object[2] * scale()),
				(int) (pageLeft() + object[3] * scale()), (int) (SCREEN_MARGIN + object[4] * scale()));
	}

	/** The engine object types of the selected drawing objects, in selection order. */
	public int[] IGetSelectedObjectTypes() {
		List<int[]> objects = mDocument == null ? new ArrayList<>() : mDocument.objects(mCurrentPage - 1);
		int[] types = new int[mSelectedObjects.size()];
		for (int i = 0; i < types.length; i++)
			types[i] = objects.get(mSelectedObjects.get(i))[0];
		return types;
	}
}
