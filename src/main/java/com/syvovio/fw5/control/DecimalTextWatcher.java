package com.syvovio.fw5.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps at most maxDigits digits before the point and maxDecimals after it, cutting off what is
 * typed beyond either limit.
 */
public class DecimalTextWatcher implements TextWatcher {
	private EditText editText;
	private int maxDigits;
	private int maxDecimals;

	public DecimalTextWatcher(EditText editText, int maxDigits, int maxDecimals) {
		this.editText = editText;
		this.maxDigits = maxDigits;
		this.maxDecimals = maxDecimals;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		int dot = text.indexOf('.');
		String digits = dot < 0 ? text : text.substring(0, dot);
		String trimmed = digits.length() > maxDigits ? digits.substring(0, maxDigits) : digits;
		if (dot >= 0 && maxDecimals > 0) {
			String decimals = text.substring(dot + 1);
			trimmed += "." + (decimals.length() > maxDecimals ? decimals.substring(0, maxDecimals) : decimals);
		}
		// Replacing the text calls this method again, which then finds nothing to cut.
		if (!trimmed.equals(text)) {
			s.replace(0, s.length(), trimmed);
			editText.setSelection(trimmed.length());
		}
	}

}
