/*
 * Limits edited text to unsigned decimals with at most digits places after the point (2 by
 * default). The parent listener first drops non-numeric characters, then the fraction length the
 * edit would produce is checked.
 */
package com.syvovio.fw5.control;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class DecimalDigitsInputFilter extends DigitsKeyListener {
	private int digits = 2;

	public DecimalDigitsInputFilter() {
		super(false, true);
	}

	public void setDigits(int d) {
		digits = d;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		CharSequence out = super.filter(source, start, end, dest, dstart, dend);
		if (out != null) {
			source = out;
			start = 0;
			end = out.length();
		}
		int len = end - start;
		if (len == 0) {
			return source;
		}

		int dlen = dest.length();
		// With dest "12.3", digits 2 and "4" typed at the end, the fraction length is 4-3-0+1=2,
		// which is allowed; a further digit gives 3 and is rejected with "".
		for (int i = 0; i < dstart; i++) {
			if (dest.charAt(i) == '.') {
				return (dlen - (i + 1) - (dend - dstart) + len > digits) ? "" :
						new SpannableStringBuilder(source, start, end);
			}
		}
		// Inserting "." at index 1 of "1234" leaves (4-1)+(1-1)=3 digits after it, which exceeds 2
		// and is rejected.
		for (int i = start; i < end; ++i) {
			if (source.charAt(i) == '.') {
				if ((dlen - dend) + (end - (i + 1)) > digits) {
					return "";
				} else {
					break; // re-add decimal
				}
			}
		}
		return new SpannableStringBuilder(source, start, end);
	}
}
