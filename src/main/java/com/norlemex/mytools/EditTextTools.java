package com.norlemex.mytools;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard and focus helpers for an input field.
 */
public class EditTextTools {

	/**
	 * Opens the soft keyboard if it is closed and closes it if it is open.
	 */
	public static void CloseOrConsultingEvaluation(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Makes the field focusable, also by touch, and gives it the focus.
	 */
	public static void getFocusable(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
	}
}
