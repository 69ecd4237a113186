/*
 * Restyles the inner views of the androidx SearchView. init() looks up the search button, close
 * button, edit frame and text field by their androidx ids, then sets icons, backgrounds, colors,
 * IME options, an icon-prefixed hint and the cursor. init() has to be called before
 * setOnCloseButtonClickListener or clearSearchTextViewFocus, which do nothing while the views it
 * stores are null.
 */
package com.privenex.service.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.privenex.uilibrary.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class POSearchView extends SearchView {

	ImageView		mCloseButton;
	AutoCompleteTextView mAutoComplete;
	/**
	 * Holds the text field's start padding as read in init, before init sets it to zero.
	 */
	protected int leftPadding;
	public POSearchView(Context context) {
		super(context);
	}

	public POSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public POSearchView(Context context,
			AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public POSearchView(Context context,
			AttributeSet attrs,
			int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle);
	}

	public void init() {
		// No-fullscreen keeps the keyboard editor from taking the whole screen in landscape, and
		// the action key shows as search.
		int options = EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEARCH;
		setImeOptions(options);

		ImageView luppenButton = (ImageView) findViewById(R.id.search_go_btn);

		if( luppenButton != null ) {
			luppenButton.setImageResource( com.privenex.office.reader.team.R.drawable.cmd_navi_ico_search );
		}

		mCloseButton = (ImageView) findViewById(R.id.search_close_btn);

		if( mCloseButton != null ) {
			mCloseButton.setImageResource(com.privenex.office.reader.team.R.drawable.cmd_navi_ico_cancel);
			mCloseButton.setBackgroundDrawable( getResources().getDrawable( com.privenex.office.reader.team.R.drawable.btn_action_bg ) );
		}

		View search_edit_frame = findViewById(R.id.search_edit_frame);
		if (search_edit_frame != null) {
			search_edit_frame.setBackgroundDrawable(getResources().getDrawable(com.privenex.office.reader.team.R.drawable.cmd_navi_textfield));
		}

		mAutoComplete = (AutoCompleteTextView)findViewById(R.id.search_src_text);

		if (mAutoComplete != null) {
			mAutoComplete.setDropDownBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult));
			mAutoComplete.setTextColor( getResources().getColor(com.privenex.office.reader.team.R.color.actionbar_title_text) );
			mAutoComplete.setHintTextColor( getResources().getColor(com.privenex.office.reader.team.R.color.actionbar_search_hint_text) );

			mAutoComplete.setThreshold(0); //1글자 부터 서제스트 앱이 동작되도록 나오게 바꾼다

			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
				// The old start padding is saved before the start padding is set to zero; the top,
				// right and bottom values are kept.
				leftPadding = mAutoComplete.getPaddingStart();
				mAutoComplete.setPaddingRelative(0, mAutoComplete.getPaddingTop(), mAutoComplete.getPaddingRight(), mAutoComplete.getPaddingBottom() );
			}

			/*
			 * AutoCompleteTextView에 HINT값, Drawable, Cursor를 리플렉션으로 조정
			 */
			try{
				// The reflection targets the framework SearchView's inner text class. Any failure
				// here is caught below and skips every later step in the try, including the cursor
				// change.
				Class<?> clazz = Class.forName("android.widget.SearchView$SearchAutoComplete");

					String  hint = getResources().getString( com.privenex.office.reader.team.R.string.searchHint );
					// The builder starts with three spaces: the span on index 1 replaces the
					// middle space with the icon, and the hint color starts at index 3.
					SpannableStringBuilder builder = new SpannableStringBuilder( "   " );
					builder.append( hint );
					Drawable searchIcon = getResources().getDrawable( com.privenex.office.reader.team.R.drawable.cmd_navi_ico_search_n ).mutate();
					// Alpha 70 of 255 dims the icon, and mutate keeps that alpha off other users
					// of the same drawable.
					searchIcon.setAlpha(70);
					float textSize = ((Float)clazz.getMethod("getTextSize").invoke( mAutoComplete )).floatValue();
					// The icon is 1.5 times the text size; for example, 32 px text gives a 48 px
					// square icon.
					int iconSize = (int) (textSize * 1.5);
					searchIcon.setBounds( 0, 0, iconSize, iconSize );
					ImageSpan hintIcon = new ImageSpan( searchIcon );
					builder.setSpan( hintIcon, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The hint text is drawn in white at alpha 178 of 255.
					builder.setSpan( new ForegroundColorSpan( Color.argb(178, 255, 255, 255) ), 3, hint.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					Method setHint = clazz.getMethod("setHint", CharSequence.class);
					setHint.invoke(mAutoComplete, builder);

				Class<?> textViewClazz = TextView.class;
				// Sets TextView's private mCursorDrawableRes to 0 on the text field through
				// reflection.
				Field cursorDrawableResField = textViewClazz.getDeclaredField("mCursorDrawableRes");
				cursorDrawableResField.setAccessible( true );
				cursorDrawableResField.set( mAutoComplete, 0 );

			}catch( Exception e ) {
				e.printStackTrace();;
			}
		}
	}

	public void setOnCloseButtonClickListener(View.OnClickListener aCloseButtonListener) {
		if( mCloseButton != null ) {
			mCloseButton.setOnClickListener( aCloseButtonListener );
		}
	}

	/**
	 * Clears focus on the text field and then requests it again; nothing happens before init has
	 * found the field.
	 */
	public void clearSearchTextViewFocus() {
		if( mAutoComplete == null) {
			return;
		}

		mAutoComplete.clearFocus();
		mAutoComplete.requestFocus();
	}
}
