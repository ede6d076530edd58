/*
 * Lays out exactly two children side by side, split at a position derived from two weights, with a
 * draggable divider between them. Measurement turns the weights into the divider position and
 * child widths, layout places the children on either side of the divider strip, and dispatchDraw
 * paints the current divider drawable over them. Touch handling captures one pointer near the
 * divider and, as it moves, rewrites the weights as pixel widths and requests a new layout, so
 * measurement runs again with the new split.
 */
package com.belviren.midas.gui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.belviren.midas.R;

public class Custom_SlpitView extends ViewGroup {
	/**
	 * Relative shares of the width; after a drag they hold pixel widths.
	 */
	float leftWeight, rightWeight;
	private Rect splitterRect = new Rect();
	private Drawable splitterBackground;
	/**
	 * Drawable actually painted; swaps between the pressed drawable and splitterBackground during
	 * a drag.
	 */
	private Drawable temp_splitter;
	private int splitterPos, splitterSize,width;
	/**
	 * Pointer id, not index, of the touch that started the drag.
	 */
	int pointer_index;
	boolean isDragging = false;
	float c1, c2;

	public Custom_SlpitView(Context context) {
		super(context);
	}

	public Custom_SlpitView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		extractAttributes(context, attributeSet);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Divider strip centred on splitterPos, spanning the full height.
		splitterRect.set((splitterPos - splitterSize / 2), 0,
				splitterPos + (splitterSize / 2), b - t);

		getChildAt(0).layout(0, 0, (splitterPos - splitterSize / 2), b - t);

			getChildAt(1).layout(splitterPos + (splitterSize / 2), 0, r - l, b - t);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		check();

		 width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		float total = leftWeight + rightWeight;
		// e.g. width 1000, weights 1 and 1, splitter size 10: splitterPos 500, c1 490, c2 500.
		splitterPos = Math
				.round((width / total) * leftWeight);
		c1 = ((width / total) * leftWeight) - splitterSize;
		c2 = (width / total) * rightWeight;

		getChildAt(0).measure(
				MeasureSpec.makeMeasureSpec((int) c1, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));


	
			getChildAt(1).measure(
					MeasureSpec.makeMeasureSpec((int) c2, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		
	

	}
	private void check() {
		if (getChildCount() != 2) {
			throw new RuntimeException(
					"SplitPaneLayout must have exactly two child views.");
		}
	}
	private void extractAttributes(Context context, AttributeSet attributeSet) {
		TypedArray a = context.obtainStyledAttributes(attributeSet,
				R.styleable.SplitView);
		// Indices are positions in the SplitView attribute array: 0 size (default 10 px), 1
		// background, 2 and 3 the weights (default 1 each).
		splitterSize = a.getDimensionPixelSize(0, 10);
		leftWeight = a.getInt(2, 1);
		rightWeight = a.getInt(3, 1);

		TypedValue bgValue = a.peekValue(1);
		// Only references or strings are read as drawables, so a plain color value leaves no
		// background.
		if (bgValue != null) {
			if (bgValue.type == TypedValue.TYPE_REFERENCE
					|| bgValue.type == TypedValue.TYPE_STRING) {
				splitterBackground = a.getDrawable(1);
				temp_splitter = splitterBackground;
			}
		}

		a.recycle();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (temp_splitter != null) {
			temp_splitter.setBounds(splitterRect);
			temp_splitter.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumeEvent = false;

		float x = event.getX();
		float y = event.getY();
		Log.d("X ::" + x, "Y ::" + y);

		Rect touchableArea = new Rect();
		touchableArea.top = splitterRect.top;
		touchableArea.bottom = splitterRect.bottom;
		// The touch target extends 15 px past each side of the divider, so touches just beside it
		// also count.
		touchableArea.left = splitterRect.left - 15;
		touchableArea.right = splitterRect.right + 15;

		int pointerIndex;

		// Once dragging, events are handled wherever they fall so the divider keeps following the
		// pointer off the strip.
		if (touchableArea.contains(Math.round(x), Math.round(y)) || isDragging) {
			Log.d("onTouch", "True");
			consumeEvent = true;
		//Drag and Move view comes here
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				temp_splitter = getResources().getDrawable(R.drawable.splitter_ondown);
				
					int ip = event.getActionIndex();
					pointer_index = event.getPointerId(ip);
					performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
					event.getRawX();
					isDragging = true;
				Log.d("DevLog", "Down " + pointer_index);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				int i = event.getActionIndex();
				int k = event.getPointerId(i);
				// Only lifting the pointer that started the drag ends it; other pointers leave the
				// drag running.
				if (k == pointer_index) {
					temp_splitter = splitterBackground;
					isDragging = false;
					invalidate(splitterRect);
					}
				break;
			case MotionEvent.ACTION_MOVE:
				pointerIndex = event.getActionIndex();
				if (event.getPointerId(pointerIndex) == pointer_index) {
					x = event.getX();
					// Holds when x is below 70% of the width, since (width - x)/x > 3/7 means x <
					// 0.7*width; e.g. width 1000 accepts x 690 but not 710.
					if (((width - x) / x) > 0.42857143F) {
					// The weights become the left and right pixel widths, and requestLayout makes
					// onMeasure recompute splitterPos from them.
					leftWeight = x;
					rightWeight = width - x;
					requestLayout();
					invalidate();
					}
				}
				Log.d("DevLog", "ACTION_MOVE " + pointer_index);
				
				break;
			}
			}
		return consumeEvent;
	}
}
