/*
 * TextView whose two-argument constructor reads the text, text style and a custom fontFamily
 * attribute from XML. It then applies them through setTextWithStyle, which turns
 * resource-referenced text into HTML-styled text and sets a typeface taken from FontManager's
 * cache.
 */
package com.ralsavik.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class LHTTextView extends TextView {

	private CharSequence lhtText;
	private int lhtStyle;
	private String lhtFontFamily;
	private Context context;

	public CharSequence getLhtText() {
		return lhtText;
	}

	public void setLhtText(CharSequence lhtText) {
		this.lhtText = lhtText;
	}

	public int getLhtStyle() {
		return lhtStyle;
	}

	public void setLhtStyle(int lhtStyle) {
		this.lhtStyle = lhtStyle;
	}

	public String getLhtFontFamily() {
		return lhtFontFamily;
	}

	public void setLhtFontFamily(String lhtFontFamily) {
		this.lhtFontFamily = lhtFontFamily;
	}

	public LHTTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		lhtText = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "text");
		// If textStyle is missing this is 0, the normal style.
		lhtStyle = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "textStyle", 0);

		lhtFontFamily = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res-auto", "fontFamily");
		if (lhtFontFamily == null) {
			// With no fontFamily attribute, the font file arial.ttf is loaded from assets.
			lhtFontFamily = "arial.ttf";
		}

		setTextWithStyle();

	}

	public LHTTextView(Context context) {
		super(context);
	}

	public void setTextWithStyle() {
		if (lhtText!=null && !lhtText.equals("")) {
			// a leading '@' marks a string resource id given as a number
			if (lhtText.charAt(0) == '@') {
				// For text "@123" this keeps "123", parses it as a resource id and shows that
				// string's HTML markup as styled text.
				String templhtText = (String) lhtText.subSequence(1,
						lhtText.length());
				lhtText = Html.fromHtml(getResources().getString(
						Integer.parseInt(templhtText)));
			}
			setText(lhtText);

		}
		
		FontManager fontManager = FontManager.getInstance(context);
		Typeface tf = fontManager.getTypeface(lhtFontFamily);
		// The style is applied on top of the chosen typeface, so bold or italic can still appear
		// when the font file has only one style.
		setTypeface(tf, lhtStyle);
	}

}
