/*
 * Phone version of the microphone listening effect: it gathers the five layers after inflation,
 * and showMicListeningAnimation maps an RMS level to how many layers scale and by how much.
 * scaleAnimation starts a Timer whose 13 ticks post to a Handler, which replays a fixed run of
 * levels. On the last tick it clears the layer images and, when
 * ConversationActivity.isAfterTutorial is set, moves the control fragment to ASR_THINKING.
 */
package com.belviren.midas.gui.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.belviren.midas.gui.ControlFragment;
import com.belviren.midas.gui.ConversationActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MicListeningAnimationViewPhone extends MicListeningAnimationView {

	private Timer timer;
	private MyTimerTask myTimerTask;

	public MicListeningAnimationViewPhone(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Added in order from layer1 to layer5, so cancelAllAnimations and micListeningAnimation
		// go through the layers in that order.
		micImages.add(layer1);
		micImages.add(layer2);
		micImages.add(layer3);
		micImages.add(layer4);
		micImages.add(layer5);
	}

	@Override
	public void setMicAnimation() {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) this
				.getLayoutParams();

		// Converts 25 dp to pixels, so density 2.0 gives 50; the cast needs the parent to supply
		// RelativeLayout params.
		param.bottomMargin = (int) (25 * getResources().getDisplayMetrics().density);

		this.setLayoutParams(param);
	}

	@Override
	public void micListeningAnimation(int rmsNext) {
		float scaleBefore = mRmsBefore * 0.025f;
		float scaleNext = rmsNext * 0.025f;
		this.mRmsBefore = rmsNext;

		float pixelAreaBefore = scaleBefore * scaleBefore;
		float pixelAreaNext = scaleNext * scaleNext;

		// Start and end scales are both 0.8 about the center, so the layers jump to 80 percent and
		// stay there after the 100 ms run because of fillAfter. One Animation instance is shared
		// by all five layers.
		ScaleAnimation ani = new ScaleAnimation(0.8f, 0.8f, 0.8f, 0.8f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ani.setDuration(100);
		ani.setRepeatCount(0);
		ani.setFillAfter(true);
		ani.setInterpolator(new LinearInterpolator());

		for (MicListeningView mImages : micImages) {
			mImages.startAnimation(ani);
		}
	}

	@Override
	public void showMicListeningAnimation(int rmsValue) {
		// Clears running layer animations, then picks a band. Below 50 scales one layer, 50 to 57
		// two, 58 to 64 three, 65 to 73 four, and 74 or more all five. Scales grow toward the
		// outer layers, so 60 gives 1.15, 1.3 and 1.45.
		cancelAllAnimations();
		
		if (rmsValue < 50) {
			System.out.println("New MicAnim Testing : level-1");

			layer1.startScaleAnimation(0.97f);
		} else if (rmsValue >= 50 && rmsValue < 58) {
			System.out.println("New MicAnim Testing : level-2");

			layer1.startScaleAnimation(1.1f);
			layer2.startScaleAnimation(1.2f);
		} else if (rmsValue >= 58 && rmsValue < 65) {
			System.out.println("New MicAnim Testing : level-3");

			layer1.startScaleAnimation(1.15f);
			layer2.startScaleAnimation(1.3f);
			layer3.startScaleAnimation(1.45f);
		} else if (rmsValue >= 65 && rmsValue < 74) {
			System.out.println("New MicAnim Testing : level-4");

			layer1.startScaleAnimation(1.16f);
			layer2.startScaleAnimation(1.32f);
			layer3.startScaleAnimation(1.48f);
			layer4.startScaleAnimation(1.64f);
		} else if (rmsValue >= 74) {
			System.out.println("New MicAnim Testing : level-5");

			layer1.startScaleAnimation(1.2f);
			layer2.startScaleAnimation(1.4f);
			layer3.startScaleAnimation(1.6f);
			layer4.startScaleAnimation(1.8f);
			layer5.startScaleAnimation(2.0f);
		}
	}

	/**
	 * Sends the drawable into all five layers in place of a background for this layout; the final
	 * tutorial tick passes null here.
	 */
	@Override
	public void setBackground(Drawable background) {
		if (layer1 != null) // this is null at first time
			layer1.setImageDrawable(background);

		if (layer2 != null)
			layer2.setImageDrawable(background);

		if (layer3 != null)
			layer3.setImageDrawable(background);

		if (layer4 != null)
			layer4.setImageDrawable(background);

		if (layer5 != null)
			layer5.setImageDrawable(background);
	}

	@Override
	public void scaleAnimation(float ratio) {
		// Starts the 13-tick sequence: the first tick comes after 400 ms and the rest every 130
		// ms, each restarting from mCount 0.
		mCount = 0;
		timer = new Timer();
		myTimerTask = new MyTimerTask();
		timer.schedule(myTimerTask, 400, 130);
	}

	@Override
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	private int mCount = 0;

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			mCount++;
			if (mCount >= 13) {
				timer.cancel();
			}

			mRmsHandler.sendEmptyMessage(0);
		}
	}

	private Handler mRmsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The tick script sends 50 (two layers) on ticks 1, 5 and 7, and 70 (four layers) on
			// ticks 2 to 4, 8 and 9. Ticks 6 and 10 to 13 send 40 (one layer).
			if (mCount == 1 || mCount == 5 || mCount == 7) {
				showMicListeningAnimation(50);
			} else if (mCount == 2 || mCount == 3 || mCount == 4 || mCount == 8
					|| mCount == 9) {
				showMicListeningAnimation(70);
			} else {
				showMicListeningAnimation(40);
				if (mCount == 13) {
					setBackground(null);
					if (ConversationActivity.isAfterTutorial) {
						ConversationActivity.getControlFragment().setState(
								ControlFragment.ControlState.ASR_THINKING);
					}
				}
			}
		}
	};
}
