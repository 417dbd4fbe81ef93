/*
 * Turns digit runs in a TextView's text into underlined, blue, clickable phone numbers that open
 * the dialer. mStr holds the text still to be scanned: init fills it from the layout text and
 * set_str from new text. onDraw finds digit runs and hands each one to linkPhoneNumber. That
 * method keeps only runs Utils accepts as mobile or landline numbers and replaces the view text
 * with a spanned copy. onDraw then clears mStr, so later redraws, including those caused by
 * setText, do not scan again.
 */
package com.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkTextView extends TextView
{
	private String mStr = "";
	private Rect mTextBound = new Rect();
	private boolean bShow = false;
	public LinkTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	public LinkTextView(Context context)
	{
		super(context);
		init();
	}
	public void set_str(String str)
	{
		// Stored so the next onDraw scans the new text for numbers.
		mStr = str;
		setText(str);
	}
	private void init()
	{
		mStr = getText().toString();
		System.out.println("=====init: "+mStr);
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// mStr is empty after the first scan, so a draw only links text set since the last scan.
		if(!mStr.isEmpty())
		{
			String regex = "[0-9]+";
			Pattern p = Pattern.compile(regex);
			Matcher matcher = p.matcher(mStr);
			while(matcher.find())
			{
				int count = matcher.groupCount();
				String str = matcher.group();
				System.out.println("======"+str);
				// 1.获取开始坐标
				int start_index = mStr.indexOf(str);
				// Each call builds a new SpannableString from the current view text, keeping the
				// spans of earlier matching numbers, and replaces the view text with it.
				linkPhoneNumber(mStr, start_index, str);
			}
		}
		mStr = "";
	}
	void linkPhoneNumber(String text,int start_index,String str_sub)
	{
		// Runs that neither check accepts leave the text untouched.
		if(!Utils.isMobileNO(str_sub) && !Utils.isTelNO(str_sub))
		{
			return;
		}
		System.out.println("======spanable: "+str_sub);
		// 2.划线,字体颜色蓝色
		CharacterStyle style_underline = new UnderlineSpan();
		CharacterStyle style_forgound_color = new ForegroundColorSpan(Color.parseColor("#33B5E5"));
		SpannableString spanable = new SpannableString(getText().toString().equals(text) ? getText() : text);
		CharacterStyle style_click = new MyClickableSpan(new Intent(), str_sub);
		// 文字开始的位置到结束的位置设置划线(注意是几个参数)
		spanable.setSpan(style_underline, start_index, str_sub.length()+start_index,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanable.setSpan(style_forgound_color, start_index, str_sub.length()+start_index,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanable.setSpan(style_click, start_index, str_sub.length()+start_index,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		setText(spanable);
		// Without LinkMovementMethod, taps would not reach the ClickableSpan.
		setMovementMethod(LinkMovementMethod.getInstance());
	}
	class MyClickableSpan extends ClickableSpan
	{
		Intent intent;
		String str;
		public MyClickableSpan(Intent intent,String str)
		{
			super();
			this.intent = intent;
			this.str = str;
		}
		@Override
		public void onClick(View widget)
		{
			System.out.println("LinkTextView onClick.");
			Context context = widget.getContext();
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent i = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+str));  
			context.startActivity(i);
		}
	}
}
