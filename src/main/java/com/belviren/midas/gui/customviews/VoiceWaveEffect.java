/*
 * A custom Android view that draws a centered row of WavePoint units and animates their strengths
 * from float arrays pushed in through setWaveData. The constructor sets sizes and the band filter,
 * the first onLayout builds the points from the view's size, and start() must be called before any
 * data is accepted. Each redraw advances and draws the visible points. stop() drops every point to
 * NO_WAVE, and a Handler keeps redrawing for a few frames so the fall can play out.
 */
package com.belviren.midas.gui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class VoiceWaveEffect extends View {
	public final static float DEFAULT_GAIN = 11.9f;
	public final static int DEFAULT_UP_STEP = 2;
	public final static int DEFAULT_DOWN_STEP = 5;
	public final static int DEFAULT_STAND_WIDTH = 6;
	public final static int DEFAULT_INCREASE_WIDHT = 22;
	public final static float DEFAULT_CHOICE_RATIO = 0.1f;

	private final static String TAG = "VoiceWaveEffect";

	private boolean mIsSetSize, mIsRunning;
	private int mNumUnits, mNumInvisibleUnits;
	private float mAmplitudePX, mRadius, mGap;
	private float[] mFilter;
	private int mColor = 0xfffafafa;
	private int mUpStep = DEFAULT_UP_STEP;
	private int mDownStep = DEFAULT_DOWN_STEP;
	private float mGain = DEFAULT_GAIN;
	private float mChoiceRatio = DEFAULT_CHOICE_RATIO;
	private int mStandNum = DEFAULT_STAND_WIDTH;
	private int mIncreaseNum = DEFAULT_INCREASE_WIDHT;
	private WavePoint mWavePoints[] = null;

	private long mPrevTime = 0;
	private double mFPS_MS = 0.0;
	private int mDownCnt;

	/**
	 * Each message uses up one fall frame, redraws and schedules the next message after mFPS_MS
	 * ms, until mDownCnt reaches zero.
	 */
	private Handler mStopHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mDownCnt > 0) {
				mDownCnt--;
				invalidate();
				mStopHandler.sendEmptyMessageDelayed(0, (long) mFPS_MS);
			}
		}

	};

	public VoiceWaveEffect(Context context, AttributeSet attrs) {
		super(context, attrs);

		mWaveNum = 65;
		mDPI = getResources().getDisplayMetrics().density;
		// The values are in dp and are multiplied by the screen density: 65 units, 20dp amplitude,
		// 1dp radius and 2dp gap.
		init(mWaveNum, 20.0f * mDPI, mDPI, 2.f * mDPI);
	};


	public VoiceWaveEffect(Context context, int numunits, float amplitude_px, float radius_px, float gap_px) {
		super(context);
	};

	// Developer needs to define this parameter
	private int mWaveNum;
	private float mDPI;

	private void init(int numunits, float amplitude_px, float radius_px, float gap_px) {
		Log.d(TAG, "Constructed Voice Wave Effect");
		mIsSetSize = true;
		mNumUnits = numunits;
		mAmplitudePX = amplitude_px;
		mRadius = radius_px;
		mGap = gap_px;

		// The filter must be allocated before calculateFilter, which does nothing while mFilter is
		// null.
		mFilter = new float[mNumUnits];
		mIsRunning = false;

		calculateFilter();
		Log.i(TAG, "Number of Uints = " + mNumUnits + "/ Amplitude = " + mAmplitudePX);
		Log.i(TAG, "Radius = " + mRadius + "/ Gap = " + mGap + "/ Num Invisible Unit = " + mNumInvisibleUnits);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		if (mWavePoints != null) {
			// Points only move toward their target strength when progress runs here, so they stay
			// still unless something invalidates the view.
			for (int i = mNumInvisibleUnits; i < mNumUnits - mNumInvisibleUnits; i++) {
				mWavePoints[i].progress();
				mWavePoints[i].draw(canvas);
			}
		}
	}

	public void setVisibileStep(int num) {
		// With 65 units the center is 33, so num = 10 hides 23 units at each end and draws indices
		// 23 to 41. The result is clamped to the range 0 to center.
		int temp = getCenterIndex(mNumUnits);
		mNumInvisibleUnits = temp - num;
		if (mNumInvisibleUnits > temp) {
			mNumInvisibleUnits = temp;
			Log.e(TAG, "# Visiblle Item is set negative, set = " + temp);
		} else if (mNumInvisibleUnits < 0) {
			mNumInvisibleUnits = 0;
			Log.e(TAG, "# Visiblle Item is set too many, set = " + temp);
		}
		invalidate();
	}

	public void setWaveData(float[] data) {
		if (mWavePoints == null || !mIsRunning) return;

		long time = System.currentTimeMillis();

		if (mPrevTime != 0) {
			// Calls 100 ms apart give 3000 / 100 = 30, and this value is used as the delay in ms
			// between stop frames.
			mFPS_MS = 1000.0 * 3 / (time - mPrevTime);
		}
		mPrevTime = time;

		// Too short an array is dropped entirely. Only indices 1 through mNumUnits - 2 are read.
		if (data.length < mNumUnits) {
			Log.e(TAG, "Less data : " + data.length + " / " + mNumUnits);
			return;
		}

		int[] calStep = new int[mNumUnits];
		int i;

		for (i = 0; i < mNumUnits; i++) {
			calStep[i] = 0;
		}

		// Calculate step from data and MaxStep
		for (i = 1; i < mNumUnits - 1; i++) {
			float calValue;
			int calInt;

			// Only a random share of the points follows the data
			if (Math.random() > mChoiceRatio) {
				calValue = 0;
			} else {
				calValue = data[i] * mGain * mFilter[i];
			}

			calInt = WavePoint.getStrength(calValue);

			if (calInt > calStep[i]) {
				calStep[i] = calInt;
				// Shadow Effect
				int calInt2;
				// A strength above 2 spreads to up to two neighbours on each side, one lower per
				// step, and never lowers a neighbour's value: 5 at i gives 4 at i±1 and 3 at i±2.
				if (calInt > 2) {
					calInt2 = calInt;
					for (int j = i - 1; j > 0 && j >= i - 2; j--) {
						if (calInt2 <= 1) {
							break;
						}
						calInt2--;
						if (calInt2 > calStep[j]) {
							calStep[j] = calInt2;
						}
					}
					calInt2 = calInt;
					for (int j = i + 1; j < mNumUnits && j <= i + 2; j++) {
						if (calInt2 <= 1) {
							break;
						}
						calInt2--;
						if (calInt2 > calStep[j]) {
							calStep[j] = calInt2;
						}
					}
				}
			}
		}

		// Detection of Partial Noise
		for (i = 1; i < mNumUnits - 1; i++) {
			int calInt = calStep[i];
			if (calInt > 0) {
				if (calInt == calStep[i - 1]) {
					if (calInt == calStep[i + 1]) {
						if (calInt >= 4) {
							calStep[i] = calInt - 1;
							i++;
						} else if (calInt <= 1) {
							calStep[i] = calInt + 1;
							i++;
						} else {
							if (Math.random() > 0.5) {
								calStep[i] = calInt - 1;
								i++;
							} else {
								calStep[i] = calInt + 1;
								i++;
							}
						}
					}
				}
			}
		}

		// Set step to wavePoint
		for (i = 1; i < mNumUnits - 1; i++) {
			mWavePoints[i].setStrength(calStep[i]);

		}

	}

	public void start() {
		if (!mIsSetSize) {
			Log.e(TAG, "Not ready to start!!!");
			return;
		}
		// mIsSetSize is already true from init, so this only enables setWaveData.
		mIsRunning = true;
	}

	public void stop() {
		mIsRunning = false;

		if (mWavePoints != null)
		for (int i = 0; i < mNumUnits; i++) {
			mWavePoints[i].setStrength(WavePoint.NO_WAVE);
			mWavePoints[i].progress();
		}
		// With the default down step of 5, this gives 15 extra redraws. mFPS_MS stays 0 until
		// setWaveData has been called twice.
		mDownCnt = 3 * mDownStep;
		invalidate();
		if (mStopHandler != null) {
			Log.d(TAG, "Stop!, last FPS = " + mFPS_MS);
			mStopHandler.sendEmptyMessageDelayed(0, (long) mFPS_MS);
		}
	}

	private void createWaves() {
		if (mWavePoints == null) {
			Log.d(TAG, "Create Wave Objects");
			WavePoint[] localPoints = new WavePoint[mNumUnits];
			WavePoint child;
			// Centering example with 65 units, radius 1 and gap 2: total width is 130 + 128 = 258,
			// and the centers are 4 apart. The points are built only once, so later size changes
			// do not move them.
			final float totalwidth = (mNumUnits * 2 * mRadius + (mNumUnits - 1) * mGap);
			final float startX = (getWidth() - totalwidth) / 2.0f + mRadius;
			final float gap = 2 * mRadius + mGap;
			final int centerY = getHeight() / 2;
			for (int i = 0; i < mNumUnits; i++) {
				child = new WavePoint((i * gap + startX), centerY, mRadius, mAmplitudePX, mUpStep, mDownStep, mColor);
				localPoints[i] = child;
			}
			mWavePoints = localPoints;
		}
	}

	public void setItemColor(int color) {
		// Only points created after this call use the new color.
		mColor = color;
		Log.i(TAG, "Set Color = " + String.format("%X", mColor));
	}

	public void setSteps(int upStep, int downStep) {
		mUpStep = upStep;
		mDownStep = downStep;

		// Existing points receive the new steps right away.
		if (mWavePoints != null) {
			for (int i = 0; i < mNumUnits; i++)
				mWavePoints[i].setSteps(upStep, downStep);
		}
		Log.i(TAG, "Set Step : up / down = " + mUpStep + " / " + mDownStep);
	}

	public void setGain(float gain) {
		mGain = gain;
		Log.i(TAG, "Set Gain = " + mGain);
	}

	public void setChoiceRatio(float ratio) {
		// A ratio outside (0, 1] is ignored.
		if (ratio > 0.0f && ratio <= 1.0f) {
			mChoiceRatio = ratio;
			Log.i(TAG, "Set ChoiceRatio = " + mChoiceRatio);
		}
	}

	public void setBand(int standband, int increaseband) {
		mStandNum = standband;
		mIncreaseNum = increaseband;
		calculateFilter();
		Log.i(TAG, "Set Band = " + mStandNum + " / " + mIncreaseNum);
	}

	public void setParams(int color, int upStep, int downStep, float gain, int standband, int increaseband, float ratio) {
		setItemColor(color);
		setSteps(upStep, downStep);
		setGain(gain);
		setBand(standband, increaseband);
		setChoiceRatio(ratio);
		Log.i(TAG, "Color = " + mColor + "/ upStep = " + mUpStep + "/ downStep = " + mDownStep + "/ Gain = " + mGain);
	}

	private int getCenterIndex(float number) {
		// For 65 units this gives ceil(32.5) = 33.
		return (int) Math.ceil(number / 2.0f);
	}

	/**
	 * Builds a trapezoid of weights. With 65 units and the defaults 6/22: indices 0–5 are 0, 6–27
	 * rise from 1/23 to 22/23, 28–36 are 1, 37–58 fall from 22/23 to 1/23, and 59–64 are 0.
	 */
	private void calculateFilter() {
		int n, temp;
		if (mFilter != null) {
			for (n = 0; n < mStandNum; n++) {
				mFilter[n] = 0f;
			}

			for (; n < mStandNum + mIncreaseNum; n++) {
				// Increase of Filter
				mFilter[n] = (float) (n - mStandNum + 1) / (mIncreaseNum + 1f);
			}

			for (; n < mNumUnits - (mStandNum + mIncreaseNum); n++) {
				mFilter[n] = 1f;
			}
			temp = n;
			for (; n < mNumUnits - mStandNum; n++) {
				// Decrease of Filter
				mFilter[n] = 1 - (float) (n - temp + 1) / (mIncreaseNum + 1f);
			}

			for (; n < mNumUnits; n++) {
				mFilter[n] = 0f;
			}
		}
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Log.d(TAG, "onLayout : size is " + getWidth() + ", " + getHeight());

		mIsSetSize = true;

		// The points are created only on the first layout, once getWidth and getHeight have
		// values.
		if (mWavePoints == null) {
			createWaves();
		}
	}
}
