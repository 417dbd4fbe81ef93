/*
 * A TextView that turns digit runs in its text into tappable phone links that open the dialer. The
 * text to scan is held in mStr, taken from the initial text or from set_str. The next onDraw scans
 * it and styles each run that Utils accepts as a mobile or landline number. It then clears mStr so
 * later draws do not repeat the work.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.comm.commomUtil.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkTextView extends TextView {

	private String mStr = "";
	private Rect mTextBound = new Rect();
	private boolean bShow = false;
	
	public LinkTextView(Context context) {
		super(context);
		init();
	}
	
	public LinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		mStr = getText().toString();
		System.out.println("=====init: " + mStr);
	}
	
	class PhoneClickSpan extends ClickableSpan {
		
		Intent intent;
		String phoneNumber;
		public PhoneClickSpan(Intent intent, String phoneNumber) {
			this.intent = intent;
			this.phoneNumber = phoneNumber;
		}
		@Override
		public void onClick(View widget) {
			System.out.println("LinkTextView onClick.");
			// Builds an ACTION_DIAL intent with a tel: URI, so the dialer opens with the number
			// filled in rather than placing the call.
			widget.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
		}
		
	}
	
	/**
	 * Each call builds the spannable from the current view text, so earlier matching numbers keep
	 * their spans.
	 */
	void linkPhoneNumber(String str, int start, String phoneNumber) {
		if (Utils.isMobileNO(phoneNumber) || Utils.isTelNO(phoneNumber)) {
			System.out.println("======spanable: " + phoneNumber);
			UnderlineSpan span = new UnderlineSpan();
			ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#33B5E5"));
			SpannableString spannable = new SpannableString(getText().toString().equals(str) ? getText() : str);
			Intent intent = new Intent();
			ClickableSpan clickSpan = new PhoneClickSpan(intent, phoneNumber);
			spannable.setSpan(span, start,
					start + phoneNumber.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			spannable.setSpan(span2, start,
					start + phoneNumber.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			spannable.setSpan(clickSpan, start,
					start + phoneNumber.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			setText(spannable);
			// Needed for the ClickableSpan to receive taps.
			setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mStr.isEmpty()) {
			String line = mStr;
			Pattern pattern = Pattern.compile("[0-9]+");
			Matcher matcher = pattern.matcher(line);
			while(matcher.find()) {
				matcher.groupCount();
				String tmp = matcher.group();
				System.out.println("======" + tmp);
				// indexOf gives the first occurrence of the digit run in mStr, and the span is
				// placed there.
				int start = line.indexOf(tmp);
				linkPhoneNumber(mStr, start, tmp);
			}
		}
		// Cleared after the scan because setText inside the scan causes another draw, and this
		// keeps that draw from linking the same numbers again.
		mStr = "";
	}
	
	public void set_str(String str) {
		// Setting the text also causes a draw, which runs the scan over the new string.
		mStr = str;
		setText(str);
	}
}
