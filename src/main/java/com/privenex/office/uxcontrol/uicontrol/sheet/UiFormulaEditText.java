package com.privenex.office.uxcontrol.uicontrol.sheet;

import android.content.Context;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The sheet's formula bar: the selected cell's value or formula, one line.
 */
public class UiFormulaEditText extends AppCompatEditText {

	public UiFormulaEditText(Context context) {
		super(context);
		setSingleLine(true);
	}
}
