package com.privenex.filemanager.polink.apppasscode;

/**
 * The passcode screen's states and results. Both travel as ordinals: the state in the intent
 * extra "STATE_ACTION", the result as the activity result code, so ordinal 0, which is also
 * Activity.RESULT_CANCELED, must not be a success.
 */
public class PoPasscodeDefine {
	public enum PoPasscodeState {
		STATE_PASS_LOCK,
		STATE_PASS_UNLOCK,
		STATE_PASS_INIT,
		STATE_PASS_INIT_REENTER,
		STATE_CHANGE_PASS,
		STATE_CHANGE_PASS_INIT,
		STATE_CHANGE_PASS_INIT_REENTER
	}

	public enum PoPasscodeResult {
		RESULT_NOT_SETTING,
		RESULT_PASS_SETTING,
		RESULT_PASS_SUCCESS,
		RESULT_SETTING_CLEAR,
		RESULT_SETTING_CLEAR_CANCEL
	}
}
