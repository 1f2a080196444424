/*
 * Rewrites a TextView's link spans so they keep their URLs and stay clickable, but are drawn
 * without underlines.
 */
package com.priridex.app.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

public class CallPhoneUtil {

	/** Drops the underline of the text's links; they stay tappable. */
	public static void removeBotLine(TextView textView) {
		// The text is copied into a SpannableString so its spans can be swapped. The TextView gets
		// the copy back at the end.
		Spannable text = new SpannableString(textView.getText());
		for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			text.removeSpan(span);
			// Each replacement span is placed over the same start and end as the removed one. It
			// keeps the default link drawing and only turns the underline off.
			text.setSpan(new URLSpan(span.getURL()) {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
			}, start, end, 0);
		}
		textView.setText(text);
	}
}
