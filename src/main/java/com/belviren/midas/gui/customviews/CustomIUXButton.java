/*
 * Compound view that inflates a layout into this LinearLayout and styles its inner text view from
 * optional XML attributes for text, colour and a right-hand drawable. Later calls change that text
 * or dim it, and setEnabled keeps this layout and the inner text in the same state.
 */
package com.belviren.midas.gui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belviren.midas.R;

public class CustomIUXButton extends LinearLayout {

	
	private android.widget.TextView mNextTxt = null;

	public CustomIUXButton(Context context, AttributeSet attrs){
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.tutorial_btn_next, this, true);

		final TypedArray customAttr = getContext().obtainStyledAttributes(attrs,
				R.styleable.CustomIUXButton);
		// Indices are positions in the CustomIUXButton styleable array.
		final String buttonText = customAttr.getString(0);
		final int buttonColor = customAttr.getColor(1, 0x0);
		final Drawable buttonRightDrawable = customAttr.getDrawable(2);
		
		mNextTxt = (android.widget.TextView)findViewById(R.id.next_btn_txt);
		
		if(buttonText != null)
			mNextTxt.setText(buttonText);
		
		// The default of 0 marks the colour as unset, so fully transparent black cannot be applied
		// this way.
		if(buttonColor != 0)
			mNextTxt.setTextColor(buttonColor);
		
		if(buttonRightDrawable != null)
			mNextTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, buttonRightDrawable, null);

	}
	
	public void setButtonText(String newBtnText){
		mNextTxt.setText(newBtnText);
	}
	
	/**
	 * Dims the text to 40% alpha and blocks clicks, but leaves the view enabled.
	 */
	public void setButtonClicked(){
		mNextTxt.setAlpha(.4f);
		setClickable(false);
	}
	
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		mNextTxt.setEnabled(enabled);
		if(enabled)
			mNextTxt.setAlpha(1f);
		else
			mNextTxt.setAlpha(.4f);
	}
}
