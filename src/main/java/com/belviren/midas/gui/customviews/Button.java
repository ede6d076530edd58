/*
 * Android button subclass that only forwards the XML inflation constructor to the platform button.
 */
package com.belviren.midas.gui.customviews;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends android.widget.Button {

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
