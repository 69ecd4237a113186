/*
 * Lets the user pick how tracked changes are displayed: four check boxes act as a single-choice
 * group for the view mode, and two independent check boxes toggle markup show states 0 and 1. When
 * the dialog is created, the current values are read from the engine singleton, and the engine
 * mode is mapped to a list position. Ticking a box updates m_nMarkupType. OK writes that type and
 * both show states back to the engine before dismissing; Cancel dismisses without writing
 * anything.
 */
package com.privenex.office.uxcontrol.uicontrol.word;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.util.EditorUtil;

import java.util.ArrayList;

public class UiTrackingSettingDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {
	private final Activity m_oActivity;

	private CoCoreFunctionInterface 				m_oCoreInterface 		= null;

	/**
	 * The four view-mode boxes in display order; a box's index here is the list position used by
	 * setSettingCheck and both switches.
	 */
	private ArrayList<CheckBox>						m_oSettingCheckBox		= new ArrayList<>();

	/**
	 * The engine markup type to send on OK, set only from onCheckedChanged.
	 */
	private int m_nMarkupType = 0;

	public UiTrackingSettingDialog(Activity activity) {

		super(activity);
		m_oActivity = activity;
		m_oCoreInterface 		= CoCoreFunctionInterface.getInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState){

		LayoutInflater oInflaterLayout = getLayoutInflater();
		View oDialogView = oInflaterLayout.inflate(R.layout.dialog_trace_setting_layout, new FrameLayout(getContext()), false);

		setContentView(oDialogView);
		setTitle( R.string.string_trace_settings );
		// Width is fixed at 294dp converted to pixels for this activity's density, while height
		// wraps the content.
		getWindow().setLayout((int)EditorUtil.dipToPx(m_oActivity,294f), LayoutParams.WRAP_CONTENT);
		getWindow().clearFlags(2);
		super.onCreate(savedInstanceState);

		// The dialog will not disappear when touching outside of it.
		this.setCanceledOnTouchOutside(false);

		// Must run after setContentView, because it looks up the inflated rows through the
		// dialog's findViewById.
		initLayout();

		Button oBtnCancel = (Button)oDialogView.findViewById( R.id.button_cancel );
		oBtnCancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				dismiss();
			}
		});

		Button oBtnOk = (Button)oDialogView.findViewById( R.id.button_ok );
		oBtnOk.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Engine state is written before dismiss, so closing by any other route leaves the
				// engine unchanged.
				applyState();
				dismiss();
			}
		});
	}


	/**
	 * Makes the four boxes behave like a radio group by clearing all of them and ticking one;
	 * nPosition must be 0 to 3 or get throws.
	 */
	private void setSettingCheck( int nPosition)
	{

		for( CheckBox checkbox: m_oSettingCheckBox  )
		{
			checkbox.setChecked(false);
		}
		m_oSettingCheckBox.get(nPosition).setChecked(true);
	}

	@Override
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked) {

		// Untick events are ignored, so the boxes cleared by setSettingCheck do not overwrite
		// m_nMarkupType.
		if( isChecked )
		{
			// The index is always found, because only the four listed boxes register this
			// listener.
			int  nPosition =  m_oSettingCheckBox.indexOf(buttonView);
			setSettingCheck( nPosition );

			// list position -> engine markup type (positions 1 and 2 are swapped)
			switch(nPosition)
			{
				case 0:
					m_nMarkupType = 0;
					break;
				case 1:
					m_nMarkupType = 2;
					break;
				case 2:
					m_nMarkupType = 1;
					break;
				case 3:
					m_nMarkupType = 3;
					break;
			}
		}
	}


	private void initLayout()
	{
		((TextView)findViewById(R.id.setting_menu1).findViewById(R.id.text)).setText(R.string.word_trace_settings_simple_show);
		((TextView)findViewById(R.id.setting_menu2).findViewById(R.id.text)).setText(R.string.word_trace_settings_all_show);
		((TextView)findViewById(R.id.setting_menu3).findViewById(R.id.text)).setText(R.string.word_trace_settings_all_not_show);
		((TextView)findViewById(R.id.setting_menu4).findViewById(R.id.text)).setText(R.string.word_trace_settings_original_show);

		((TextView)findViewById(R.id.show_menu1).findViewById(R.id.text)).setText(R.string.word_trace_settings_memo);
		((TextView)findViewById(R.id.show_menu2).findViewById(R.id.text)).setText(R.string.word_trace_settings_add_and_delete);

		m_oSettingCheckBox.add( (CheckBox)findViewById(R.id.setting_menu1).findViewById(R.id.check) );
		m_oSettingCheckBox.add( (CheckBox)findViewById(R.id.setting_menu2).findViewById(R.id.check) );
		m_oSettingCheckBox.add( (CheckBox)findViewById(R.id.setting_menu3).findViewById(R.id.check) );
		m_oSettingCheckBox.add( (CheckBox)findViewById(R.id.setting_menu4).findViewById(R.id.check) );

		for( CheckBox checkbox : m_oSettingCheckBox )
		{
			// Listeners are attached before setSettingCheck below, so the initial tick also runs
			// onCheckedChanged and seeds m_nMarkupType. For example, engine mode 1 maps to
			// position 2, which maps back to type 1, so OK without changes keeps the mode.
			checkbox.setOnCheckedChangeListener(this);
		}

		int nRadioStatus = m_oCoreInterface.getTrackViewMode();

		// engine view mode -> list position
		switch(nRadioStatus)
		{
			case 3:
				nRadioStatus = 3;
				break;
			case 1:
				nRadioStatus = 2;
				break;
			case 2:
				nRadioStatus = 1;
				break;
			case 0:
				nRadioStatus = 0;
				break;
			// Any unknown engine mode falls back to the first position.
			default:
				nRadioStatus = 0;
				break;
		}

		setSettingCheck( nRadioStatus );

		((CheckBox)findViewById(R.id.show_menu1).findViewById(R.id.check)).setChecked( m_oCoreInterface.getTrackMarkupShowState(0) );
		((CheckBox)findViewById(R.id.show_menu2).findViewById(R.id.check)).setChecked( m_oCoreInterface.getTrackMarkupShowState(1) );
	}

	private void applyState()
	{
		// Passes the current track on/off state through unchanged and replaces only the markup
		// type.
		m_oCoreInterface.setTrackChangesMode(m_oCoreInterface.isTrackMode(), m_nMarkupType);
		// The two show boxes are not in m_oSettingCheckBox, so each is read directly and sent with
		// its own index, 0 or 1.
		m_oCoreInterface.setTrackMarkupShowState(((CheckBox)findViewById(R.id.show_menu1).findViewById(R.id.check)).isChecked(), 0);
		m_oCoreInterface.setTrackMarkupShowState(((CheckBox)findViewById(R.id.show_menu2).findViewById(R.id.check)).isChecked(), 1);
	}

}
