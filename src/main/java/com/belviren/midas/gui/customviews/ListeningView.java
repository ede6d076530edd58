/*
 * Draws a layered listening indicator from four CueRoundRect layers that init builds from fixed
 * point and anchor tables. Each layer gets its own scales, frame counts and translucent white
 * color, or an opaque tint when MidasSettings.isKitkatTabletGUI() is true, and all four share one
 * Path and one Paint. update passes a level to every layer, and onDraw draws layers 0 to 3 in
 * order and then invalidates, so drawing repeats every frame. The measured size is fixed once from
 * the largest layer bounds. A Timer feeds a scripted run of levels to the layers through a Handler
 * for the tutorial.
 */
package com.belviren.midas.gui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.belviren.midas.settings.MidasSettings;

import java.util.Timer;
import java.util.TimerTask;

public class ListeningView extends View {
	/**
	 * Divisor for the device density in init: a device density of 3.0 gives mDensityRatio 1.0, and
	 * 2.0 gives about 0.667.
	 */
	private static final float BASE_DENSITY = 3.0f;
	/**
	 * Multiplies every frame count in init, so layer 0's pair {16, 14} becomes {32, 28}.
	 */
	int frameMultiplier = 2;

	CueRoundRect mCueRect0;
	CueRoundRect mCueRect1;
	CueRoundRect mCueRect2;
	CueRoundRect mCueRect3;
	CueRoundRect mCueRect4;
	float[][] mRect4Points = { { 211.5f, 96.5f }, { 423.6f, 96.5f }, { 519.6f, 192.5f },
			{ 423.6f, 288.5f }, { 211.5f, 288.5f }, { 115.4f, 192.5f },
			{ 211.5f, 96.5f } };
	float[][] mRect4Anchors1 = { { 423.6f, 96.5f }, { 476.6f, 96.5f },
			{ 519.6f, 245.5f }, { 211.5f, 288.5f }, { 158.4f, 288.5f },
			{ 115.4f, 139.5f } };
	float[][] mRect4Anchors2 = { { 423.6f, 96.5f }, { 519.6f, 139.5f },
			{ 476.6f, 288.5f }, { 211.5f, 288.5f }, { 115.4f, 245.5f },
			{ 158.4f, 96.5f } };
	/**
	 * Each point table has seven entries, and the last equals the first; the two anchor tables
	 * beside it have six entries each, one per gap between consecutive points.
	 */
	float[][] mRect3Points = { { 427.5f, 312.0f }, { 207.5f, 312.0f },
			{ 88.0f, 192.5f }, { 207.5f, 73.0f }, { 427.5f, 73.0f },
			{ 547.0f, 192.5f }, { 427.5f, 312.0f } };
	float[][] mRect3Anchors1 = { { 207.5f, 312f }, { 141.5f, 312f },
			{ 88f, 126.5f }, { 427.5f, 73f }, { 493.5f, 73.0f },
			{ 547.0f, 263.9f } };
	float[][] mRect3Anchors2 = { { 207.5f, 312f }, { 88f, 259.4f },
			{ 141.5f, 73f }, { 427.5f, 73f }, { 547.0f, 126.5f },
			{ 493.5f, 312f } };
	float[][] mRect2Points = { { 577.5f, 192.5f }, { 437.5f, 47.5f },
			{ 197.5f, 47.5f }, { 57.5f, 192.5f }, { 197.5f, 337.5f },
			{ 437.5f, 337.5f }, { 577.5f, 192.5f } };
	float[][] mRect2Anchors1 = { { 577.5f, 115.2f }, { 197.5f, 47.5f },
			{ 120.2f, 47.5f }, { 57.5f, 270.5f }, { 197.5f, 337.5f },
			{ 517.2f, 337.5f } };
	float[][] mRect2Anchors2 = { { 514.9f, 47.5f }, { 197.5f, 47.5f },
			{ 57.5f, 118.5f }, { 120.2f, 337.5f }, { 377.5f, 337.5f },
			{ 577.5f, 269.5f } };
	float[][] mRect1Points = { { 440, 360 }, { 195, 360 }, { 27.5f, 192.5f },
			{ 195, 25 }, { 440, 25 }, { 607.5f, 192.5f }, { 440, 360 } };
	float[][] mRect1Anchors1 = { { 195, 360 }, { 101.9f, 360 },
			{ 27.5f, 100 }, { 440, 25 }, { 532.5f, 25 }, { 607.5f, 288.5f } };
	float[][] mRect1Anchors2 = { { 195, 360 }, { 27.5f, 296.1f },
			{ 102.5f, 25 }, { 440, 25 }, { 607.5f, 100 }, { 534.4f, 360 } };
	/**
	 * Layer 0 spans 0 to 635.1 across and 0 to 385 down, and each later layer sits further inside.
	 * The minimum x and y of each table are the two offsets passed to its constructor, e.g. 27.5
	 * and 25 for layer 1 and 88 and 73 for layer 3.
	 */
	float[][] mRect0Points = { { 446.4f, 385 }, { 188.6f, 385 },
			{ 0, 192.5f }, { 188.6f, 0 }, { 446.4f, 0 }, { 635.1f, 192.5f },
			{ 446.4f, 385 } };
	float[][] mRect0Anchors1 = { { 188.6f, 385 }, { 84.5f, 385 }, { 0, 91.5f },
			{ 446.4f, 0 }, { 550.6f, 0 }, { 635.1f, 296.5f } };
	float[][] mRect0Anchors2 = { { 188.6f, 385 }, { 0, 302.5f }, { 84.5f, 0 },
			{ 446.4f, 0 }, { 635.1f, 89.5f }, { 550.6f, 385 } };

	/**
	 * This Path and this Paint are handed to all four layers, so every layer's drawing goes
	 * through the same two objects.
	 */
	private Path mPath;
	private Paint mPaint;

	Context mContext;
	private float mDensityRatio;

	int mWidth;
	int mHeight;

	private Timer timer;
	private MyTimerTask myTimerTask;

	private int mCount = 0;

	/**
	 * Both shorter constructors chain to this one, so init runs once per instance whichever
	 * constructor inflation uses.
	 */
	public ListeningView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	public ListeningView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListeningView(Context context) {
		this(context, null);
	}

	/**
	 * Builds the layers from 0, the outermost and most transparent, to 3, the innermost and most
	 * opaque. Alpha values 51, 76, 102 and 153 out of 255 give about 20, 30, 40 and 60 percent
	 * white.
	 */
	private void init(Context context) {
		mContext = context;

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(20f);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

		mPath = new Path();

		// Rotation is read only here, so a later change to the view's rotation does not reach the
		// layers.
		float rot = getRotation();
		// E.g. a density of 2.0 gives 2.0 / 3.0 = 0.667, and on the tablet layout 0.667 ×
		// 1.1703703 gives about 0.780.
		mDensityRatio = getResources().getDisplayMetrics().density
				/ BASE_DENSITY;

		if (MidasSettings.isKitkatTabletGUI())
			mDensityRatio *= 1.1703703f;

		float[] xScalesRect0 = { 0.41f, 1.0f, 0.31f };
		float[] yScalesRect0 = { 0.37f, 1.0f, 0.31f };
		int[] framesRect0 = { 16 * frameMultiplier, 14 * frameMultiplier };
		mCueRect0 = new CueRoundRect(mRect0Points, mRect0Anchors1,
				mRect0Anchors2, 0, 0, xScalesRect0, yScalesRect0,
				Color.argb(51, 255, 255, 255), mPath, mPaint, framesRect0, 0,
				rot, mDensityRatio);

		float[] xScalesRect1 = { 0.57f, 1.0f, 0.35f };
		float[] yScalesRect1 = { 0.52f, 1.0f, 0.35f };
		int[] framesRect1 = { 15 * frameMultiplier, 14 * frameMultiplier };
		mCueRect1 = new CueRoundRect(mRect1Points, mRect1Anchors1,
				mRect1Anchors2, 27.5f, 25, xScalesRect1, yScalesRect1,
				Color.argb(76, 255, 255, 255), mPath, mPaint, framesRect1, 0,
				rot, mDensityRatio);

		float[] xScalesRect2 = { 0.67f, 1.0f, 0.42f };
		float[] yScalesRect2 = { 0.62f, 1.0f, 0.42f };
		int[] framesRect2 = { 14 * frameMultiplier, 14 * frameMultiplier };
		mCueRect2 = new CueRoundRect(mRect2Points, mRect2Anchors1,
				mRect2Anchors2, 57.5f, 47.5f, xScalesRect2, yScalesRect2,
				Color.argb(102, 255, 255, 255), mPath, mPaint, framesRect2, 0,
				rot, mDensityRatio);

		float[] xScalesRect3 = { 0.75f, 1.0f, 0.5f };
		float[] yScalesRect3 = { 0.7f, 1.0f, 0.5f };
		int[] framesRect3 = { 13 * frameMultiplier, 13 * frameMultiplier };
		mCueRect3 = new CueRoundRect(mRect3Points, mRect3Anchors1,
				mRect3Anchors2, 88, 73, xScalesRect3, yScalesRect3,
				Color.argb(153, 255, 255, 255), mPath, mPaint, framesRect3, 0,
				rot, mDensityRatio);

		// These opaque colors replace the translucent whites set by the constructors, and they
		// lighten from layer 0 to layer 3.
		if (MidasSettings.isKitkatTabletGUI()) {
			mCueRect0.setColor(Color.argb(255, 26, 54, 63));
			mCueRect1.setColor(Color.argb(255, 49, 74, 83));
			mCueRect2.setColor(Color.argb(255, 90, 110, 117));
			mCueRect3.setColor(Color.argb(255, 123, 139, 145));
		}
		
		// Must run after all four layers exist, because it reads each layer's width and height;
		// onMeasure reports the result.
		setDimension();
		
		mCueRect0.setTag(0);
		mCueRect1.setTag(1);
		mCueRect2.setTag(2);
		mCueRect3.setTag(3);
	}

	/**
	 * Forwards the same value to each layer; the tutorial handler below passes 88 or 0.
	 */
	public void update(int value) {
		if (mCueRect0 != null) {
			mCueRect0.update(value);
		}
		if (mCueRect1 != null) {
			mCueRect1.update(value);
		}
		if (mCueRect2 != null) {
			mCueRect2.update(value);
		}
		if (mCueRect3 != null) {
			mCueRect3.update(value);
		}
	}

	private void restart() {
		if (mCueRect0 != null) {
			mCueRect0.restart();
			mCueRect1.restart();
			mCueRect2.restart();
			mCueRect3.restart();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the Context reference that init stored once the view leaves its window.
		super.onDetachedFromWindow();
		mContext = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCueRect0 != null) {
			mCueRect0.draw(canvas);
		}
		if (mCueRect1 != null) {
			mCueRect1.draw(canvas);
		}
		if (mCueRect2 != null) {
			mCueRect2.draw(canvas);
		}
		if (mCueRect3 != null) {
			mCueRect3.draw(canvas);
		}

		// Requesting a redraw from inside onDraw keeps the view redrawing every frame while it is
		// shown, so the layers animate with no outside trigger.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and always reports the size from setDimension, so
		// layout constraints cannot shrink or stretch the view.
		setMeasuredDimension(mWidth, mHeight);
	}

	/**
	 * Takes the largest width and the largest height across the four layers separately, so the
	 * result can pair one layer's width with another's height. The int cast truncates, so 211.9
	 * becomes 211.
	 */
	private void setDimension() {
		float tmpWidth = 0.0f;
		float tmpHeight = 0.0f;

		if (mCueRect0.getWidth() > tmpWidth)
			tmpWidth = mCueRect0.getWidth();
		if (mCueRect1.getWidth() > tmpWidth)
			tmpWidth = mCueRect1.getWidth();
		if (mCueRect2.getWidth() > tmpWidth)
			tmpWidth = mCueRect2.getWidth();
		if (mCueRect3.getWidth() > tmpWidth)
			tmpWidth = mCueRect3.getWidth();

		if (mCueRect0.getHeight() > tmpHeight)
			tmpHeight = mCueRect0.getHeight();
		if (mCueRect1.getHeight() > tmpHeight)
			tmpHeight = mCueRect1.getHeight();
		if (mCueRect2.getHeight() > tmpHeight)
			tmpHeight = mCueRect2.getHeight();
		if (mCueRect3.getHeight() > tmpHeight)
			tmpHeight = mCueRect3.getHeight();

		mWidth = (int) tmpWidth;
		mHeight = (int) tmpHeight;
	}

	public void setItsPosition() {
        // The cast needs the parent to be a RelativeLayout, or it throws ClassCastException. At
        // density 3.0 the margin is -12.99, truncated to -12 pixels.
        android.widget.RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) getLayoutParams();

        // convert the margin from dp to pixels
        param.bottomMargin = (int)((-4.33 /* dp */) * getResources().getDisplayMetrics().density);

        // adjust ListeningView position
        this.setLayoutParams(param);	    
	}

	/**
	 * Built with no Looper argument, so messages run on the thread that constructed the view, not
	 * on the Timer thread. Ticks 1 to 8 send level 88, and ticks 9 to 13 send 0.
	 */
	private Handler mRmsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mCount <= 8) {
				update(88);
			} else {
				update(0);
				if (mCount == 13) {
				}
			}
		}
	};

	/**
	 * Resets the tick count and schedules the first run after 400 ms, then one every 130 ms. With
	 * the cancel at tick 13, the last tick lands at 400 + 12 × 130 = 1960 ms.
	 */
	public void initListeningAnimForTutorial() {
		mCount = 0;
		timer = new Timer();
		myTimerTask = new MyTimerTask();
		timer.schedule(myTimerTask, 400, 130);
	}
	
	/**
	 * A cancelled Timer cannot be scheduled again, which is why initListeningAnimForTutorial
	 * creates a new one each time.
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread: it counts ticks and cancels the timer at 13, but still
			// posts a message for that tick, so the handler sees mCount values 1 through 13.
			mCount++;
			if (mCount >= 13) {
				timer.cancel();
			}
			mRmsHandler.sendEmptyMessage(0);
		}
	}
}
