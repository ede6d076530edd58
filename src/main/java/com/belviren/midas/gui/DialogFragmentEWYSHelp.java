/*
 * Runs the chat-style transcript for a guided help screen on editing recognized speech. It seeds a
 * scripted exchange (a prompt, an editable user bubble, a memo widget and a confirmation) and then
 * appends bubbles and widgets to a LinearLayout inside a ScrollView. A trailing buffer view always
 * stays last. Bubbles pass through the running and waiting queues, so one bubble slides its text
 * at a time and later views wait for onSlideTextEnd. Every insertion goes through doAddView, which
 * sets padding, replaces a repeated widget, resizes the buffer and starts a thread that posts
 * scroll steps to the UI thread. A pending recognition start is held until the waiting queue
 * drains or a poll limit runs out.
 */
package com.belviren.midas.gui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.DialogFlowTaskRegulator;
import com.belviren.core.internal.dialogmanager.ResumeControl;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.midas.R;
import com.belviren.midas.gui.customviews.RelativeLayout;
import com.belviren.midas.gui.effect.Rotate3dAnimation;
import com.belviren.midas.gui.widgets.ButtonWidget;
import com.belviren.midas.gui.widgets.HelpChoiceWidget;
import com.belviren.midas.gui.widgets.HelpWidget;
import com.belviren.midas.gui.widgets.TimerWidget;
import com.belviren.midas.gui.widgets.YouCanSayWidget;
import com.belviren.midas.iux.IUXManager;
import com.belviren.midas.settings.MidasSettings;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as touch listener for the container, as the dialog flow regulator for recognition start,
 * and as slide and edit listener for its bubbles. The host activity must be an
 * EditWhatYouSaidHelpActivity, since several methods cast getActivity() to it.
 */
public class DialogFragmentEWYSHelp extends ContentFragment implements View.OnTouchListener, DialogFlowTaskRegulator, DialogBubble.OnSlideTextListener, OnEditListener {
    public static String LOG_TAG = "DialogFragmentEWYSHelp";
    /**
     * Gates only the error log in addMainPrompt.
     */
    public boolean DBG = false;

    private RelativeLayout fullContainer;

    private LinearLayout dialogScrollContent;
    private ScrollView dialogScrollView;
    private boolean menuVar = false;

    private ImageView pullTab;
    private TimerWidget timerWidget;

    // drag and drop
    private boolean isFullScreen;
    /**
     * True from an ACTION_DOWN inside the pull tab's vertical band until the matching ACTION_UP or
     * ACTION_CANCEL; MOVE events resize the dialog only while it is set.
     */
    private boolean trackingTouch;
    /**
     * Y of the ACTION_DOWN that started tracking; releasing below it expands the dialog and
     * releasing above it acts as a back press.
     */
    private float openCloseThreshold;
    private float screenDensityDPI;

    public static final int SCROLL_TO_TOP = 0;
    public static final int SCROLL_TO_BOTTOM = 1;

    /**
     * Records whether the last bubble accepted by addDialogBubble was a greeting, so that a second
     * greeting in a row is dropped.
     */
    private boolean lastBubbleIsGreeting;

    /**
     * Spacer that is always the last child of dialogScrollContent: inserts go at index childCount
     * - 1, and resetAllContent re-adds it alone. removeOldContent sets its height so that short
     * content is pushed toward the bottom of the viewport.
     */
    private View buffer;
    /**
     * cleanupPreviousBubbles counts spacer views from the end; when it reaches MAX_DUMMY_COUNT it
     * removes every child from REMAIN_DUMMY_COUNT positions before that spacer down to index 0.
     */
    private static final int REMAIN_DUMMY_COUNT = 2;
    private static final int MAX_DUMMY_COUNT = 5;

    private static final int MSG_ADD_SAVED_TO_MEMO_BUBBLE = 2;

    /**
     * Set while a recognition start is being held back; it is read and cleared under the
     * mWaitingQueue lock by the poll task and by onResume.
     */
    private ResumeControl mResumeControl;
    private Timer mTimer;

    /**
     * The poll task runs every 750 ms, starting at once. It keeps waiting while the queue is
     * non-empty and mTimesWaited <= 3, so the runs at 0, 750, 1500 and 2250 ms wait and the run at
     * 3000 ms resumes at the latest.
     */
    private static final int RESUME_CONTOL_POLL_DURATION = 750;
    private static final int MAX_RESUME_CONTROL_POLLS = 3;

    private static final int POTRAIT_MODE   = 0;
    private static final int LANDSCAPE_MODE = 1;

    /**
     * Shared by both flip animations.
     */
    private final int ANIMATE_FLIP_UP_DOWN_DURATION = 300; //msec
    private boolean mHelpWidgetExist = false;
    private boolean isWolfWidgetExist = false;
    boolean isBtnAndWakeBubble = false;
    private boolean mActivityCreated = false;
    private boolean isEditStarted = false;
    /**
     * Filled from the help activity in the memo handler and used only when the terms of service
     * are not yet accepted.
     */
    private static TextToSpeech tts;

    /**
     * Edited text captured in onEditFinished and read by the handler about 2000 ms later; it is
     * static, so the value outlives this instance.
     */
    static String mNewTxt;
    private static int viewOrientation = 0;
    private enum TabletType
    {
        SANTOS_10, OTHERS
    }

    /**
     * Switched to SANTOS_10 in onActivityCreated for either tablet device type.
     */
    private TabletType currentTablet = TabletType.OTHERS;

    // animation layout
    public static LinearLayout mHelpAnimLayoutPtrt;
    public static LinearLayout mHelpAnimLayoutLand;
    public static TextView mHelpEditBubblePtrt;
    public static TextView mHelpEditBubbleLand;
    public static int mHelpEditPtrtVisibility = View.VISIBLE;
    public static int mHelpEditLandVisibility = View.VISIBLE;
    public static int prevHelpEditPtrtVisibility = View.VISIBLE;
    public static int prevHelpEditLandVisibility = View.VISIBLE;

    private BroadcastReceiver moveListBroadcastReceiver;

    /**
     * Holds the fragment weakly, so a delayed message does not keep a destroyed fragment alive;
     * handleMessage drops the message once the fragment or its activity is gone.
     */
    private DialogFragmentHandler mHandler = new DialogFragmentHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
	    savedInstanceState) {
	View v = inflater.inflate(R.layout.dialog_view_ewys_help, container, false);
	// Starts collapsed; onActivityCreated runs the expand animation and sets this back to true.
	isFullScreen = false;
	return v;
    }

    /**
     * Sends the string resource text to the dialog flow and uses this fragment's tag as the dialog
     * state name.
     */
    private void submitTextRequest(int strId) {
	Log.d(LOG_TAG, "submitTextRequest()");
	Log.d(LOG_TAG, "text = " + getResources().getString(strId));
	String dialogState = getTag();
	Log.d(LOG_TAG, "dialogState = " + dialogState);
	DialogFlow.getInstance().startUserFlow(getResources().getString(strId), dialogState);
    }

    /**
     * Seeds the scripted sample conversation: the main prompt, a user bubble that is editable only
     * when ASR editing is enabled, a memo widget with sample content, and a saved confirmation.
     * They go straight through doAddView and bypass the bubble queues, so all four appear at once.
     */
    public void prepareBubble() {
	DialogBubble db = ( DialogBubble) View.inflate(getActivity(), R.layout.dialog_bubble_belviren_s, null);
	db.setOnSlideTextListenr(this);
	db.initialize(DialogBubble.BubbleType.BELVIREN, MidasSettings.getHomeMainPrompt());
	doAddView(db, false);

	db = (DialogBubble)View.inflate(getActivity(), R.layout.dialog_bubble_user_s, null);
	db.setOnEditListener(this);
	boolean supportedLang = Settings.isAsrEditingEnabled();
	db.setEditable(supportedLang);
	db.setTalkbackString(supportedLang);
	db.setOnSlideTextListenr(this);
	db.initialize(DialogBubble.BubbleType.USER, getResources().getString(R.string.guide_ewys_memo_prompt));
	db.setTutorialMode();
	doAddView(db, false);

	View v = View.inflate(getActivity(), R.layout.widget_memo, null);
	TextView msgBody = (TextView)v.findViewById(R.id.msg_body);
	msgBody.setText(R.string.guide_ewys_memo_content);
	doAddView(v,false);

	DialogBubble savedBubble = (DialogBubble)View.inflate(getActivity(), R.layout.dialog_bubble_belviren_s,null);
	savedBubble.setOnSlideTextListenr(this);
	savedBubble.initialize(DialogBubble.BubbleType.BELVIREN, getResources().getString(R.string.core_car_tts_MEMO_SAVED));
	doAddView(savedBubble,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);

	// Kept for later use; the cast fails if the fragment is hosted by any other activity.
	ewysHelpActivity = (EditWhatYouSaidHelpActivity)getActivity();

	if(MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_HIGH_RESOLUTION || MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_LOW_RESOLUTION) {
	    currentTablet = TabletType.SANTOS_10;
	}

	// Stored as a float copy of the display's density bucket.
	screenDensityDPI = getResources().getDisplayMetrics().densityDpi;


	// All view lookups need onCreateView to have inflated the layout; buffer is looked up inside
	// the scroll content because it must be one of its children.
	fullContainer = (RelativeLayout) getView().findViewById(R.id.dialog_full_container);
	dialogScrollContent = (LinearLayout) getView().findViewById(R.id.dialog_scroll_content);
	dialogScrollView = (ScrollView) getView().findViewById(R.id.dialog_scrollview);
	pullTab = (ImageView) getView().findViewById(R.id.pull_tab);
	buffer = dialogScrollContent.findViewById(R.id.buffer);
	fragmentLanguage = Settings.getLanguageApplication();


	// Sets viewOrientation from the current configuration.
	checkOrientation();

	// clicks on the dialog content are not supported in the help
	dialogScrollContent.setOnClickListener(new View.OnClickListener() {
	    // Any tap on the transcript only shows a toast.
	    public void onClick(View v) {
		Toast.makeText(getActivity(), R.string.help_invalid_action, Toast.LENGTH_LONG).show();
	    }
	});

	// Touch tracking starts idle; the container's touches go to onTouch.
	trackingTouch = false;
	openCloseThreshold = 0.0f;
	fullContainer.setOnTouchListener(this);

	// Grows the scroll view from its current layout height to the container bottom on a background
	// thread; isFullScreen is also set again in that thread's finally block.
	animateDialogExpand();
	isFullScreen = true;

	// restore timer widget after screen rotates
	timerWidget = (TimerWidget) getView().findViewById(R.id.widget_timer);

	// The timer widget is re-added only if its saved state says one was showing before the
	// configuration change.
	if (timerWidget != null) {
	    if (timerWidget.onRestoreInstanceState(savedInstanceState)) {
		addTimerWidget();
	    }
	}

	// Registered as not exported, so only broadcasts from this app reach it; onDestroy unregisters
	// it. List-move requests re-scroll the transcript, and language changes re-add the help choice
	// widget.
	moveListBroadcastReceiver = new MoveListBroadcastReceiver();

	IntentFilter filter = new IntentFilter("LIST_MOVE_ACTION");
	filter.addAction("LIST_MOVE_ACTION");
	filter.addAction("com.belviren.LANGUAGE_CHANGED");
	filter.addAction("SHOW_LIST_ACTION");
	getActivity().registerReceiver(moveListBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

	// After this, recognition start events arrive at onTaskWaitingToStart until onDestroy
	// unregisters the fragment.
	DialogFlow.getInstance().registerTaskRegulator(DialogFlowTaskRegulator.EventType.RECOGNITION_START, this);

	// Needs dialogScrollContent and buffer, which are looked up above.
	prepareBubble();

	// disable the handwriting buddy on the prompt text view
	View v = fullContainer.findViewById(R.id.prompt_user_textview);
	// The method is looked up by reflection; if it is absent or the call fails, the exception is
	// logged and the view is left as it is.
	if (v != null) {
	    try {
		Class<?> EditTextClass = Class.forName("android.widget.EditText");
		Method setHandWritingDisabled = EditTextClass.getMethod("setWritingBuddyEnabled", boolean.class);
		setHandWritingDisabled.invoke(v, false);
	    } catch (Exception e) {
		Log.d("EditWhatYouSaidHelpActivity", "handwriting buddy exception caught");
	    }

	}

	// Set last. doAddView-driven helpers, the animation threads and the edit callbacks all check
	// this flag before they act.
	mActivityCreated = true;
    }

    EditWhatYouSaidHelpActivity ewysHelpActivity;

    /**
     * Maps the configuration to POTRAIT_MODE or LANDSCAPE_MODE in the static viewOrientation.
     */
    private void checkOrientation()
    {
	int orientation = getResources().getConfiguration().orientation;
	int rotation =  getResources().getConfiguration().ORIENTATION_LANDSCAPE;
	if(orientation == Configuration.ORIENTATION_PORTRAIT){
	    viewOrientation = POTRAIT_MODE;
	}else{
	    viewOrientation = LANDSCAPE_MODE;
	}
	setHelpAnimResources();
    }

    private void setHelpAnimResources()
    {
    }

    /**
     * Stops polling while paused; onResume starts a new timer if a resume control is still held.
     */
    @Override
    public void onPause() {
	super.onPause();
	if (mTimer != null) {
	    mTimer.cancel();
	}
    }

    /**
     * Clears the help-visible flag so that a later language change does not re-add the help choice
     * widget, and stops receiving recognition start and broadcast events.
     */
    @Override
    public void onDestroy() {
	super.onDestroy();
	mActivityCreated = false;
	isEditStarted = false;
	MidasSettings.setHelpVisible(false);
	DialogFlow.getInstance().unregisterTaskFlowRegulator(DialogFlowTaskRegulator.EventType.RECOGNITION_START, this);

	if (moveListBroadcastReceiver != null) {
	    getActivity().unregisterReceiver(moveListBroadcastReceiver);
	}

	DialogFlow.getInstance().unregisterTaskFlowRegulator(DialogFlowTaskRegulator.EventType.RECOGNITION_START, this);

	DialogFlow.getInstance().unregisterTaskFlowRegulator(DialogFlowTaskRegulator.EventType.RECOGNITION_START, this);
    }

    /**
     * Looks up the timer widget again so that the state saved matches the view currently in the
     * layout.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	timerWidget = (TimerWidget) getView().findViewById(R.id.widget_timer);
	if (timerWidget != null) {
	    timerWidget.onSaveInstanceState(outState);
	}

    }


    /**
     * Stores the control under the queue lock, then polls on a daemon timer until the bubble queue
     * drains or the poll limit is hit, and resumes the task at that point.
     */
    public void onTaskWaitingToStart(DialogFlowTaskRegulator.EventType type, ResumeControl control) {
	synchronized (mWaitingQueue) {
	    mResumeControl = control;
	}
	mTimer = new Timer(true);
	mTimer.schedule(new ResumeControlPollTask(), 0, RESUME_CONTOL_POLL_DURATION);
    }

    /**
     * Each run happens on the timer thread under the mWaitingQueue lock, the same lock that
     * onTaskWaitingToStart and onResume use when they touch mResumeControl.
     */
    private class ResumeControlPollTask extends TimerTask {
	private int mTimesWaited = 0;

	@Override
	public void run() {
	    synchronized (mWaitingQueue) {


		EditWhatYouSaidHelpActivity activity = (EditWhatYouSaidHelpActivity)getActivity();
		if (activity != null) {
		    if (mWaitingQueue != null) {
			// Waits while bubbles are still queued and the count has not passed
			// MAX_RESUME_CONTROL_POLLS; otherwise resumes at most once and stops the timer.
			if (!mWaitingQueue.isEmpty() && mTimesWaited <= MAX_RESUME_CONTROL_POLLS) {
			    mTimesWaited++;
			} else {
			    if (mResumeControl != null) {
				mResumeControl.resume();
				mResumeControl = null;
			    }
			    mTimer.cancel();
			}
		    }
		}
	    }
	}
    }


    /**
     * Adds a bubble of the given type and returns it. It returns null when a greeting is skipped
     * or a wake-up bubble is reused, and returns a reused bubble when the newest replaceable one
     * takes user text. A new bubble is shown at once if no bubble is sliding; otherwise it is
     * stored with saveParam and waits in the queue.
     */
    public DialogBubble addDialogBubble(DialogBubble.BubbleType type, String string, boolean fillScreen, boolean isGreetingHack) {
	DialogBubble db = null;
	View myView;

	// With isGreetingHack set, a greeting right after another greeting is dropped.
	if(!isGreetingHack || !lastBubbleIsGreeting) {

	    if (dialogScrollContent != null) {

		// Index childCount - 2 is the view just before the trailing buffer; if it is a spacer, the
		// view before that is checked instead.
		if (dialogScrollContent.getChildCount() > 1) {
		    myView = dialogScrollContent.getChildAt(dialogScrollContent.getChildCount() - 2);

		    if(myView instanceof MyDummyView) {
			myView = dialogScrollContent.getChildAt(dialogScrollContent.getChildCount() - 3);
		    }

		    // A wake-up request that follows a wake-up bubble reuses and re-shows that bubble and
		    // returns null.
		    if (myView instanceof DialogBubble && (type == DialogBubble.BubbleType.WAKE_UP)) {
			if (((DialogBubble)myView).getType() == DialogBubble.BubbleType.WAKE_UP) {
			    ((DialogBubble) myView).initialize(type, string);
			    myView.setVisibility(View.VISIBLE);
			    return db;
			}
		    }
		}

		// A spacer is put before a new wake-up bubble unless one already sits just before the
		// buffer; cleanupPreviousBubbles counts these spacers.
		if (type == DialogBubble.BubbleType.WAKE_UP) {
		    if (mActivityCreated && getActivity() != null) {
			if (!((dialogScrollContent.getChildAt(dialogScrollContent.getChildCount() - 2)) instanceof MyDummyView) ) {
			    MyDummyView dummyView = new MyDummyView(getActivity());
			    addDummyView(dummyView);
			}
		    }
		}

		lastBubbleIsGreeting = isGreetingHack;

		try {
		    if(type == DialogBubble.BubbleType.USER) {

			// User text first goes into the newest bubble still marked replaceable; clearing the
			// mark makes the next user utterance create a new bubble.
			db = replaceUserEditBubble(string);

			if (db != null) {
			    db.setReplaceAvailable(false);
			    return db;
			}
		    }

		    if(db == null) {
			// Fallback layout for any type that the switch does not name.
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
		    }

		    // Only the newest user bubble stays editable: every earlier user bubble loses its edit
		    // listener and editability.
		    if(type == DialogBubble.BubbleType.USER) {
			int countChild = dialogScrollContent.getChildCount();
			for (int i = 0; i < countChild; i++) {
			    View view = dialogScrollContent.getChildAt(i);
			    if (view instanceof DialogBubble) {
				if (((DialogBubble) view).getType() == DialogBubble.BubbleType.USER) {
				    ((DialogBubble) view).setOnEditListener(null);
				    ((DialogBubble) view).setEditable(false);
				    ((DialogBubble) view).setTalkbackString(false);
				}
			    }
			}


			db.setOnEditListener(this);
			boolean supportedLang = Settings.isAsrEditingEnabled();
			db.setEditable(supportedLang);
			db.setTalkbackString(supportedLang);
			db.setOnSlideTextListenr(this);
			//for user-bubble animation's case
			db.setTutorialMode();

			// Steps back past a trailing wake-up bubble and the spacer before it (childCount - 4)
			// to find the previous user bubble, which is dropped if it is still marked
			// replaceable.
			myView = dialogScrollContent.getChildAt(dialogScrollContent.getChildCount() - 2);
			if (myView instanceof DialogBubble) {
			    if (((DialogBubble) myView).getType() == DialogBubble.BubbleType.WAKE_UP) {
				myView = dialogScrollContent.getChildAt(dialogScrollContent.getChildCount() - 4);
			    }
			    if(myView instanceof DialogBubble) {
				if (((DialogBubble) myView).getType() == DialogBubble.BubbleType.USER) {
				    if (((DialogBubble) myView).isReplaceAvailable()){
					dialogScrollContent.removeView(myView);
				    }
				}
			    }
			}
		    }

		    // An empty running queue means no bubble is sliding, so this one starts now; otherwise
		    // onSlideTextEnd shows it later with the saved parameters.
		    if(mRunningQueue.isEmpty()) {
			mRunningQueue.offer(db);
			db.initialize(type, string);
			doAddView(db, fillScreen);
		    }else {
			db.saveParam(type, string, fillScreen);
			mWaitingQueue.offer(db);
		    }

		} catch (NullPointerException e) {
		    e.printStackTrace();
		}
	    }
	}
	return db;
    }

    /**
     * Sends a broadcast with the package name and a duration extra, then replaces any earlier help
     * choice widget with a fresh one. It also marks help as visible, which the language-change
     * broadcast checks.
     */
    public void addHelpChoiceWidget() {
	if (mActivityCreated) {
	    Intent dvfsLockIntent = new Intent();
	    dvfsLockIntent.setAction("com.sec.android.intent.action.DVFS_BOOSTER");
	    dvfsLockIntent.putExtra("PACKAGE", "com.belviren.midas");
	    dvfsLockIntent.putExtra("DURATION", "2000");
	    getActivity().sendBroadcast(dvfsLockIntent);

	    if (mHelpWidgetExist == true) {
		removeAlreadyExistingHelpScreen();
	    }

	    HelpChoiceWidget v = (HelpChoiceWidget) View.inflate(getActivity(), R.layout.widget_help_choice, null);
	    mHelpWidgetExist = true;
	    doAddView(v, true);

	    MidasSettings.setHelpVisible(true);
	}
    }

    /**
     * Same broadcast as addHelpChoiceWidget; the intent passed in is handed to the help widget,
     * which decides what it shows.
     */
    public void addHelpWidget(Intent intent) {
	if (mActivityCreated) {
	    Intent dvfsLockIntent = new Intent();
	    dvfsLockIntent.setAction("com.sec.android.intent.action.DVFS_BOOSTER");
	    dvfsLockIntent.putExtra("PACKAGE", "com.belviren.midas");
	    dvfsLockIntent.putExtra("DURATION", "2000");
	    getActivity().sendBroadcast(dvfsLockIntent);

	    HelpWidget v = (HelpWidget) View.inflate(getActivity(), R.layout.widget_help, null);
	    v.setAddView(intent);
	    doAddView(v, true);
	}
    }

    /**
     * Has no mActivityCreated check, unlike the other widget adders.
     */
    public void addYouCanSayWidget() {
	YouCanSayWidget v = (YouCanSayWidget) View.inflate(getActivity(), R.layout.widget_you_can_say, null);
	v.setAddView();
	doAddView(v, true);
    }


    /**
     * Called from onActivityCreated when the timer widget's saved state reports that one was
     * showing.
     */
    public void addTimerWidget() {
	if (mActivityCreated) {
	    TimerWidget v = (TimerWidget) View.inflate(getActivity(), R.layout.widget_timer, null);
	    doAddView(v, true);
	}
    }

    private class MoveListBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	    String action = null;
	    if(intent != null){
		action = intent.getAction();
	    }

	    // Sums the measured heights of the children from the end back to the newest
	    // HelpChoiceWidget, leaving that widget out; setting i to 0 ends the loop. Example:
	    // content 2000, viewport 800, extra 300, summed 150 gives a scroll target of 750.
	    if ("LIST_MOVE_ACTION".equals(action)) {
		int extra = intent.getIntExtra("EXTRA_LIST_HEIGHT", 0);
		int helpHeight = 0;
		for (int i = dialogScrollContent.getChildCount() - 1; i >= 0; --i) {
		    View child = dialogScrollContent.getChildAt(i);
		    if (child != null) {
			helpHeight += child.getMeasuredHeight();
			if (child instanceof HelpChoiceWidget) {
			    helpHeight -= child.getMeasuredHeight();
			    i = 0;
			}
		    }
		}
		doScrollAnim(dialogScrollContent.getHeight() - dialogScrollView.getHeight() - extra - helpHeight);
	    } else if ("com.belviren.LANGUAGE_CHANGED".equals(action)) {
		// Rebuilds the help choice widget in the new language only if help is marked visible.
		if (MidasSettings.getHelpVisible())
		    addHelpChoiceWidget();
	    }
	}
    }

    /**
     * Reloads the language and rebuilds the scripted content, then collapses the buffer to zero
     * height.
     */
    public void onLanguageChanged() {
	fragmentLanguage = Settings.getString("language", Settings.LANGUAGE_DEFAULT);
	resetAllContent();

	ViewGroup.LayoutParams lp = buffer.getLayoutParams();
	lp.height = 0;
	buffer.setLayoutParams(lp);
    }

    /**
     * Runs only with more than 10 children. Example: spacers at indices 12, 9, 7, 5 and 3 make the
     * fifth one index 3, so indices 1 and 0 are removed and everything from index 2 on is kept.
     */
    public void cleanupPreviousBubbles() {
	if (dialogScrollContent != null) {
	    if (dialogScrollContent.getChildCount() > 10) {

		int totalDummyCount = 0;

		for (int i = dialogScrollContent.getChildCount() - 1; i >= 0; --i) {

		    View v1 = dialogScrollContent.getChildAt(i);

		    if (v1 instanceof MyDummyView) {
			totalDummyCount++;

			if (totalDummyCount >= MAX_DUMMY_COUNT) {

			    // Removes from the highest index down, so removal does not shift the indices still
			    // to be removed.
			    for (int j = i - REMAIN_DUMMY_COUNT; j >= 0; --j) {
				dialogScrollContent.removeViewAt(j);
			    }
			    return;
			}
		    }
		}
	    }
	}
    }

    /**
     * Spacer views force the full-screen expand, and doAddView returns before starting the scroll
     * animation for them.
     */
    public void addDummyView(View v) {
	doAddView(v, true);
    }

    /**
     * Skips the last child, the buffer, and marks each user bubble ready to touch if it is not
     * already.
     */
    public void cancelAsrEditing() {
	if(mActivityCreated) {
	    int countChild = 0;
	    if(dialogScrollContent != null) {
		countChild = dialogScrollContent.getChildCount() -1;
	    }
	    for (int i=0; i < countChild; i++) {
		View child = dialogScrollContent.getChildAt(i);
		if (child instanceof DialogBubble) {
		    if (((DialogBubble) child).getType() == DialogBubble.BubbleType.USER) {

			boolean talkbackReadyToTouch = ((DialogBubble) child).isUserTextReadyToTouch() ? true : false;

			if (!talkbackReadyToTouch) {
			    ((DialogBubble) child).setUserTextReadyToTouch();
			}
		    }
		}
	    }
	}
    }

    @Override
    protected void doAddView(View v, boolean fillScreen) {
	if (this.isAdded()) {
	    // Undoes the focus that onEditFinished and onEditCanceled give the buffer, so that the new
	    // content is not skipped by focus.
	    if(buffer.isFocusable() || buffer.isFocusableInTouchMode()){
		buffer.setFocusable(false);
		buffer.setFocusableInTouchMode(false);
	    }
	    cancelAsrEditing();

	    // The newest wake-up bubble is removed before each insertion, so it never stays above new
	    // content.
	    removeReallyWakeupBubble();

	    if (fillScreen && !isFullScreen) {
		animateDialogExpand();
		isFullScreen = true;
	    }

	    // Widget bottom padding depends on the simple class name and on two exact display pixel
	    // sizes checked with both dimensions.
	    if(v instanceof Widget) {
		if (v.getClass().getSimpleName().equals("NaverWidget")) {
		    v.setPadding(0, 0, 0, 20);
		} else if (isActivityCreated() && ((getActivity().getResources().getDisplayMetrics().heightPixels == 752 && getActivity().getResources().getDisplayMetrics().widthPixels == 1280)
			|| (getActivity().getResources().getDisplayMetrics().heightPixels == 1232 && getActivity().getResources().getDisplayMetrics().widthPixels == 800))) {
		    v.setPadding(0, 10, 0, 20);
		} else if (!v.getClass().getSimpleName().equals("ButtonWidget")) {
		    if (getActivity().getResources().getDisplayMetrics().heightPixels == 1920 && getActivity().getResources().getDisplayMetrics().widthPixels == 1080) {
			v.setPadding(0, 0, 0, 28);
		    } else {
			v.setPadding(0, 0, 0, 28);
		    }
		}

		// Only the nearest widget from the end is examined (the loop breaks on the first one); it
		// is removed when it has the same class and either the old widget or the new one allows
		// replacement.
		for (int i = dialogScrollContent.getChildCount()-1; i >= 0; --i) {
		    View wv = dialogScrollContent.getChildAt(i);
		    if (wv instanceof Widget) {
			if (wv.getClass().getSimpleName().equals("ButtonWidget") && (v.getClass().getSimpleName().equals("WolframAlphaWidget"))) {
			    isWolfWidgetExist = true;
			    int wHeight = wv.getHeight();
			    int padBottom =  wHeight - (wHeight / 4) ;
			}

			if (wv.getClass().getName().equals(v.getClass().getName())) {
			    if( ((Widget)wv).isWidgetReplaceable() || ((Widget)v).isPreviousSameWidgetReplaceable()) {
				dialogScrollContent.removeViewAt(i);
			    }
			}

			break;
		    }
		}
	    }

	    // Before insertion, childCount - 3 is the view ahead of the spacer that addDialogBubble
	    // put before the wake-up bubble.
	    if (checkWakeUpView(v)) {
		int cnt = dialogScrollContent.getChildCount();
		View wv = dialogScrollContent.getChildAt(cnt - 3);

		if (wv.getClass().getSimpleName().equals("ButtonWidget")) {
		    isBtnAndWakeBubble = true;
		}
	    }

	    // A bubble added when only the buffer is present gets top padding based on the display
	    // size and GUI flavor.
	    if (v instanceof DialogBubble) {
		if (dialogScrollContent.getChildCount() == 1) {
		    if (isActivityCreated() && ((getActivity().getResources().getDisplayMetrics().heightPixels == 752 && getResources().getDisplayMetrics().widthPixels == 1280)
			    || (getActivity().getResources().getDisplayMetrics().heightPixels == 1232 && getResources().getDisplayMetrics().widthPixels == 800))) {
			v.setPadding(0, 10, 0, 0);
		    } else if (MidasSettings.isKitkatTabletGUI() || MidasSettings.isKitkatPhoneGUI()) {
			v.setPadding(0, 28, 0, 0);
		    } else {
			v.setPadding(0, 0, 0, 0);
		    }
		}
	    }

	    // Same first-child rule for the help choice widget, with extra bottom padding.
	    if (v instanceof HelpChoiceWidget) {
		if (dialogScrollContent.getChildCount() == 1) {
		    if (isActivityCreated() && ((getActivity().getResources().getDisplayMetrics().heightPixels == 752 && getResources().getDisplayMetrics().widthPixels == 1280)
			    || (getActivity().getResources().getDisplayMetrics().heightPixels == 1232 && getResources().getDisplayMetrics().widthPixels == 800))) {
			v.setPadding(0, 10, 0, 20);
		    } else {
			v.setPadding(0, 20, 0, 40);
		    }
		}
	    }

	    // Keeps the buffer as the last child.
	    dialogScrollContent.addView(v, dialogScrollContent.getChildCount() - 1);


	    removeOldContent();

	    // Spacers get no scroll animation.
	    if (v instanceof MyDummyView) {
		return;
	    }

	    if (!(v instanceof MyDummyView)) {
		Rect r = new Rect();

		if( checkWakeUpView(v) ) {
		    int viewHeight = 0;
		    View view = null;

		    for (int i = dialogScrollContent.getChildCount()-1; i > 0; --i) {
			view = dialogScrollContent.getChildAt(i);

			if (!(view instanceof MyDummyView) && !(view instanceof ButtonWidget) && (view != buffer) && (view != v)) {
			    break;
			}
		    }

		    if (view != null) {
			viewHeight = view.getHeight();
			view.getGlobalVisibleRect(r);
		    }
		}
	    }

	    isWolfWidgetExist = false;

	}else{
	    // Not attached: the current dialog turn is interrupted, but the scroll thread below still
	    // starts.
	    DialogFlow.getInstance().interruptTurn();
	}
	// Scrolls from the current scroll position toward the content height; both are read now, on
	// the calling thread.
	AnimThread anim = new AnimThread(this);
	anim.start();
    }

    /**
     * Empty spacer placed before wake-up bubbles and counted by cleanupPreviousBubbles.
     */
    private static class MyDummyView extends View {
	public MyDummyView(Context context) {
	    super(context);
	}
    }

    public boolean checkWakeUpView(View v) {
	if (v instanceof DialogBubble) {
	    if (((DialogBubble)v).getType() == DialogBubble.BubbleType.WAKE_UP)
		return true;
	    else
		return false;
	}
	return false;
    }

    /**
     * The 500 ms delay lets pending layout finish before jumping to the bottom.
     */
    public void doScroll() {
	if (dialogScrollView != null) {
	    dialogScrollView.postDelayed(new Runnable() {
		@Override
		public void run() {
		    dialogScrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}
	    }, 500);
	}
    }



    /**
     * Steps the scroll position up to the content height from a background thread, posting each
     * step to the UI thread; it holds the fragment weakly so that it ends if the fragment is
     * collected.
     */
    private static class AnimThread extends Thread {
	private final WeakReference<DialogFragmentEWYSHelp> dialogFragment;
	private static final int ANIM_FRAME_DELAY = 5;
	private static final int ANIM_FRAME_MIN = 1;
	private static final int ANIM_FRAME_MAX = 20;
	private static final int ANIM_FRAME_MIN_START_POINT = 20;

	private final int mToHeight;
	private int mFromHeight;
	private int padding = 0;

	private boolean isWolframFlag = false;

	public AnimThread(DialogFragmentEWYSHelp dialogFragment) {
	    this.dialogFragment = new WeakReference<DialogFragmentEWYSHelp>(dialogFragment);
	    // Heights are captured at construction, so content added after this point is not in the
	    // target.
	    mToHeight = dialogFragment.dialogScrollContent.getHeight();
	    mFromHeight = dialogFragment.dialogScrollView.getScrollY();
	}

	public AnimThread(DialogFragmentEWYSHelp dialogFragment, int BottomPadding) {
	    this.dialogFragment = new WeakReference<DialogFragmentEWYSHelp>(dialogFragment);
	    mToHeight = dialogFragment.dialogScrollContent.getHeight() - BottomPadding;
	    mFromHeight = dialogFragment.dialogScrollView.getScrollY();
	}


	public AnimThread(DialogFragmentEWYSHelp dialogFragment, int padding, boolean isWolframFlag) {
	    this.dialogFragment = new WeakReference<DialogFragmentEWYSHelp>(dialogFragment);
	    this.padding = padding;
	    this.isWolframFlag = isWolframFlag;
	    mToHeight = dialogFragment.dialogScrollContent.getHeight();
	    mFromHeight = dialogFragment.dialogScrollView.getScrollY();
	}

	/**
	 * Checked once, before the loop starts; after that, the loop ends only when the target is
	 * reached or the fragment is collected.
	 */
	private boolean continueLoop() {
	    DialogFragmentEWYSHelp df = dialogFragment.get();
	    if (df == null) {
		return false;
	    }
	    return df.mActivityCreated;
	}

	/**
	 * Steps 20 px every 5 ms until within 20 px of the target, then 1 px. Example: 0 to 95 posts
	 * 0, 20, 40, 60, then 80 leaves 15, so it goes 80, 81 through 94 and stops at 95.
	 */
	public void run() {
	    int value = ANIM_FRAME_MAX;

	    boolean continueLoop = continueLoop();
	    while (mToHeight > mFromHeight && continueLoop == true) {

		DialogFragmentEWYSHelp df = dialogFragment.get();
		if (df == null) {
		    return;
		}
		// padding is nonzero only through the three-argument constructor, and it offsets each
		// posted position.
		if(isWolframFlag) {
		    df.doScrollAnim(mFromHeight - padding);

		}  else {
		    df.doScrollAnim(mFromHeight);
		}

		mFromHeight += value;
		try {
		    Thread.sleep(ANIM_FRAME_DELAY);
		} catch (InterruptedException e) {
		}

		if ((mToHeight - mFromHeight) < ANIM_FRAME_MIN_START_POINT) {
		    value = ANIM_FRAME_MIN;
		}
	    }
	    isWolframFlag = false;

	}
    }

    /**
     * Scrolls during editing, to the top (target 0) or to the content height for SCROLL_TO_BOTTOM,
     * with the same 20 px then 1 px stepping as AnimThread.
     */
    public static class EditScrollThread extends Thread {
	private final WeakReference<DialogFragmentEWYSHelp> dialogFragment;
	private static final int ANIM_FRAME_DELAY = 5;
	private static final int ANIM_FRAME_MIN = 1;
	private static final int ANIM_FRAME_MAX = 20;
	private static final int ANIM_FRAME_MIN_START_POINT = 20;

	private final int mToHeight;
	private int mFromHeight;
	private int mDirection;

	public EditScrollThread(DialogFragmentEWYSHelp dialogFragment, int direction) {
	    this.dialogFragment = new WeakReference<DialogFragmentEWYSHelp>(dialogFragment);
	    mFromHeight = dialogFragment.dialogScrollView.getScrollY();

	    mDirection = direction;
	    if (direction == SCROLL_TO_BOTTOM) {
		mToHeight = dialogFragment.dialogScrollContent.getHeight();
	    } else {
		mToHeight = 0;
	    }
	}

	/**
	 * Read once before the loop, as in AnimThread.
	 */
	private boolean continueLoop() {
	    DialogFragmentEWYSHelp df = dialogFragment.get();
	    if (df == null) {
		return false;
	    }
	    return df.mActivityCreated;
	}

	public void run() {
	    int value = ANIM_FRAME_MAX;
	    DialogFragmentEWYSHelp df;

	    boolean continueLoop = continueLoop();
	    // Counts down from the current scroll position until it is not above 0, switching to 1 px
	    // steps within 20 px.
	    if (mDirection == SCROLL_TO_TOP) {
		while (mToHeight < mFromHeight && continueLoop == true) {
		    df = dialogFragment.get();
		    if (df == null) {
			return;
		    }
		    df.doScrollAnim(mFromHeight);
		    mFromHeight -= value;

		    try {
			Thread.sleep(ANIM_FRAME_DELAY);
		    } catch (InterruptedException e) {
		    }

		    if ((mFromHeight - mToHeight) < ANIM_FRAME_MIN_START_POINT) {
			value = ANIM_FRAME_MIN;
		    }
		}
	    } else {
		while (mToHeight > mFromHeight && continueLoop == true) {
		    df = dialogFragment.get();
		    if (df == null) {
			return;
		    }
		    df.doScrollAnim(mFromHeight);
		    mFromHeight += value;
		    try {
			Thread.sleep(ANIM_FRAME_DELAY);
		    } catch (InterruptedException e) {
		    }

		    if ((mToHeight - mFromHeight) < ANIM_FRAME_MIN_START_POINT) {
			value = ANIM_FRAME_MIN;
		    }
		}
	    }
	}
    }


    /**
     * Callers include background threads and the broadcast receiver, so the scroll is posted to
     * the scroll view's UI thread.
     */
    private void doScrollAnim(final int height) {
	dialogScrollView.post(new Runnable() {
	    @Override
	    public void run() {
		dialogScrollView.smoothScrollTo(0, height);
	    }
	});
    }

    private void helpScrollAnim() {

	AnimThread anim = new AnimThread(this);
	anim.start();
    }


    /**
     * Starts a new thread on each call; calls that overlap run side by side.
     */
    public void doScrollInEditMode(int direction) {

	EditScrollThread est = new EditScrollThread(this, direction);
	est.start();

    }


    /**
     * Sets the buffer height to fill the viewport. If the viewport is taller than the content, the
     * same params are set again to ask for a new layout. Otherwise each child (buffer included) is
     * measured unconstrained, and the buffer becomes viewport minus their sum. Example: 1000 - 900
     * gives 100; a negative result becomes 40.
     */
    private void removeOldContent() {
	int numViews = dialogScrollContent.getChildCount();

	boolean minTotalViewHeight = (dialogScrollView.getMeasuredHeight() > dialogScrollContent.getMeasuredHeight()) ? true : false;
	if (minTotalViewHeight) {
	    ViewGroup.LayoutParams lp = buffer.getLayoutParams();
	    buffer.setLayoutParams(lp);
	}else{

	    int height = 0;
	    for (int i = numViews - 1; i >= 0; --i) {
		View v = dialogScrollContent.getChildAt(i);
		v.measure(View.MeasureSpec.UNSPECIFIED,
			View.MeasureSpec.UNSPECIFIED);

		height += v.getMeasuredHeight();
	    }
	    ViewGroup.LayoutParams lp = buffer.getLayoutParams();

	    int newHeight = dialogScrollView.getMeasuredHeight() - height;

	    if (newHeight < 0) {
		lp.height = 40;
	    } else {
		lp.height = newHeight;
	    }

	    buffer.setLayoutParams(lp);
	}
    }

    /**
     * Consumes every touch. A press inside the pull tab's band starts tracking; moves resize the
     * scroll view to the finger's y; release below the start expands and release above it goes
     * back. A release at exactly the start y does neither.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
	int action = event.getAction();
	float y = event.getY();

	// touches are not supported in the help
	if(MidasSettings.isKitkatGUI())
	    Toast.makeText(getActivity(), R.string.help_invalid_action, Toast.LENGTH_LONG).show();

	if (action == MotionEvent.ACTION_DOWN && y > pullTab.getTop() && y < pullTab.getBottom()) {
	    trackingTouch = true;

	    openCloseThreshold = y;
	    setDialogHeight(event.getY());

	} else if (trackingTouch && (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)) {
	    trackingTouch = false;
	    if (y > openCloseThreshold) {
		animateDialogExpand();
	    } else if (y < openCloseThreshold) {
		getActivity().onBackPressed();
	    }
	} else if (trackingTouch) {
	    setDialogHeight(event.getY());
	}

	return true;
    }

    /**
     * Posted because AnimateDialogExpandThread calls it from a background thread.
     */
    private void setDialogHeight(final float y) {

	dialogScrollView.post(new Runnable() {
	    @Override
	    public void run() {
		ViewGroup.LayoutParams lp = dialogScrollView.getLayoutParams();
		lp.height = (int) y;
		dialogScrollView.setLayoutParams(lp);
	    }
	});
    }

    /**
     * Grows the scroll view over a fixed number of frames, one step per display refresh, then sets
     * it to MATCH_PARENT in finally. The finally block runs even when a RuntimeException ends the
     * loop early.
     */
    private static class AnimateDialogExpandThread extends Thread
    {
	final float refreshRate;
	final float frames;
	final int initialHeight;
	final float delta;
	private final WeakReference<DialogFragmentEWYSHelp> dialogFragment;

	public AnimateDialogExpandThread(DialogFragmentEWYSHelp dialogFragment, float refreshRate,
		float frames,
		int initialHeight,
		float delta)
	{
	    this.refreshRate = refreshRate;
	    this.frames = frames;
	    this.initialHeight = initialHeight;
	    this.delta = delta;
	    this.dialogFragment = new WeakReference<DialogFragmentEWYSHelp>(dialogFragment);
	}
	private void setFullHeight()
	{
	    dialogFragment.get().dialogScrollView.post(new Runnable() {
		@Override
		public void run() {
		    ViewGroup.LayoutParams lp = dialogFragment.get().dialogScrollView.getLayoutParams();
		    lp.height = ScrollView.LayoutParams.MATCH_PARENT;

		    dialogFragment.get().dialogScrollView.setLayoutParams(lp);
		}
	    });
	}

	@Override
	public void run() {
	    // Snapshot taken once; the loop does not see a later change of the flag.
	    boolean mActivityCreated = dialogFragment.get().mActivityCreated;
	    try {

		for (int i = 0; i < frames && mActivityCreated; ++i) {
		    // Example: 60 Hz gives 18 frames; from 400 to a bottom of 1300, delta is 50, so
		    // heights go 400, 450, and so on up to 1250, about 16 ms apart.
		    final int newHeight = (int) (initialHeight + i * delta);
		    dialogFragment.get().setDialogHeight(newHeight);
		    try {
			sleep((long) (1000 / refreshRate));
		    } catch (InterruptedException e) {
		    }
		}
	    } catch (RuntimeException e) {
		return;
	    } finally {
		dialogFragment.get().isFullScreen = true;
		setFullHeight();

	    }
	}
    }

    /**
     * Frame count is 0.3 s times the refresh rate, and delta spreads the distance from the current
     * layout height to the container bottom over those frames.
     */
    private void animateDialogExpand() {

	float refreshRate = getActivity().getWindowManager().getDefaultDisplay().getRefreshRate();
	float frames = 0.3f * refreshRate;
	int initialHeight = dialogScrollView.getLayoutParams().height;

	float delta = ((float) (fullContainer.getBottom() - initialHeight)) / frames;

	AnimateDialogExpandThread thread = new AnimateDialogExpandThread(this, refreshRate, frames, initialHeight, delta);
	thread.start();
    }

    /**
     * Passes the greeting flag, so a main prompt right after another greeting is not added again.
     */
    public void addMainPrompt() {
	String mainPrompt = MidasSettings.getHomeMainPrompt();
	addDialogBubble(DialogBubble.BubbleType.BELVIREN, mainPrompt, false, true);

	// The control fragment is looked up only to log when it is missing.
	ControlFragmentEWYSHelp cf = (ControlFragmentEWYSHelp)getActivity()
		.getSupportFragmentManager().findFragmentById(R.id.regular_control_view);
	if ((cf == null) || !cf.isActivityCreated()) {

	    if (cf == null) {
		if (DBG) Log.e(LOG_TAG, getClass().getName() + "cf is null");

	    }
	}
    }

    /**
     * Runs on the thread whose looper it was created on; only MSG_ADD_SAVED_TO_MEMO_BUBBLE is
     * handled.
     */
    private static class DialogFragmentHandler extends Handler {
	private final WeakReference<DialogFragmentEWYSHelp> outer;

	DialogFragmentHandler(DialogFragmentEWYSHelp out) {
	    outer = new WeakReference<DialogFragmentEWYSHelp>(out);
	}

	@Override
	public void handleMessage(Message msg) {
	    DialogFragmentEWYSHelp df = outer.get();
	    if (df == null || df.getActivity() == null) {
		return;
	    }
	    switch (msg.what) {
	    case MSG_ADD_SAVED_TO_MEMO_BUBBLE:

		View memoView = View.inflate(df.getActivity(), R.layout.widget_memo, null);
		String memoStr;

		// The memo prefix separator depends on the locale: none for zh_CN, ". " for fr_FR and a
		// space for all others.
		if (MidasSettings.getCurrentLocale().toString().equals("zh_CN") == true) {
		    memoStr = df.getResources().getString(R.string.help_wcis_memo);
		} else if (MidasSettings.getCurrentLocale().toString().equals("fr_FR") == true) {
		    memoStr = df.getResources().getString(R.string.help_wcis_memo) + ". ";
		} else {
		    memoStr = df.getResources().getString(R.string.help_wcis_memo) + " ";
		}

		String contentStr = null;

		// Case-sensitive prefix test; replaceFirst reads memoStr as a regular expression, so the
		// "." in the French prefix matches any character.
		if (mNewTxt.regionMatches(false, 0, memoStr, 0, memoStr.length()) == true) {
		    contentStr = mNewTxt.replaceFirst(memoStr, "");
		}

		// Shows the text with the prefix removed, or the whole edited text when it did not start
		// with the prefix.
		if (contentStr != null) {
		    ((TextView) memoView.findViewById(R.id.msg_body)).setText(contentStr);
		} else {
		    ((TextView) memoView.findViewById(R.id.msg_body)).setText(mNewTxt);
		}
		// Adds the memo widget and then a saved confirmation, and speaks the confirmation through
		// the dialog flow.
		df.doAddView(memoView, false);

		DialogBubble db = (DialogBubble) View.inflate(df.getActivity(), R.layout.dialog_bubble_belviren_s, null);
		db.setOnSlideTextListenr(df);
		db.initialize(DialogBubble.BubbleType.BELVIREN, df.getResources().getString(R.string.core_car_tts_MEMO_SAVED));
		df.doAddView(db, false);

		DialogFlow.getInstance().tts(df.getResources().getString(R.string.core_car_tts_MEMO_SAVED));

		// Before the terms of service are accepted, the help activity's own TextToSpeech also
		// queues the confirmation.
		if (!IUXManager.isTOSAccepted()) {
		    tts = EditWhatYouSaidHelpActivity.getInstance();
		    if (tts != null) {
			tts.speak(df.getResources().getString(R.string.core_car_tts_MEMO_SAVED), TextToSpeech.QUEUE_ADD,
				null);
		    }
		}
		break;
	    default:
		break;
	    }
	}
    }


    /**
     * Turns the view from -90 to 0 degrees around its center with a decelerating ease and keeps
     * the final frame.
     */
    @Override
    public void startAnimationFlipUp(View view) {

	final float centerX = view.getMeasuredWidth() / 2.0f;
	final float centerY = view.getMeasuredHeight() / 2.0f;
	final Rotate3dAnimation rotation = new Rotate3dAnimation(-90f, 0f, centerX, centerY, 310.0f, false, true);
	rotation.setDuration(ANIMATE_FLIP_UP_DOWN_DURATION);
	rotation.setFillAfter(true);
	rotation.setInterpolator(new DecelerateInterpolator());

	view.startAnimation(rotation);
    }

    /**
     * Mirror of the flip up: 0 to 90 degrees with an accelerating ease.
     */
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

    /**
     * Always 0, so resetAllContent collapses the buffer.
     */
    private int getReservedHeight() {
	int reservedHeightPixels = 0;
	return reservedHeightPixels;
    }

    private boolean isEqual(String string, int stringID) {
	return string.equals(getResources().getString(stringID));
    }

    /**
     * Called when a bubble finishes sliding its text. Non-bubble views at the front of the waiting
     * queue are shown at once with full screen. The next waiting bubble becomes the running one,
     * is initialized from the type and text saved by saveParam, and is added with its saved fill
     * flag.
     */
    @Override
    public void onSlideTextEnd(String string) {
	View db = mRunningQueue.peek();
	if(db != null) {
	    mRunningQueue.poll();
	    if(!mWaitingQueue.isEmpty()) {
		View newDb = mWaitingQueue.poll();
		while (newDb != null && !(newDb instanceof DialogBubble)) {
		    doAddView(newDb, true);
		    newDb = mWaitingQueue.poll();
		}
		if(newDb instanceof DialogBubble) {
		    mRunningQueue.offer(newDb);
		    ((DialogBubble)newDb).initialize(((DialogBubble) newDb).getType(), ((DialogBubble) newDb).getText());
		    doAddView(newDb, ((DialogBubble) newDb).isFillScreen());
		}
	    }
	}
    }

    /**
     * Lets at most one widget at the head of the waiting queue appear while the current bubble is
     * still sliding.
     */
    @Override
    public void onSlideTextStart(String string) {
	if(!mWaitingQueue.isEmpty()) {
	    if(mWaitingQueue.peek()instanceof Widget) {
		View view = mWaitingQueue.poll();
		if (view !=null)
		    doAddView(view, true);
	    }
	}
    }

    @Override
    public void resetAllContentForTutorial(boolean isForTutorial) {
    }

    @Override
    public void addTutorialWidget() {
    }

    /**
     * Clears both queues and all children, re-adds the buffer as the only child so that later
     * inserts stay ahead of it, refreshes the locale and reseeds the scripted bubbles.
     */
    @Override
    public void resetAllContent() {
	if (!mWaitingQueue.isEmpty()) {
	    mWaitingQueue.clear();
	}
	if (!mRunningQueue.isEmpty()) {
	    mRunningQueue.clear();
	}

	if (dialogScrollContent != null) {
	    dialogScrollContent.removeAllViews();
	    ViewGroup.LayoutParams lp = buffer.getLayoutParams();
	    lp.height = getReservedHeight();
	    buffer.setLayoutParams(lp);
	    dialogScrollContent.addView(buffer);
	    lastBubbleIsGreeting = false;
	    MidasSettings.updateCurrentLocale();
	    prepareBubble();
	}
    }

    /**
     * Searches from the newest child back; returns null when there is no match or no content view.
     */
    DialogBubble findLastBubbleByType(DialogBubble.BubbleType type) {
	View v;
	DialogBubble db;
	if (dialogScrollContent != null) {
	    for (int i = dialogScrollContent.getChildCount() - 1; i >=0; --i) {
		v = dialogScrollContent.getChildAt(i);
		if (v != null) {
		    if (v instanceof DialogBubble) {
			db = (DialogBubble) v;
			if (db.getType() == type) {
			    return db;
			}
		    }
		}
	    }
	}
	return null;
    }

    public void removeWakeupBubble() {
    }
    /**
     * Removes only the newest wake-up bubble.
     */
    public void removeReallyWakeupBubble() {
	DialogBubble db = findLastBubbleByType(DialogBubble.BubbleType.WAKE_UP);
	if (db != null) {
	    dialogScrollContent.removeView(db);
	}
    }

    /**
     * Uses the newest bubble still marked replaceable, whatever its current type, and turns it
     * into a user bubble with the new text; null when none is marked. dialogScrollContent must
     * already be set.
     */
    public DialogBubble replaceUserEditBubble(String text) {
	View v;
	DialogBubble db;
	for (int i = dialogScrollContent.getChildCount() - 1; i >=0; --i) {
	    v = dialogScrollContent.getChildAt(i);
	    if (v != null) {
		if (v instanceof DialogBubble) {
		    if (((DialogBubble)v).isReplaceAvailable()){
			db = (DialogBubble) v;
			db.setText(text);
			db.setType(DialogBubble.BubbleType.USER);
			return db;
		    }
		}
	    }
	}
	return null;
    }

    /**
     * Removes only the newest help choice widget.
     */
    public void removeAlreadyExistingHelpScreen() {
	View v;
	for (int i = dialogScrollContent.getChildCount() - 1; i >=0; --i) {
	    v = dialogScrollContent.getChildAt(i);
	    if (v != null) {
		if (v instanceof HelpChoiceWidget) {
		    dialogScrollContent.removeView(v);
		    break;
		}
	    }
	}
    }

    /**
     * Recomputes the scroll view's layout and the stored orientation for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	Activity act = getActivity();
	if (act != null) {
	    setDialogContent();
	    int mOrientation = getResources().getConfiguration().orientation;
	    int rotation =  getResources().getConfiguration().ORIENTATION_LANDSCAPE;
	    if(mOrientation == Configuration.ORIENTATION_PORTRAIT){
		viewOrientation = POTRAIT_MODE;
	    }else{
		viewOrientation = LANDSCAPE_MODE;
	    }
	    isEnableASREditing(Settings.getLanguageApplication());
	}
    }

    /**
     * Lays out the dialog again and restarts polling if a recognition start was held when the
     * fragment paused.
     */
    @Override
    public void onResume() {
	super.onResume();
	setDialogContent();
	synchronized (mWaitingQueue) {
	    if (mResumeControl != null) {
		mTimer = new Timer(true);
		mTimer.schedule(new ResumeControlPollTask(), 0, RESUME_CONTOL_POLL_DURATION);
	    }
	}
    }

    /**
     * Rotations of 0 or 180 degrees, or dialog mode in the other rotations, give a full-size
     * scroll view. Otherwise it gets a fixed width and a left margin from dimension resources.
     */
    public void setDialogContent(){
	android.widget.RelativeLayout.LayoutParams lp = null;
	if ((getActivity().getWindowManager().getDefaultDisplay().getRotation()== Surface.ROTATION_0 || getActivity().getWindowManager().getDefaultDisplay().getRotation()== Surface.ROTATION_180)) {
	    lp = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT,
		    android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
	    lp.setMargins(0, 0, 0, 0);
	    dialogScrollView.setLayoutParams(lp);
	} else {
	    if(((EditWhatYouSaidHelpActivity)getActivity()).isDialogMode()){
		lp = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
		lp.setMargins(0, 0, 0, 0);
		dialogScrollView.setLayoutParams(lp);
	    }else{

		int margin = getResources().getDimensionPixelSize(R.dimen.land_scrolldialog_marginleft);
		int width = getResources().getDimensionPixelSize(R.dimen.dialogview_width);

		lp = new android.widget.RelativeLayout.LayoutParams(width, android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
		lp.setMargins(margin, 0, 0, 0);
		dialogScrollView.setLayoutParams(lp);
	    }
	}
    }

    public boolean isActivityCreated() {
	return getActivity() != null && mActivityCreated;
    }

    @Override
    protected void onUserCancel() {
    }

    @Override
    protected void onIdle() {
    }

    /**
     * The activity can consume the event by returning true from its own onEditStarted; otherwise
     * the control fragment switches to the ASR editing state if it is ready.
     */
    @Override
    public void onEditStarted(View v) {
	if(mActivityCreated) {

	    EditWhatYouSaidHelpActivity activity = (EditWhatYouSaidHelpActivity) getActivity();


	    if (activity != null && activity.onEditStarted() == true) {
		return;
	    }

	    removeWakeupBubble();

	    ControlFragmentEWYSHelp cf = (ControlFragmentEWYSHelp)getActivity()
		    .getSupportFragmentManager().findFragmentById(R.id.regular_control_view);
	    if (cf != null && cf.isActivityCreated()) {
		Log.d(LOG_TAG, "(cf != null && cf.isActivityCreated())");
		cf.setState(ControlFragmentEWYSHelp.ControlState.ASR_EDITING);
	    }

	    isEditStarted = true;
	}
    }

    /**
     * Goes on when there is no activity, or when the guide is in the EDIT step and the activity's
     * onEditFinished does not consume the event. The edited text is then saved into mNewTxt, the
     * bubble shows its original text again, a new user bubble carries the edit, and the memo
     * result follows after 2000 ms.
     */
    @Override
    public void onEditFinished(View v) {
	if(mActivityCreated) {

	    EditWhatYouSaidHelpActivity activity = (EditWhatYouSaidHelpActivity) getActivity();

	    if (activity == null || (activity.getCurrGuideState() == EditWhatYouSaidHelpActivity.GuideState.EDIT && !activity.onEditFinished())) {
		((DialogBubble) v).setEditable(false);
		isEditStarted = false;

		// keep the edited text and restore the original text of the edited bubble
		for (int i = dialogScrollContent.getChildCount() - 1; i >= 0; --i) {
		    View child = dialogScrollContent.getChildAt(i);
		    if (child instanceof DialogBubble) {
			// Stops at the first user bubble found from the end; the text comes from the edited
			// view v, not from the child found.
			if (((DialogBubble) child).getType() != DialogBubble.BubbleType.WAKE_UP && ((DialogBubble) child).getType() == DialogBubble.BubbleType.USER) {
			    DialogBubble db = (DialogBubble) v;
			    mNewTxt = String.format("%s", db.getText());
			    db.replaceOriginalText();
			    break;
			}
		    }
		}

		DialogBubble newBubble = (DialogBubble) View.inflate(getActivity(), R.layout.dialog_bubble_user_s, null);
		newBubble.setOnSlideTextListenr(this);
		newBubble.initialize(DialogBubble.BubbleType.USER, mNewTxt);
		doAddView(newBubble, false);

		mHandler.sendEmptyMessageDelayed(MSG_ADD_SAVED_TO_MEMO_BUBBLE, 2000);
		removeOldContent();
		isEditStarted = false;

		// Takes the last content view before the buffer, stepping back past a trailing wake-up
		// bubble.
		View view = dialogScrollContent.getChildAt(dialogScrollContent.getChildCount() - 2);
		if (view instanceof DialogBubble && ((DialogBubble) view).getType() == DialogBubble.BubbleType.WAKE_UP) {
		    view = dialogScrollContent.getChildAt(dialogScrollContent.getChildCount() - 3);
		}
		int bottom = view.getBottom();
		int nextViewTotalHeight = bottom - v.getBottom();
		if (nextViewTotalHeight > dialogScrollView.getMeasuredHeight()) {
		}

		// With TalkBack off, the buffer takes focus so that focus leaves the edited bubble;
		// doAddView gives that focus up again later.
		if (!ClientSuppliedValues.isTalkbackOn()) {
		    buffer.setFocusableInTouchMode(true);
		    buffer.setFocusable(true);
		    buffer.requestFocus();
		}
		return;
	    }
	}
    }

    /**
     * The activity can consume the cancel; otherwise the control fragment returns to idle, the
     * buffer is resized and made focusable again. The activity then shows its control fragment
     * whenever it exists and did not consume the cancel.
     */
    @Override
    public void onEditCanceled(View v) {
	EditWhatYouSaidHelpActivity activity = (EditWhatYouSaidHelpActivity) getActivity();
	if (activity != null && activity.onEditCanceled() == true) {
	    return;
	}

	if (mActivityCreated) {
	    ControlFragmentEWYSHelp cf = (ControlFragmentEWYSHelp)getActivity()
		    .getSupportFragmentManager().findFragmentById(R.id.regular_control_view);
	    if (cf != null && cf.isActivityCreated()) {
		cf.setState(ControlFragmentEWYSHelp.ControlState.IDLE);
	    }
	    removeOldContent();

	    // make the buffer focusable again
	    if (!ClientSuppliedValues.isTalkbackOn()) {
		buffer.setFocusableInTouchMode(true);
		buffer.setFocusable(true);
	    }
	}

	if (activity != null) {
	    activity.showControlFragment();
	}
    }

    private boolean isEnableASREditing(String Lang) {
	return "All".equals("All")||Settings.getString("asr.editing.enabled.languages", "All").contains(Lang);
    }

    @Override
    public void setMenuVar(boolean val) {
	menuVar = val;
    }
}
