/*
 * Shows a slide's notes in an editable text panel, loading the text from the core engine and
 * writing edits back to it. showSlideNote attaches the panel and loads the current slide's note.
 * setCurrentIndex reloads the note after a 300 ms delay through the handler. closeSlideNote saves
 * changes and posts a message whose handler calls show(true) to hide the panel and restore the
 * ribbon, banner and single-slide state it changed. Notes longer than 1024 characters are cut to
 * that length and shown with a trailing "..." that the text watcher tracks. createView must run
 * before any method that touches the views.
 */
package com.privenex.office.uxcontrol.uicontrol.slide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.CoLog;
import com.privenex.office.banner.BannerManager;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.uxcontrol.customwidget.DoubleTapEditText;
import com.privenex.util.DeviceUtil;
import com.privenex.util.EditorUtil;

public class UiSlideNote implements View.OnClickListener,
		DoubleTapEditText.EditGestureListner, DoubleTapEditText.OnSizeChangedListener {

	private final String	TAG = "UiSlideNote";

	/**
	 * Handler message that loads the note of the slide index carried in the message's "nIndex"
	 * bundle entry.
	 */
	private final int MSG_CHANGE_SLIDENOTE = 1;
	/**
	 * Handler message that hides the panel; closeSlideNote posts it 100 ms after saving.
	 */
	private final int MSG_CLOSE_SLIDENOTE = 2;
	/**
	 * Maximum note length kept and shown; longer engine text is cut to this many characters.
	 */
	private final int SLIDENOTE_LIMITATION_LENGTH = 1024;
	private Handler	m_oHandler;

	private CoCoreFunctionInterface		m_oCoreInterface;

	/**
	 * Zero-based index of the slide whose note is in the editor, or -1 when none is loaded; the
	 * engine's note calls take this value plus one.
	 */
	private int					m_nCurrentPageIndex = -1;
	private InputMethodManager	m_oImm;
	/**
	 * Engine note text after cutting to the limit, with no "..." added.
	 */
	private String				m_CurrentSlideNoteString;
	/**
	 * Text put into the editor: equal to m_CurrentSlideNoteString unless it was cut, in which case
	 * its last three characters are replaced by ABBREVIATION.
	 */
	private String				m_DisplayString;
	private View				mSlideNoteView;
	private DoubleTapEditText	mEtSlideNote;
	private LinearLayout		mLlSlideNoteIsolate;
	private ImageView			mSlideNoteCloseImage;
	private TextView			mSlideNoteCloseText;

	private UiSlideNodeListener mListener;

	private Activity			mSlideActivity;

	public UiSlideNote(Activity activity, CoCoreFunctionInterface coreInterface ) {
		m_oHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
					case MSG_CHANGE_SLIDENOTE:
					{
						CoLog.d(TAG,"MSG_CHANGE_SLIDENOTE");
						Bundle data = msg.getData();

						if(data == null)
							break;

						// Zero-based here; the engine is asked for nIndex + 1 and nIndex is stored
						// as the current page index.
						int nIndex = data.getInt("nIndex");

						TextView oEditTextView = mEtSlideNote;
						m_CurrentSlideNoteString = m_oCoreInterface.getSlideNote(nIndex + 1);

						// API 리턴값 확인해서 스트링 값 길면 1024 짜르기
						if( m_CurrentSlideNoteString != null ) {
							// Example: a 1500-character note is cut to 1024 characters, and the
							// displayed text is its first 1021 characters plus "...", still 1024
							// long.
							if( m_CurrentSlideNoteString.length() > SLIDENOTE_LIMITATION_LENGTH ) {
								m_CurrentSlideNoteString = m_CurrentSlideNoteString.substring(0, SLIDENOTE_LIMITATION_LENGTH );
								m_DisplayString = m_CurrentSlideNoteString.substring(0, SLIDENOTE_LIMITATION_LENGTH - ABBREVIATION.length());
								m_DisplayString += ABBREVIATION;
								oEditTextView.setText(m_DisplayString);
							} else {
								m_DisplayString = m_CurrentSlideNoteString.substring(0);
								oEditTextView.setText(m_DisplayString);
							}
						} else {
							m_DisplayString = m_CurrentSlideNoteString = "";
							oEditTextView.setText(m_DisplayString);
						}

						// Cursor 위치 셋팅..
						if(m_CurrentSlideNoteString != null && m_CurrentSlideNoteString.length() > 0) {
							int nLen = Math.min(m_CurrentSlideNoteString.length(), SLIDENOTE_LIMITATION_LENGTH);
							mEtSlideNote.setSelection(nLen, nLen);
						}
						m_nCurrentPageIndex = nIndex;

					}
					break;

					case MSG_CLOSE_SLIDENOTE: {
						CoLog.d(TAG,"MSG_CLOSE_SLIDENOTE");
						// show(true) hides the panel and restores the ribbon, banner and slide
						// mode that showSlideNote changed.
						show(true);
					}
					break;
				}
			}
		};

		mSlideActivity = activity;
		m_oCoreInterface = coreInterface;
	}

	@Override
	public boolean onDoubleTapConfirmed(View v, MotionEvent e) {
		// Returns true to consume the double tap; createView also turns off the widget's
		// double-tap mode change.
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(View v, MotionEvent e) {
		// On phones the note opens read-only, and a single tap switches it to editing. The close
		// button becomes a "done" button, whose tag onClick reads to undo this.
		if(DeviceUtil.isPhone(mSlideActivity) )
		{
			if(!mEtSlideNote.isEditable())
			{
				mEtSlideNote.setEditable(true);
				mSlideNoteCloseImage.setBackgroundResource(R.drawable.p7_ed_btn_done );
				mSlideNoteCloseImage.setTag("done");
				mSlideNoteCloseText.setText(R.string.cm_btn_done);
				changeEditModeforPhone(true);
			}

			// The soft keyboard is forced up only when no accessory keyboard is attached.
			if(!EditorUtil.isAccessoryKeyboardState( mSlideActivity ))
			{
				m_oImm.showSoftInput(mSlideActivity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
			}
			
		}
		return true;
	}

	public interface UiSlideNodeListener
	{
		//-- Common Event
		public boolean OnProcessCommonShortcutKey(View v, int keyCode, int nRepeat, int action, boolean fromIme);

		//-- Document Event
		public boolean getIsEditMode();
		public boolean getProtected();

		public void OnOpenSlideNote();
		public void OnCloseSlideNote();
	}

	public void setListener( UiSlideNodeListener a_oListener )
	{
		mListener = a_oListener;
	}

	
	
	public void createView()
	{
		CoLog.d(TAG,"createView");
		// Must run before anything that shows or hides the keyboard; later calls test m_oImm for
		// null where it may still be unset.
		m_oImm = (InputMethodManager)mSlideActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// inflate view

		ViewStub stub = (ViewStub)mSlideActivity.findViewById( R.id.stub_slide_note_isolate_view );

		// The stub is null once it has been inflated, so a second call finds the existing
		// container by id instead.
		if(stub!=null){
			stub.inflate();
		}

		mLlSlideNoteIsolate = (LinearLayout )mSlideActivity.findViewById(R.id.UiSlideNoteIsolateView);
		// Inflated without a parent; showSlideNote adds it to the container and show removes it
		// again.
		mSlideNoteView = mSlideActivity.getLayoutInflater().inflate( R.layout.frame_normal_slide_slidenoteview, null );
		mEtSlideNote = (DoubleTapEditText) mSlideNoteView.findViewById( R.id.edittext_slidenote_view );
		mEtSlideNote.setSingleLine( false );
		mEtSlideNote.setEditGestureListner( this );
		mEtSlideNote.setUseDoubleTapChangeMode( false );
		setEditCommonProperties( mEtSlideNote );
		// The protected check reads the listener, so setListener must be called before createView
		// for a protected document to get a non-focusable editor.
		if (mListener != null &&  mListener.getProtected() == true ) {

			mEtSlideNote.setFocusableInTouchMode(false);
			mEtSlideNote.setFocusable(false);
		}
		mSlideNoteCloseImage = ( ImageView ) mSlideNoteView.findViewById( R.id.slide_note_imageview );
		mSlideNoteCloseImage.setTag("close");
		mSlideNoteCloseText = mSlideNoteView.findViewById(R.id.slide_note_textview);
		View closeButton = mSlideNoteView.findViewById(R.id.slidenote_close_btn);
		closeButton.setOnClickListener( this );

		changeOrientation();
	}

	public void onLocaleChange() {
	}

	public void setEditCommonProperties( EditText a_oSlideNoteEditText )
	{
		CoLog.d(TAG,"setEditCommonProperties");
		if( a_oSlideNoteEditText == null ) { return; }

		a_oSlideNoteEditText.setVerticalScrollBarEnabled( true );

		if(DeviceUtil.isPhone( mSlideActivity )){
			a_oSlideNoteEditText.setImeOptions( EditorInfo.IME_ACTION_DONE );
		}else{
			a_oSlideNoteEditText.setImeOptions( EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		}
			// Clears the DONE action bits and sets them again, so the action stays DONE while
			// other flags set above, such as NO_EXTRACT_UI on tablets, are kept.
			a_oSlideNoteEditText.setImeOptions( a_oSlideNoteEditText.getImeOptions() & ~EditorInfo.IME_ACTION_DONE | EditorInfo.IME_ACTION_DONE );
		a_oSlideNoteEditText.setSingleLine( false );
		a_oSlideNoteEditText.setLineSpacing(4, 1.0f);

		//Limit the maximum length
		InputFilter[] editFilters = new InputFilter[1];
		// Allows one character over the limit so afterTextChanged can see the overflow, show the
		// limit toast and remove that character.
		editFilters[0] = new InputFilter.LengthFilter( SLIDENOTE_LIMITATION_LENGTH + 1);
		a_oSlideNoteEditText.setFilters(editFilters);
		a_oSlideNoteEditText.addTextChangedListener(new TextWatcher() {
			// Starts true and is cleared only when a change is about to hit a full-length note
			// that still shows its "..." ending.
			boolean keepAbbreviation = true;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An abbreviated note that still ends in "..." is not counted as modified, so
				// loading cut text does not by itself mark the note for saving.
				boolean abbreviated = m_DisplayString != null && !m_DisplayString.equals(m_CurrentSlideNoteString);
				if (!abbreviated || !( s.toString().endsWith( ABBREVIATION ) )) {
					mIsModified = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Only a 1024-character text can be the abbreviated display text, since cutting
				// always yields exactly that length.
				if( s.length() == SLIDENOTE_LIMITATION_LENGTH )
				{
					if(count != after)	// something will be changed
					{
						if( s.toString().equals( m_DisplayString ) && s.toString().endsWith( ABBREVIATION ) ) {
							keepAbbreviation = false;
						}
					}
				}				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: at 1024 characters a typed character makes 1025. The toast is shown and
				// the character just before the cursor, the one typed, is deleted.
				if( s.length() > 1024 )
				{
					// The toast is built once and reused; if it is still showing it is cancelled
					// so show() restarts its display.
					if(m_oToast == null) {
						m_oToast = Toast.makeText(mSlideActivity, mSlideActivity.getResources().getString(R.string.string_slidenote_max_length,String.valueOf(SLIDENOTE_LIMITATION_LENGTH)), Toast.LENGTH_SHORT);
					}
					else if(m_oToast.getView() == null || m_oToast.getView().isShown()) {
						m_oToast.cancel();
					}
					m_oToast.show();
					
					int index = a_oSlideNoteEditText.getSelectionEnd();
					s.delete(index - 1, index);
				}
					
				// On the first real edit of an abbreviated note, the three-character "..." is
				// dropped from the end and both strings are set to the shortened text. Example:
				// 1024 characters become 1021.
				if( mIsModified == false && keepAbbreviation == false ) {
					mIsModified = true;
					
					m_CurrentSlideNoteString = m_DisplayString = s.toString().substring(0, s.length() - ABBREVIATION.length() );
					mEtSlideNote.setText(m_DisplayString);
				}
			}
		});
	}

	
	public void setSlidenoteEditable( boolean editable ) {
		CoLog.d(TAG,"setSlidenoteEditable");
		// Resetting to -1 makes the next setCurrentIndex fetch the note from the engine instead of
		// reusing m_DisplayString.
		if(!editable)
			m_nCurrentPageIndex = -1;
	}
	
	public void changeOrientation() {
		CoLog.d(TAG,"changeOrientation");
		LinearLayout oSlideNoteView = ( LinearLayout ) mSlideNoteView.findViewById( R.id.frame_slide_slidenoteview );
		if(oSlideNoteView==null) return;

		if(mSlideNoteView.getLayoutParams()!=null)
		{
			// Resets the panel height from resources, since the dimension can differ per
			// orientation.
			mSlideNoteView.getLayoutParams().height =mSlideActivity.getResources().getDimensionPixelSize(R.dimen.slide_note_height);
			mSlideNoteView.requestLayout();
		}

		int minHeight = mSlideActivity.getResources().getDimensionPixelSize(R.dimen.slide_slidenote_text_maxheight);
		mEtSlideNote.setMinHeight( minHeight );
	}

	/**
	 * Always hides and detaches the panel. Only with close set does it restore the editor state
	 * and ribbon and notify the listener.
	 */
	public void show( boolean close) {
		boolean bCloseDeferred = false;
		if( close ) {
			updateEnable();
			mSlideNoteCloseImage.setBackgroundResource( R.drawable.p7_ed_btn_close );
			mSlideNoteCloseImage.setTag("close");
			mSlideNoteCloseText.setText(R.string.close);

			if(mEtSlideNote!=null) EditorUtil.hideIme(mSlideActivity, mEtSlideNote.getWindowToken());

			if( !DeviceUtil.isPhone( mSlideActivity ) )
			{
				// Ribbon contents that showSlideNote hid in landscape are shown again after 500
				// ms; the listener's close callback then runs in that runnable, and bCloseDeferred
				// stops a second call below.
				if( mNeedRestoreShowRibbonContentsForTablet && !((UxDocEditorBase)mSlideActivity).getRibbonProvider().isShowRibbonContents() ) {
					new Handler().postDelayed( new Runnable() {
						@Override
						public void run() {
							((UxDocEditorBase)mSlideActivity).getRibbonProvider().showRibbonContents( true );
							if( mListener != null && close ) {
								mListener.OnCloseSlideNote();
							}
						}
					}, 500 );
					bCloseDeferred = true;
				}
				mNeedRestoreShowRibbonContentsForTablet = false;
				// Runs only when showSlideNote switched the engine into single-slide mode, and
				// clears the flag so it runs once.
				if(mIsChangeSingleSlideMode == true)
				{
					((UxSlideEditorActivity)mSlideActivity).setSingleSlideMode();
					mIsChangeSingleSlideMode = false;
				}
			}
			else
			{
				if(mIsChangeSingleSlideMode == true)
				{
					((UxSlideEditorActivity)mSlideActivity).setSingleSlideMode();
					mIsChangeSingleSlideMode = false;
				}
				// On phones showSlideNote hid the ribbon layout; it is shown again here if still
				// unavailable.
				if( ( ((UxDocEditorBase)mSlideActivity).getRibbonProvider().isShowLayoutAvaliable() == false ) )
				{
					((UxDocEditorBase)mSlideActivity).getRibbonProvider().showLayout(true);
				}
			}
		}
		mSlideNoteView.setVisibility(View.GONE);
		if( mListener != null && close && !bCloseDeferred ) {
			mListener.OnCloseSlideNote();
		}
		View oChild = mLlSlideNoteIsolate.getChildAt(0);
		// Removes the view only if it is the container's first child, so calling show when the
		// panel is not attached does nothing here.
		if( oChild == mSlideNoteView ) {
			mLlSlideNoteIsolate.removeView(mSlideNoteView);
		}

	}

	public void updateEnable() {
		if( mListener != null ) {
			// The editor is enabled only in edit mode; with no listener it stays disabled.
			mEtSlideNote.setEnabled(mListener.getIsEditMode());
		} else {
			mEtSlideNote.setEnabled( false );
		}
	}

	public boolean isNoteVisible() {
		CoLog.d(TAG,"isNoteVisible");
		boolean bReturn = false;
		// Returns false before createView has built the view.
		if( mSlideNoteView != null ) {
			bReturn |= mSlideNoteView.getVisibility() == View.VISIBLE;
		}
		return bReturn;
	}


	public void setCurrentIndex( int nIndex) {
		CoLog.d(TAG,"setCurrentIndex");
		// A negative index means no slide; the text is cleared only while the editor is visible.
		if(nIndex < 0 )
		{
			if( mEtSlideNote.getVisibility() == View.VISIBLE )
			{
				mEtSlideNote.setText("");
			}
			return;
		}

		// The same slide reuses the current display text, so unsaved edits for it are replaced
		// without asking the engine.
		if( nIndex == m_nCurrentPageIndex ) {
			mEtSlideNote.setText( m_DisplayString );
			return;
		}
		// Other indexes load after 300 ms through MSG_CHANGE_SLIDENOTE.
		EditorUtil.sendUserMessageDelayed(m_oHandler, MSG_CHANGE_SLIDENOTE, "nIndex", nIndex, 300);
	}

	public void showSlideNote() {
		if( BannerManager.getInstance().isShowing() )
		{
			misBannerShown = true;
			((UxSlideEditorActivity)mSlideActivity).hideBanner();
		}
		// The note panel needs single-slide mode; the flag records that this call turned it on so
		// show(true) can act on it.
		if( m_oCoreInterface.isSingleSlideMode() == false )
		{
			mIsChangeSingleSlideMode = true;
			m_oCoreInterface.setSingleSlideMode(true);
		}
		CoLog.d(TAG,"showSlideNote");
		// Clears the container first so the detached panel can be added again without a parent
		// conflict.
		mLlSlideNoteIsolate.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mSlideActivity.getResources().getDimensionPixelSize(R.dimen.slide_note_height));
		mLlSlideNoteIsolate.addView(mSlideNoteView, params);
		changeOrientation();
		mSlideNoteView.setVisibility(View.VISIBLE);
		// The engine's page number is one-based; setCurrentIndex takes a zero-based index.
		this.setCurrentIndex(m_oCoreInterface.getCurrentPageNumber()-1);

		if( DeviceUtil.isPhone( mSlideActivity ) )
		{
			if(mSlideActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				// XXX: 슬라이드 노트가 보여졌으므로 슬라이드 패널은 닫는다.
				((UxSlideEditorActivity)mSlideActivity).checkPanelShown();
				((UxSlideEditorActivity)mSlideActivity).hideSlideThumbnailPanelNoThread();
			}
			((UxDocEditorBase)mSlideActivity).getRibbonProvider().showLayout(false);


			// On phones the note starts read-only; onSingleTapConfirmed enables editing.
			mEtSlideNote.setFocusable(false);
			mEtSlideNote.setEditable(false);

		}
		else
		{
			// mListener is used here without a null check, so on tablets setListener must have
			// been called.
			if(mListener.getIsEditMode())
			{
				mEtSlideNote.setEditable(true);
				mEtSlideNote.setFocusable(true);

				// Posted so focus and the keyboard are requested after the panel has been laid
				// out.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						mEtSlideNote.requestFocus();
						if( m_oImm != null ) {
							m_oImm.showSoftInput(mEtSlideNote, 0);
						}
					}
				});
				mNeedRestoreShowRibbonContentsForTablet = false;
				// In landscape the ribbon contents are hidden after 500 ms to make room, and the
				// flag lets show(true) bring them back.
				if(	mSlideActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
					&& ( ( UxDocEditorBase ) mSlideActivity ).getRibbonProvider().isShowRibbonContents() ) {
						mNeedRestoreShowRibbonContentsForTablet = true;
						new Handler().postDelayed( new Runnable() {
							@Override
							public void run() {
								((UxDocEditorBase) mSlideActivity) .getRibbonProvider().showRibbonContents( false );
							}
						}, 500 );
				}
			}
		}
		((UxDocEditorBase)mSlideActivity).removeVideoView();
		// Loads the note at once; its final steps reset mIsModified and the stored page index.
		reLoadSlidenote();
		this.requestFocus();
	}

	public void closeSlideNote() {
		// Edited text goes back to the engine as the slide's notes.
		if (mIsModified && m_nCurrentPageIndex >= 0)
			m_oCoreInterface.setSlideNote(m_nCurrentPageIndex + 1, mEtSlideNote.getText().toString());
		// Shows the banner again only if showSlideNote hid it.
		if(misBannerShown)
		{
			BannerManager.getInstance().show();
			misBannerShown = false;
		}

		// Hiding is delayed 100 ms through MSG_CLOSE_SLIDENOTE, which calls show(true).
		Message oMsg = m_oHandler.obtainMessage();
		oMsg.what = MSG_CLOSE_SLIDENOTE;
		m_oHandler.sendMessageDelayed(oMsg, 100);
		((UxDocEditorBase)mSlideActivity).removeVideoView();
	}

	public boolean isFocused() {
		return mEtSlideNote.isFocused();
	}

	public EditText getSlideNoteEdit() {
		return mEtSlideNote;
	}

	public void reLoadSlidenote() {
		CoLog.d(TAG,"reLoadSlidenote");
		int nIndex = m_oCoreInterface.getCurrentPageNumber();
		// getCurrentPageNumber is one-based and is passed straight to the engine; the stored index
		// subtracts one below.
		m_CurrentSlideNoteString = m_oCoreInterface.getSlideNote(nIndex);
		TextView oEditTextView = mEtSlideNote;
		if( m_CurrentSlideNoteString != null ) {
			if( m_CurrentSlideNoteString.length() > SLIDENOTE_LIMITATION_LENGTH ) {
				m_CurrentSlideNoteString = m_CurrentSlideNoteString.substring(0, SLIDENOTE_LIMITATION_LENGTH );
				m_DisplayString = m_CurrentSlideNoteString.substring(0, SLIDENOTE_LIMITATION_LENGTH - ABBREVIATION.length() );
				m_DisplayString += ABBREVIATION;
				oEditTextView.setText(m_DisplayString);
			} else {
				m_DisplayString = m_CurrentSlideNoteString.substring(0);
				oEditTextView.setText(m_DisplayString);
			}
		} else {
			m_CurrentSlideNoteString = "";
			m_DisplayString = m_CurrentSlideNoteString;
			oEditTextView.setText(m_DisplayString);
		}

		mEtSlideNote.requestFocus();
		m_nCurrentPageIndex = nIndex - 1;
		// Cleared after setText, because setText fires the text watcher, which can set
		// mIsModified; without this a plain load would count as an edit.
		mIsModified = false;
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ) {
			case R.id.slidenote_close_btn:
				// The tag holds the button's mode: "close" saves and closes, while "done" ends
				// phone editing and keeps the panel open.
				if( mSlideNoteCloseImage.getTag().toString().equals( "close" ) )
					closeSlideNote();
				else if (mSlideNoteCloseImage.getTag().toString().equals( "done" ) )
				{
					mSlideNoteCloseImage.setBackgroundResource( R.drawable.p7_ed_btn_close );
					mSlideNoteCloseImage.setTag("close");
					mSlideNoteCloseText.setText(R.string.close);
					mEtSlideNote.setEditable(false);
					mEtSlideNote.setFocusable(false);
					m_oImm.hideSoftInputFromWindow(mEtSlideNote.getWindowToken(),0);
					// Shrinks the container back to the note height and hides the keyboard.
					changeEditModeforPhone(false);
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	public void requestFocus() { if(mEtSlideNote!=null) mEtSlideNote.requestFocus(); }

	public void onResume() {
		// Shows the keyboard again only if onPause found it showing.
		if(mWasKeyboardShown) {
			if(m_oImm != null) {
				m_oImm.showSoftInput(mEtSlideNote, 0);
				mWasKeyboardShown = false;
			}
		}
	}

	public void onPause() {
		// Remembers whether the keyboard was up when pausing so onResume can show it again.
		if(EditorUtil.isIMEShowing(mSlideActivity)) {
			mWasKeyboardShown = true;
			if(m_oImm != null) {
				m_oImm.hideSoftInputFromWindow(mEtSlideNote.getWindowToken(), 0);
			}
		}
	}

	private void changeEditModeforPhone( boolean a_isEditMode ) {
		if(a_isEditMode)
		{
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)mLlSlideNoteIsolate.getLayoutParams();
			// While editing on a phone the container fills its parent; leaving edit mode sets it
			// back to the note height.
			param.height = LinearLayout.LayoutParams.FILL_PARENT;
			mLlSlideNoteIsolate.setLayoutParams(param);
			// Posted so the focus and keyboard requests run after the new layout is applied.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mEtSlideNote.requestFocus();
					if( m_oImm != null ) {
						m_oImm.showSoftInput(mEtSlideNote, 0);
					}
				}
			});
		}
		else
		{
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)mLlSlideNoteIsolate.getLayoutParams();
			param.height = mSlideActivity.getResources().getDimensionPixelSize( R.dimen.slide_note_height );
			mLlSlideNoteIsolate.setLayoutParams(param);
			if( m_oImm != null ) {
				m_oImm.hideSoftInputFromWindow(mEtSlideNote.getWindowToken(), 0);
			}
		}
	}
	private Toast		m_oToast = null;

	/**
	 * Set by the text watcher on user edits and cleared by reLoadSlidenote; closeSlideNote saves
	 * only when it is set.
	 */
	private boolean 	mIsModified = false;
	private boolean 	misBannerShown;

	/**
	 * Set when showSlideNote hides the tablet ribbon contents, so show(true) knows to restore
	 * them.
	 */
	private boolean mNeedRestoreShowRibbonContentsForTablet = false;

	private String ABBREVIATION = "...";

	/**
	 * Set when showSlideNote turns single-slide mode on; show(true) reads and clears it.
	 */
	private boolean mIsChangeSingleSlideMode = false;
	private boolean mWasKeyboardShown;


}
