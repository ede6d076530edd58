/*
 * Drives a five-layer microphone listening effect for tablets, where a louder RMS level scales
 * more layers outward. showMicListeningAnimation maps one RMS value to a set of layer animations.
 * scaleAnimation instead plays a fixed script: a java.util.Timer task counts ticks in mCount and
 * posts to mRmsHandler, which replays preset levels on the handler's thread. After the thirteenth
 * tick the layer images are cleared and, once the tutorial is over, the control fragment moves to
 * its ASR thinking state; cancelTimer stops the script early.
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

public class MicListeningAnimationViewTablet extends MicListeningAnimationView {

    /**
     * Tick counter shared across threads: the timer thread increments it and mRmsHandler reads it
     * to choose the scripted level. It is reset to 0 by each scaleAnimation call.
     */
    private int                         mCount = 0;
    private Timer                       timer;
    private MyTimerTask                 myTimerTask;

    public MicListeningAnimationViewTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registers the five layers so the loop in micListeningAnimation starts the same animation
        // on every one.
        micImages.add(layer1);
        micImages.add(layer2);
        micImages.add(layer3);
        micImages.add(layer4);
        micImages.add(layer5);
    }

    @Override
    public void setMicAnimation() {
        // Fills the parent in both directions, anchored to the bottom and centred horizontally.
        // These rules apply only when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(param);
    }

    @Override
    public void micListeningAnimation(int rmsNext) {
        float scaleBefore = mRmsBefore * 0.025f;
        float scaleNext = rmsNext * 0.025f;
        mRmsBefore = rmsNext;

        scaleBefore = scaleBefore * scaleBefore;
        scaleNext = scaleNext * scaleNext;

        // Every layer gets one 100 ms linear scale to a fixed 0.8 around its own centre.
        // setFillAfter keeps it at 0.8 after the animation ends instead of snapping back.
        ScaleAnimation ani = new ScaleAnimation(0.8f, 0.8f, 0.8f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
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

        // Stops any running layer animations first, so each call starts fresh rather than stacking
        // on the previous level.
        cancelAllAnimations();

        float scaleRatio = 0.0f, temp;

        // Louder input animates more layers, each to a larger target scale. Below 50 only layer1
        // moves (1.25); 50 to 57 adds layer2 (1.5); 58 to 64 adds layer3 (1.75); 65 to 73 adds
        // layer4 (2); 74 and up adds layer5 (2.5). For example, 60 animates layers one to three.
        if (rmsValue < 50) {
            temp = rmsValue;
            scaleRatio = (float) ((int) (temp * 1.5f) * 0.02 + 0.74);
            double deger = Math.pow(10, 2);
            scaleRatio = (float) (Math.floor(scaleRatio * deger) / deger);

            layer1.startScaleAnimation(1.25f);
        } else if (rmsValue >= 50 && rmsValue < 58) {
            temp = rmsValue;
            scaleRatio = (float) ((int) (temp * 1.75f) * 0.02 + 0.74);

            double deger = Math.pow(10, 2);
            scaleRatio = (float) (Math.floor(scaleRatio * deger) / deger);

            layer1.startScaleAnimation(1.25f);
            layer2.startScaleAnimation(1.5f);

        } else if (rmsValue >= 58 && rmsValue < 65) {
            temp = rmsValue;
            scaleRatio = (float) ((int) (temp * 2.0f) * 0.02 + 0.74);

            double deger = Math.pow(10, 2);
            scaleRatio = (float) (Math.floor(scaleRatio * deger) / deger);

            layer1.startScaleAnimation(1.25f);
            layer2.startScaleAnimation(1.5f);
            layer3.startScaleAnimation(1.75f);

        } else if (rmsValue >= 65 && rmsValue < 74) {

            temp = rmsValue;
            scaleRatio = (float) ((int) (temp * 2.25f) * 0.02 + 0.74);

            double deger = Math.pow(10, 2);
            scaleRatio = (float) (Math.floor(scaleRatio * deger) / deger);

            layer1.startScaleAnimation(1.25f);
            layer2.startScaleAnimation(1.5f);
            layer3.startScaleAnimation(1.75f);
            layer4.startScaleAnimation(2f);

        } else if (rmsValue >= 74) {
            temp = rmsValue;
            scaleRatio = (float) ((int) (temp * 2.5f) * 0.02 + 0.74);
            double deger = Math.pow(10, 2);
            scaleRatio = (float) (Math.floor(scaleRatio * deger) / deger);
            
            layer1.startScaleAnimation(1.25f);
            layer2.startScaleAnimation(1.5f);
            layer3.startScaleAnimation(1.75f);
            layer4.startScaleAnimation(2f);
            layer5.startScaleAnimation(2.5f);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        layer1.setImageDrawable(background);
        layer2.setImageDrawable(background);
        layer3.setImageDrawable(background);
        layer4.setImageDrawable(background);
        layer5.setImageDrawable(background);
    }

    @Override
    public void scaleAnimation(float ratio) {
        mCount = 0;
        // A cancelled Timer cannot be rescheduled, so a new one is built on every call. The first
        // tick comes after 400 ms and then every 110 ms, so thirteen ticks take about 1.7 s.
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 400, 110);
    }

    @Override
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            mCount++;
            // From the thirteenth tick on the timer stops, but that tick's message is still sent
            // so the handler can run its final step.
            if (mCount >= 13) {
                timer.cancel();
            }
            mRmsHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * view, so the timer thread hands view work here.
     */
    private Handler mRmsHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Script by tick: ticks 1, 5 and 7 show level 50 (two layers); ticks 2, 3, 4, 6 and 8
            // show 70 (four layers); ticks 9 to 13 drop to 40 (one layer).
            if (mCount == 1 || mCount == 5 || mCount == 7) {
                showMicListeningAnimation(50);
            } else if (mCount == 2 || mCount == 3 || mCount == 4 || mCount == 6 || mCount == 8) {
                showMicListeningAnimation(70);
            } else {
                showMicListeningAnimation(40);

                if (mCount == 13) {
                    // On the last tick, setBackground with null clears the image of every layer.
                    setBackground(null);
                    if (ConversationActivity.isAfterTutorial) {
                        ConversationActivity.getControlFragment().setState(ControlFragment.ControlState.ASR_THINKING);
                    }
                }
            }
        }
    };

}
