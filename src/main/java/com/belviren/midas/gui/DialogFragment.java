package com.belviren.midas.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.DialogFlowTaskRegulator;
import com.belviren.core.internal.dialogmanager.ResumeControl;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.midas.R;
import com.belviren.midas.gui.customviews.RelativeLayout;
import com.belviren.midas.gui.effect.Rotate3dAnimation;
import com.belviren.midas.settings.MidasSettings;

/**
 * The conversation: the bubbles of what the user said and what the system answered, and the widgets of the turns,
 * in a scrolling list that starts with the greeting. Recognition waits until the bubbles already queued are shown.
 */
public class DialogFragment extends ContentFragment implements DialogFlowTaskRegulator, DialogBubble.OnSlideTextListener, OnEditListener {
    public static String LOG_TAG = "DialogFragment";

    private RelativeLayout fullContainer;
    private LinearLayout dialogScrollContent;
    private ScrollView dialogScrollView;
    private View buffer;
    private boolean menuVar = false;

    private boolean lastBubbleIsGreeting;
    private ResumeControl mResumeControl;
    private boolean mActivityCreated = false;

    /**
     * Views besides the buffer that the dialog keeps; removeOldContent drops the oldest beyond
     * this.
     */
    private static final int MAX_CONTENT_COUNT = 30;
    private final int ANIMATE_FLIP_UP_DOWN_DURATION = 300; //msec

    private BroadcastReceiver languageChangeReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fullContainer = (RelativeLayout) getView().findViewById(R.id.dialog_full_container);
        dialogScrollContent = (LinearLayout) getView().findViewById(R.id.dialog_scroll_content);
        dialogScrollView = (ScrollView) getView().findViewById(R.id.dialog_scrollview);
        // The buffer stays the last child of the scroll content: new views go in before it, and
        // resetAllContent puts it back after clearing. After an edit it takes focus, and the next
        // added view gives that focus up.
        buffer = dialogScrollContent.findViewById(R.id.buffer);
        fragmentLanguage = Settings.getLanguageApplication();

        languageChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onLanguageChanged();
            }
        };
        // Not exported, so only broadcasts sent from inside the app reach this receiver.
        getActivity().registerReceiver(languageChangeReceiver, new IntentFilter("com.belviren.LANGUAGE_CHANGED"),
                Context.RECEIVER_NOT_EXPORTED);

        // From now on, each recognition start is handed to onTaskWaitingToStart. onDestroy
        // unregisters this.
        DialogFlow.getInstance().registerTaskRegulator(DialogFlowTaskRegulator.EventType.RECOGNITION_START, this);
        mActivityCreated = true;

        addMainPrompt();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivityCreated = false;
        if (languageChangeReceiver != null) {
            getActivity().unregisterReceiver(languageChangeReceiver);
            languageChangeReceiver = null;
        }
        DialogFlow.getInstance().unregisterTaskFlowRegulator(DialogFlowTaskRegulator.EventType.RECOGNITION_START, this);
        // A recognition held here would otherwise never be released, since this fragment no longer
        // gets callbacks.
        resumeRecognition();
    }

    /** Recognition starts once the bubbles that wait are shown, so that the user sees the question first. */
    public void onTaskWaitingToStart(DialogFlowTaskRegulator.EventType type, ResumeControl control) {
        // mWaitingQueue is the lock for both queues and for mResumeControl.
        synchronized (mWaitingQueue) {
            // If bubbles are still waiting, the control is kept and onSlideTextEnd resumes it once
            // the queue is empty.
            mResumeControl = control;
            if (mWaitingQueue.isEmpty()) {
                resumeRecognition();
            }
        }
    }

    /**
     * The control is taken and cleared under the lock, so it is resumed at most once whichever
     * path gets here first. resume() is called outside the lock.
     */
    private void resumeRecognition() {
        ResumeControl control;
        synchronized (mWaitingQueue) {
            control = mResumeControl;
            mResumeControl = null;
        }
        if (control != null) {
            control.resume();
        }
    }

    /**
     * Returns null when nothing new is added: there are no views yet, a greeting follows a
     * greeting, or an existing wake-up bubble is reused. Otherwise the bubble is shown now if no
     * bubble is sliding, or queued.
     */
    public DialogBubble addDialogBubble(DialogBubble.BubbleType type, String string, boolean fillScreen, boolean isGreetingHack) {
        DialogBubble db = null;

        // && binds tighter than ||, so only a second greeting in a row is dropped.
        if (dialogScrollContent == null || isGreetingHack && lastBubbleIsGreeting) {
            return null;
        }
        if (type == DialogBubble.BubbleType.WAKE_UP) {
            // Only one wake-up bubble is kept; the last one is refilled and shown again.
            DialogBubble wakeUp = findLastBubbleByType(DialogBubble.BubbleType.WAKE_UP);
            if (wakeUp != null) {
                wakeUp.initialize(type, string);
                wakeUp.setVisibility(View.VISIBLE);
                return null;
            }
        }
        lastBubbleIsGreeting = isGreetingHack;

        if (type == DialogBubble.BubbleType.USER) {
            // A bubble marked replaceable takes the user's text and becomes USER. It loses the
            // mark, so later text gets a new bubble.
            db = replaceUserEditBubble(string);
            if (db != null) {
                db.setReplaceAvailable(false);
                return db;
            }
        }

        // Types not listed keep the default layout.
        int resId = R.layout.dialog_bubble;
        switch (type) {
            case USER:
                resId = R.layout.dialog_bubble_user_s;
                break;
            case ERROR:
            case WARNING:
            case BELVIREN:
                resId = R.layout.dialog_bubble_belviren_s;
                break;
            case WAKE_UP:
                resId = R.layout.dialog_bubble_wakeup_s;
                break;
        }
        db = (DialogBubble) View.inflate(getActivity(), resId, null);
        db.setOnSlideTextListenr(this);

        if (type == DialogBubble.BubbleType.USER) {
            // only the last thing the user said can be edited
            for (int i = 0; i < dialogScrollContent.getChildCount(); i++) {
                View view = dialogScrollContent.getChildAt(i);
                if (view instanceof DialogBubble && ((DialogBubble) view).getType() == DialogBubble.BubbleType.USER) {
                    ((DialogBubble) view).setOnEditListener(null);
                    ((DialogBubble) view).setEditable(false);
                    ((DialogBubble) view).setTalkbackString(false);
                }
            }
            db.setOnEditListener(this);
            boolean supportedLang = Settings.isAsrEditingEnabled();
            // Editing and its TalkBack string follow the ASR editing setting.
            db.setEditable(supportedLang);
            db.setTalkbackString(supportedLang);
        }

        // One bubble slides its text at a time, and mRunningQueue holds it. The others wait with
        // their parameters saved and are initialized when their turn comes.
        synchronized (mWaitingQueue) {
            if (mRunningQueue.isEmpty()) {
                mRunningQueue.offer(db);
                db.initialize(type, string);
                doAddView(db, fillScreen);
            } else {
                db.saveParam(type, string, fillScreen);
                mWaitingQueue.offer(db);
            }
        }
        return db;
    }

    public void addMainPrompt() {
        String mainPrompt = MidasSettings.getHomeMainPrompt();
        addDialogBubble(DialogBubble.BubbleType.BELVIREN, mainPrompt, false, true);
    }

    @Override
    public void onLanguageChanged() {
        fragmentLanguage = Settings.getString("language", Settings.LANGUAGE_DEFAULT);
        resetAllContent();
    }

    public void cancelAsrEditing() {
        if (mActivityCreated) {
            for (int i = 0; i < dialogScrollContent.getChildCount(); i++) {
                View child = dialogScrollContent.getChildAt(i);
                if (child instanceof DialogBubble && ((DialogBubble) child).getType() == DialogBubble.BubbleType.USER
                        && !((DialogBubble) child).isUserTextReadyToTouch()) {
                    ((DialogBubble) child).setUserTextReadyToTouch();
                }
            }
        }
    }

    @Override
    protected void doAddView(View v, boolean fillScreen) {
        // When the fragment is not attached, nothing is added and the current turn is interrupted
        // instead.
        if (this.isAdded()) {
            if (buffer.isFocusable() || buffer.isFocusableInTouchMode()) {
                buffer.setFocusable(false);
                buffer.setFocusableInTouchMode(false);
            }
            // Adding any view ends pending editing and removes the wake-up bubble.
            cancelAsrEditing();
            removeReallyWakeupBubble();

            if (v instanceof Widget) {
                // a widget of the same kind as the last widget replaces it when either says so
                for (int i = dialogScrollContent.getChildCount() - 1; i >= 0; --i) {
                    View wv = dialogScrollContent.getChildAt(i);
                    if (wv instanceof Widget) {
                        if (wv.getClass().equals(v.getClass())
                                && (((Widget<?>) wv).isWidgetReplaceable() || ((Widget<?>) v).isPreviousSameWidgetReplaceable())) {
                            dialogScrollContent.removeViewAt(i);
                        }
                        break;
                    }
                }
            }
            // The view is inserted before the buffer. For example, with bubble, widget and buffer
            // (3 children), index 2 puts it after the widget.
            dialogScrollContent.addView(v, dialogScrollContent.getChildCount() - 1);
            removeOldContent();
            doScroll();
        } else {
            DialogFlow.getInstance().interruptTurn();
        }
    }

    public boolean checkWakeUpView(View v) {
        return v instanceof DialogBubble && ((DialogBubble) v).getType() == DialogBubble.BubbleType.WAKE_UP;
    }

    public void doScroll() {
        if (dialogScrollView != null) {
            // Posted so the scroll runs after the new child is laid out and uses the new height.
            dialogScrollView.post(new Runnable() {
                @Override
                public void run() {
                    dialogScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /** Keeps the dialog to its last views. */
    private void removeOldContent() {
        // The minus one leaves the buffer out. At 32 children, one is removed from the top,
        // leaving 30 views plus the buffer.
        while (dialogScrollContent.getChildCount() - 1 > MAX_CONTENT_COUNT) {
            dialogScrollContent.removeViewAt(0);
        }
    }

    @Override
    public void startAnimationFlipUp(View view) {
        // Measured sizes are 0 before the first measure, which puts the pivot at the top-left
        // corner.
        final float centerX = view.getMeasuredWidth() / 2.0f;
        final float centerY = view.getMeasuredHeight() / 2.0f;
        final Rotate3dAnimation rotation = new Rotate3dAnimation(-90f, 0f, centerX, centerY, 310.0f, false, true);
        rotation.setDuration(ANIMATE_FLIP_UP_DOWN_DURATION);
        // Fill-after keeps the end frame once the 300 ms run is over.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(rotation);
    }

    @Override
    public void startAnimationFlipDown(View view) {
        final float centerX = view.getMeasuredWidth() / 2.0f;
        final float centerY = view.getMeasuredHeight() / 2.0f;
        final Rotate3dAnimation rotation = new Rotate3dAnimation(0f, 90f, centerX, centerY, 310.0f, true, true);
        rotation.setDuration(ANIMATE_FLIP_UP_DOWN_DURATION);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(rotation);
    }

    @Override
    public void onSlideTextEnd(String string) {
        View next = null;
        synchronized (mWaitingQueue) {
            // null means nothing was running, as after a reset, so the queue is left alone.
            if (mRunningQueue.poll() != null) {
                next = mWaitingQueue.poll();
                while (next != null && !(next instanceof DialogBubble)) {
                    doAddView(next, true);
                    next = mWaitingQueue.poll();
                }
                if (next instanceof DialogBubble) {
                    mRunningQueue.offer(next);
                }
            }
        }
        if (next instanceof DialogBubble) {
            DialogBubble db = (DialogBubble) next;
            db.initialize(db.getType(), db.getText());
            // The bubble is initialized now, from the parameters saved when it was queued.
            doAddView(db, db.isFillScreen());
        }
        synchronized (mWaitingQueue) {
            // Recognition is held while anything still waits in the queue.
            if (!mWaitingQueue.isEmpty()) {
                return;
            }
        }
        resumeRecognition();
    }

    @Override
    public void onSlideTextStart(String string) {
        View view = null;
        synchronized (mWaitingQueue) {
            // A widget at the head of the queue is shown as soon as a bubble starts sliding,
            // without waiting for the end.
            if (mWaitingQueue.peek() instanceof Widget) {
                view = mWaitingQueue.poll();
            }
        }
        if (view != null) {
            doAddView(view, true);
        }
    }

    @Override
    public void resetAllContentForTutorial(boolean isForTutorial) {
        resetAllContent();
    }

    @Override
    public void addTutorialWidget() {
    }

    @Override
    public void resetAllContent() {
        synchronized (mWaitingQueue) {
            // The bubble that is still sliding finds mRunningQueue empty when it ends, and changes
            // nothing.
            mWaitingQueue.clear();
            mRunningQueue.clear();
        }
        if (dialogScrollContent != null) {
            dialogScrollContent.removeAllViews();
            dialogScrollContent.addView(buffer);
            // Cleared so the greeting added next is not dropped.
            lastBubbleIsGreeting = false;
            MidasSettings.updateCurrentLocale();
            addMainPrompt();
        }
        // Nothing waits now, so any held recognition is released.
        resumeRecognition();
    }

    /**
     * Newest first; null when there is no such bubble or no views yet.
     */
    DialogBubble findLastBubbleByType(DialogBubble.BubbleType type) {
        if (dialogScrollContent != null) {
            for (int i = dialogScrollContent.getChildCount() - 1; i >= 0; --i) {
                View v = dialogScrollContent.getChildAt(i);
                if (v instanceof DialogBubble && ((DialogBubble) v).getType() == type) {
                    return (DialogBubble) v;
                }
            }
        }
        return null;
    }

    public void removeWakeupBubble() {
        removeReallyWakeupBubble();
    }

    public void removeReallyWakeupBubble() {
        DialogBubble db = findLastBubbleByType(DialogBubble.BubbleType.WAKE_UP);
        if (db != null) {
            dialogScrollContent.removeView(db);
        }
    }

    public DialogBubble replaceUserEditBubble(String text) {
        // dialogScrollContent must already be set; addDialogBubble checks this before calling.
        for (int i = dialogScrollContent.getChildCount() - 1; i >= 0; --i) {
            View v = dialogScrollContent.getChildAt(i);
            if (v instanceof DialogBubble && ((DialogBubble) v).isReplaceAvailable()) {
                DialogBubble db = (DialogBubble) v;
                db.setText(text);
                db.setType(DialogBubble.BubbleType.USER);
                return db;
            }
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() != null) {
            setDialogContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setDialogContent();
    }

    /** The dialog fills the screen in portrait; in landscape it keeps its width, off the left edge. */
    public void setDialogContent() {
        android.widget.RelativeLayout.LayoutParams lp;
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            lp = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                    android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            // Both dimensions are in pixels.
            int margin = getResources().getDimensionPixelSize(R.dimen.land_scrolldialog_marginleft);
            int width = getResources().getDimensionPixelSize(R.dimen.dialogview_width);
            lp = new android.widget.RelativeLayout.LayoutParams(width, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(margin, 0, 0, 0);
        }
        dialogScrollView.setLayoutParams(lp);
    }

    public boolean isActivityCreated() {
        // True only between onActivityCreated and onDestroy while attached to an activity.
        return getActivity() != null && mActivityCreated;
    }

    @Override
    protected void onUserCancel() {
        cancelAsrEditing();
    }

    @Override
    protected void onIdle() {
    }

    @Override
    public void onEditStarted(View v) {
        if (mActivityCreated) {
            removeWakeupBubble();
            ControlFragment cf = ConversationActivity.getControlFragment();
            if (cf != null && cf.isActivityCreated()) {
                cf.setState(ControlFragment.ControlState.ASR_EDITING);
            }
        }
    }

    /** The corrected text goes out as a new turn, from the dialog state the bubble was said in. */
    @Override
    public void onEditFinished(View v) {
        if (mActivityCreated) {
            // This listener is set only on USER bubbles in addDialogBubble.
            DialogBubble db = (DialogBubble) v;
            String newText = db.getText();
            db.setEditable(false);
            db.replaceOriginalText();
            ControlFragment cf = ConversationActivity.getControlFragment();
            if (cf != null && cf.isActivityCreated()) {
                cf.setState(ControlFragment.ControlState.IDLE);
            }
            DialogFlow.getInstance().startUserFlow(newText, db.getTag());
            // Without TalkBack, focus moves off the edit field to the buffer; with TalkBack it is
            // left as it is.
            if (!ClientSuppliedValues.isTalkbackOn()) {
                buffer.setFocusableInTouchMode(true);
                buffer.setFocusable(true);
                buffer.requestFocus();
            }
        }
    }

    @Override
    public void onEditCanceled(View v) {
        if (mActivityCreated) {
            ControlFragment cf = ConversationActivity.getControlFragment();
            if (cf != null && cf.isActivityCreated()) {
                cf.setState(ControlFragment.ControlState.IDLE);
            }
            if (!ClientSuppliedValues.isTalkbackOn()) {
                buffer.setFocusableInTouchMode(true);
                buffer.setFocusable(true);
            }
        }
    }

    @Override
    public void setMenuVar(boolean val) {
        menuVar = val;
    }
}
