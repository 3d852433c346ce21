/*
 * Helpers that set TextView and EditText text through String.format, and that build spans coloring
 * or resizing parts of a string.
 */
package com.norlemex.mytools;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

public class WidgetUtils {

	/**
	 * 设置TextView的Text
	 */
	public static void setMyText(TextView textView, String Str, String XX) {
		// Str is a one-argument format pattern. For example, "Hi %s" with XX "5" gives "Hi 5".
		String str = String.format(Str, XX);
		textView.setText(str);
	}

	/**
	 * 设置EditText的hint
	 */
	public static void setMyHintEditText(EditText editText, String Str,
			String XX) {
		String str = String.format(Str, XX);
		editText.setHint(str);

	}
	/**
	 * Colors as many characters from StartPos as number has decimal digits. For example, StartPos
	 * 4 with number 120 colors indexes 4 to 6. ColorId is used directly as a color value, and
	 * context is not read.
	 */
	public static void setTextTheSpecifiedLocationColor(Context context,String text, TextView textView,int ColorId,int StartPos,int number) {
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		
		style.setSpan(new ForegroundColorSpan(ColorId),StartPos,StartPos+(number+"").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(style);
		
		
	}

	/**
	 * Text before the first newline gets color1, and text after it gets color2 and fontSize in
	 * pixels. For example, "Ab\nCd" colors 0–2 and styles 3–5.
	 */
	public SpannableStringBuilder highlight(String text,int color1,int color2,int fontSize){
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		int end = text.indexOf("\n");
		if(end==-1){
		    CharacterStyle span_0 = new ForegroundColorSpan(color1);
		    spannable.setSpan(span_0, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
		    CharacterStyle span_0 = new ForegroundColorSpan(color1);
		    CharacterStyle span_1 = new ForegroundColorSpan(color2);
		    spannable.setSpan(span_0, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    spannable.setSpan(span_1, end+1, text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    CharacterStyle span_2 = new AbsoluteSizeSpan(fontSize);
		    spannable.setSpan(span_2, end+1, text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

}
