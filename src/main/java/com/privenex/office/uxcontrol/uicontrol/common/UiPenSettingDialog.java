/*
 * Builds the pen settings dropdown for drawing: a stroke-size picker, an ink color palette with an
 * extra row that opens a full color picker, pen-type buttons and a stroke preview. The constructor
 * turns the pen weight into a picker step and wires the controls through initControler. It then
 * hands the starting size and color to subclass hooks. Later size changes go to setSpinValue, and
 * colors from the full picker go to setColorPalette. Palette taps only update mCurrentColor and
 * the preview. Subclasses supply the color array, pen mode, spin value, transparency and palette
 * handling.
 */
package com.privenex.office.uxcontrol.uicontrol.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.UDM;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.office.uxcontrol.fragment.UiPremiumFrameLayout;
import com.privenex.office.uxcontrol.uicontrol.UiColorPickerDialogFragment;
import com.privenex.office.uxcontrol.uicontrol.UiToolbarDropdown;
import com.privenex.office.uxcontrol.uicontrol.UiViewerDrawingStrokePreView;
import com.privenex.util.DeviceUtil;
import com.privenex.util.EditorUtil;

public abstract class UiPenSettingDialog extends UiToolbarDropdown {

	/** ColorPaletteView Column Count */
	private final int 	COLOR_PALETTE_VIEW_COLUMNS	= 6;
	protected UxSurfaceView m_oSurfaceView		= null;
	protected CoCoreFunctionInterface m_oCoreInterface;	

	protected Activity m_oActivity;
	
	/**
	 * Screen position that setColorPickerPosition computes for the color picker; it stays -1 until
	 * that method finds room on the surface.
	 */
	public int m_nPosX = -1;
	public int m_nPosY = -1;

	/**
	 * These view fields carry no initializer, so values stored in them before the constructor body
	 * runs are kept; adding "= null" here would wipe them.
	 */
	protected UiColorPaletteView m_oColorPaletteView;
	protected UiViewerDrawingStrokePreView m_oStrokePreveiw;
	protected UiHorizontalNumberPicker	mPenSizeControl;	

	
	/**
	 * Upper bound of the size picker, which starts at 1 and moves in steps of 1.
	 */
	public final static int SPIN_CONTROL_MAX					= 40;
	public final static int CORE_PEN_SIZE_MAX					= 500;

	public final static int PEN_SIZE_MIN						= 2;
	public final static int PEN_SIZE_MAX_PROGRESS_VALRUE		= 40;

	public final static int PEN_SIZE_LEVEL_1					= 2;
	public final static int PEN_SIZE_LEVEL_2					= 8;
	public final static int PEN_SIZE_LEVEL_3					= 16;
	public final static int PEN_SIZE_LEVEL_4					= 24;
	public final static int PEN_SIZE_LEVEL_5					= 32;
	public final static int PEN_SIZE_LEVEL_6					= 40;
	
	
	public final int PEN_TRANSPARENCY							= 0xFF;
	public final int PENCIL_MODE								= 2;
	public final int HIGHLIGHT_MODE								= 5;
	public final int LINEAR_MODE								= 8;
	
	/**
	 * Starts at the same value as PENCIL_MODE.
	 */
	public int mPenMode											= 2;					// for Mobile				
	
	private int mSelectId;
	/**
	 * Last chosen color; it seeds the full color picker so the picker opens on the current ink.
	 */
	private int mCurrentColor;
	protected View mOtherColorView;
	
	protected ImageButton mButtonPencil;
	protected ImageButton mButtonHighlight;
	protected ImageButton mButtonRuler;
	
	private LinearLayout mPenTypeLayout;
	/**
	 * The premium frame from onCreateView, kept so tablets can give it a fixed height.
	 */
	private View mPriminumDumiView;
	
	/**
	 * Precondition: the views from onCreateView must already be assigned when initControler runs
	 * here, since it uses them directly. The weight is divided by 12 with integer division, so a
	 * weight of 96 or 100 both give step 8. That step seeds the picker and setSpinValue, and the
	 * color seeds the palette and setColorPalette.
	 */
	public UiPenSettingDialog (Activity activity, UxSurfaceView surfaceView, int nAnchorId, int a_nType, int nPenWeight , int nColor ) // for Mobile 
	{
		super( activity, nAnchorId, a_nType );

		m_oActivity 	= activity;
		m_oSurfaceView	= surfaceView;
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		int stepPenSize = nPenWeight / 12;		
		mSelectId = nAnchorId;
		initControler(stepPenSize, nColor);
		setSpinValue(stepPenSize);
		setColorPalette(nColor);
	}
	
	/**
	 * Same setup, then applies the pen mode last, after the size and color hooks have already run.
	 */
	public UiPenSettingDialog (Activity activity, UxSurfaceView surfaceView, int nAnchorId, int a_nType, int nPenWeight , int nColor, int nMode ) // for Mobile 
	{
		this (activity, surfaceView, nAnchorId, a_nType, nPenWeight, nColor);
		setPenMode(nMode);
	}	
	
	
	/**
	 * setBackground needs API 16, hence the TargetApi annotation. The stroke preview is disabled
	 * so it only displays, and each pen-type button gets its own selected-state background.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected View onCreateView() {
		
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		
		View view = inflater.inflate( R.layout.frame_viewer_drawing_dialog_layout, null, false);
		
		m_oColorPaletteView 	= (UiColorPaletteView)view.findViewById( R.id.color_palette_view );
		m_oStrokePreveiw 		= (UiViewerDrawingStrokePreView)view.findViewById( R.id.stroke_preview );
		m_oStrokePreveiw.setEnabled(false);
		mPenSizeControl 		= (UiHorizontalNumberPicker)view.findViewById( R.id.pen_size );
		mOtherColorView 		= view.findViewById(R.id.other_color_item);		
		mPenTypeLayout			= (LinearLayout) view.findViewById(R.id.pen_type);
		mButtonPencil 			= (ImageButton)view.findViewById( R.id.drawing_pen_type );
		mButtonPencil.setBackground(getCommonBackground());	
		
		mButtonHighlight 		= (ImageButton)view.findViewById( R.id.drawing_highlighter_type );
		mButtonHighlight.setBackground(getCommonBackground());	
		
		mButtonRuler 			= (ImageButton)view.findViewById( R.id.drawing_ruler_type );
		mButtonRuler.setBackground(getCommonBackground());	
	
		UiPremiumFrameLayout premiumLayout	= (UiPremiumFrameLayout)view.findViewById(R.id.premiumFrameLayout); // for Mobile	

		premiumLayout.setMessageType(UiPremiumFrameLayout.PremiumFrameLayoutMessageType.Pen); // for Mobile
		premiumLayout.setPremiumServiceCheckActivate(true); // for Mobile
		mPriminumDumiView = premiumLayout;
		return view;
	}
	
	/**
	 * On tablets the pen-type row is hidden and the premium frame is pinned to 247dp tall with new
	 * RelativeLayout params.
	 */
	private void initControler(int stepPenSize, int nColor) {
		
		initPenSizeControl(stepPenSize);
		initColorPalette(nColor);
		
		if( DeviceUtil.isTablet(m_oActivity)){
			mPenTypeLayout.setVisibility(View.GONE);
			int nHeight = EditorUtil.dipToPixel(m_oActivity, 247);
			mPriminumDumiView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nHeight));
		}
	}
	
	protected void initPenSizeControl(int stepPenSize) {
		m_oStrokePreveiw.updatePreview();

		// The picker covers 1 to SPIN_CONTROL_MAX in steps of 1, with PEN_SIZE_MIN as its
		// criterion point.
		mPenSizeControl.setCriterionPointValue(PEN_SIZE_MIN);
		mPenSizeControl.setMinValue(1);
		mPenSizeControl.setMaxValue(SPIN_CONTROL_MAX);
		mPenSizeControl.setStep(1);
		mPenSizeControl.setVariationValue(1);
		mPenSizeControl.UpdateValues();

		UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter()
		{
			@Override
			public String format(float a_fValue)
			{
				// Rounds to the nearest whole number for display, e.g. 7.6 shows as 8.
				return Integer.toString(Math.round(a_fValue));
			}
		};
		mPenSizeControl.setFormatter(oFormatter);
		mPenSizeControl.setValue(stepPenSize);		
		mPenSizeControl.setOnValueChangedListener(new UiHorizontalNumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(View view, float oldValue, float newValue) {
				
				// The float is truncated before reaching the subclass, e.g. 7.9 becomes 7.
				setSpinValue((int)newValue);
			}
		});
	}
	
	protected void initColorPalette(int nColor) {

		// 시작 하기 전에 팔레트에 항목을 설정 
		int nColorArrayId = getInitArrayColor();
		TypedArray a = getActivity().getResources().obtainTypedArray( nColorArrayId );
		a.recycle();

		// The palette is filled from the stored ink preference colors and laid out in six columns.
		m_oColorPaletteView.setPreferenceColors(UDM.preferenceColor.INK_COLORS, true);
		m_oColorPaletteView.setColorColumnCount( COLOR_PALETTE_VIEW_COLUMNS );
		m_oColorPaletteView.setOnColorChangedListener(new UiColorPaletteView.OnColorChangedListener() {

			@Override
			public void OnColorChanged(UiColorPaletteView a_oPaletteView, int a_nColorType) {
				// Palette taps update only the tracked color and the preview; they do not call
				// setColorPalette.
				mCurrentColor = a_nColorType;
				m_oStrokePreveiw.setCurColor( a_nColorType );
			}
		});
	
		// Selects the starting color without firing the listener above, which is why mCurrentColor
		// is assigned explicitly at the end.
		m_oColorPaletteView.setColorWithoutCallBack( nColor );
		mOtherColorView.setClickable(true);
		mOtherColorView.setFocusable(true);
		
		mOtherColorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showColorPickDialog();
				
			}
		});
		
		ImageView image = (ImageView) mOtherColorView.findViewById(com.privenex.uilibrary.R.id.image);
		image.setImageResource(R.drawable.p7_rb_ico_colorother); 
		TextView textView = (TextView) mOtherColorView.findViewById(R.id.name);
		textView.setText(getActivity().getString(R.string.common_color_more_color));
		ImageView gotoImage = (ImageView) mOtherColorView.findViewById(R.id.option);
		gotoImage.setImageResource(R.drawable.p7_pop_ico_listarrow);
		mCurrentColor = nColor;
	}
	/** ColorPalette 의 Other Color에 대한 다이얼로그를 출력 */
	private void showColorPickDialog(){
		
		// Opens on the current color with alpha disabled; a picked color goes to the subclass
		// through setColorPalette and the picker then closes itself.
		final UiColorPickerDialogFragment dialogFragment = UiColorPickerDialogFragment.newInstance(mCurrentColor, 0);
		dialogFragment.setOnColorChangeListener(new ColorPickerListener() {
			 
			@Override
			public void onColorChanged(int color, int mBorderLineType) {
				setColorPalette(color);
				dialogFragment.dismiss();
			}

			@Override
			public boolean isUseAlpha() {
				return false;
			}
		});
		
		// Document viewers get setPostResumeRedraw before the picker is shown.
		Activity a = m_oActivity;
		if ( a instanceof UxDocViewerBase ) {
			((UxDocViewerBase)a).setPostResumeRedraw();
			
		}
		dialogFragment.show();
	}
	
	/**
	 * ColorPicker가 Drop Down에 중첩될 경우 position을 변경 
	 */
	@SuppressWarnings("unused")
	private void setColorPickerPosition(){
		
		// Places the picker one pixel right of the dialog and 8px lower. If that overflows the
		// surface, it moves to the dialog's left; if that is negative, it aligns with the dialog's
		// x. Example with x 100, width 300 and a 400px picker: a 1000px surface gives 401, while a
		// 700px surface gives -300 and then 100.
		int nColorPickerWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.common_color_picker_popup_width);
		
		// A picker wider than the surface gets no position, so m_nPosX and m_nPosY keep their old
		// values.
		if (nColorPickerWidth > m_oSurfaceView.getWidth()) {
			return;
		}
		
		WindowManager.LayoutParams layoutParam = getDialogView().getWindow().getAttributes();

		m_nPosX = layoutParam.x + layoutParam.width + 1;
		m_nPosY = layoutParam.y + 8;

		if( m_nPosX + nColorPickerWidth > m_oSurfaceView.getWidth() ) {
			m_nPosX = layoutParam.x - nColorPickerWidth;
		}
			
		if( m_nPosX < 0 ) {
			m_nPosX = layoutParam.x;
		}
	}
	
	/**
	 * Recomputes the dropdown position through the superclass.
	 */
	public void onConfigurationChanged() {
		super.setDialogPosition();
	}	
	
	/***
	 * Drop Down이 나타날 경우, 팬의 선택 상태 이미지를 반환한다.
	 * 
	 * @return StateListDrawable : 선택 상태의 이미지를 Drawable로 반환한다.(Selected)
	 */
	
	@SuppressWarnings("deprecation")
	private StateListDrawable getCommonBackground() {
		
		// Only the selected state gets a drawable, the theme's first ThemeRibbon attribute;
		// unselected buttons show no background. A new instance per call keeps each button's
		// drawable state separate.
		TypedArray a = getActivity().getTheme().obtainStyledAttributes(R.styleable.ThemeRibbon);
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_selected }, a.getDrawable(0));
		a.recycle();
		return background;
	}
	
	
	// ColorArray Init
	abstract protected int getInitArrayColor();
	
	// for Mobile 팬의 타입을 설정하는 메서드 
	abstract protected void  setPenMode(int a_nMode);

	/**
	 * Receives weight/12 at construction and the picker step on every size change.
	 */
	abstract protected void setSpinValue(int a_nValue);
	
	public static class UiViewerDrawingColorPickerDialogFragment extends UiColorPickerDialogFragment{};

	abstract protected void setTransparency(int a_nValue);

	/**
	 * Receives the color at construction and each color from the full picker, but not palette
	 * taps.
	 */
	abstract protected void setColorPalette(int a_nValue);
	
}
