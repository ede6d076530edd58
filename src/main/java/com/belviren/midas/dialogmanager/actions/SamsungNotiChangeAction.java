/*
 * Turns driving-mode notification categories on or off by writing 0 or 1 into Settings.System
 * integer keys, and reports the outcome to a VVSActionHandlerListener as display text plus TTS
 * text. A caller configures the action through the chained SettingChangeInterface setters, and
 * then execute runs. execute maps name to one category or to all five. It compares the requested
 * state with the stored values, then either announces an already-on or already-off prompt without
 * writing, or writes the new value and announces the confirm prompt. Null or empty confirm strings
 * fall back to per-category resource strings chosen by name, so name must be set before any
 * confirm setter.
 */
package com.belviren.midas.dialogmanager.actions;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.belviren.core.internal.dialogmanager.DMAction;
import com.belviren.core.internal.dialogmanager.actions.interfaces.SettingChangeInterface;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.midas.R;
import com.belviren.midas.BelvirenApplication;

public class SamsungNotiChangeAction extends DMAction implements SettingChangeInterface {

	/**
	 * name selects the category ("all", "call", "sms", "calendar", "alarm" or "email", compared
	 * ignoring case). state means enable only when it equals "enable" ignoring case; any other
	 * non-null value means disable.
	 */
	private String name, state;
	/**
	 * Text shown and spoken after a successful write; the confirm setters replace null or empty
	 * input with defaults looked up from name.
	 */
	private String confirmOn, confirmOnTTS, confirmOff, confirmOffTTS;
	/**
	 * Receives every prompt; while it is null, execute still reads and writes settings but nothing
	 * is shown or spoken.
	 */
	private VVSActionHandlerListener VVSlistener;
	/**
	 * One Settings.System integer key per category; a stored 0 reads as off and any other value
	 * reads as on.
	 */
	private static final String DRIVING_MODE_INCOMING_CALL_NOTIFICATION = "driving_mode_incoming_call_notification";;
	private static final String DRIVING_MODE_MESSAGE_NOTIFICATION = "driving_mode_message_notification"; 
	private static final String DRIVING_MODE_SCHEDULE_NOTIFICATION = "driving_mode_schedule_notification"; 
	private static final String DRIVING_MODE_ALARM_NOTIFICATION = "driving_mode_alarm_notification"; 
	private static final String DRIVING_MODE_EMAIL_NOTIFICATION = "driving_mode_email_notification"; 

	@Override
	public SettingChangeInterface name(String name) {
		this.name = name;
		return this;
	}

	@Override
	public SettingChangeInterface state(String state) {
		this.state = state;
		return this;
	}

	@Override
	public SettingChangeInterface confirmOn(String confirmOn) {
		this.confirmOn = confirmOn;
		// If the string is empty or NULL - then we will initialize the on string to default on string
		if (confirmOn == null || confirmOn != null && confirmOn.length() == 0) {
			// The fallback reads name, so name(...) must already have been called; a name outside
			// the six recognised values gives an empty string here.
			this.confirmOn = getConfirmOnDefaultString();
		}
		return this;
	}

	@Override
	public SettingChangeInterface confirmOff(String confirmOff) {
		this.confirmOff = confirmOff;
		// If the string is empty or NULL - then we will initialize the off string to default off string
		if (confirmOff == null || confirmOff != null && confirmOff.length() == 0) {
			// Same ordering rule as confirmOn: the default depends on name, so set name first.
			this.confirmOff = getConfirmOffDefaultString();
		}
		
		return this;
	}

	@Override
	public SettingChangeInterface confirmOnTTS(String confirmOnTTS) {
		this.confirmOnTTS = confirmOnTTS;
		// If the string is empty or NULL - then we will initialize the onTTS string to default onTTS string
		if (confirmOnTTS == null || confirmOnTTS != null && confirmOnTTS.length() == 0) {
			// The default TTS getter uses the same resource IDs as the display getter, so by
			// default the spoken text equals the shown text.
			this.confirmOnTTS = getConfirmOnDefaultTTSString();
		}
		
		return this;
	}

	@Override
	public SettingChangeInterface confirmOffTTS(String confirmOffTTS) {
		this.confirmOffTTS = confirmOffTTS;
		// If the string is empty or NULL - then we will initialize the offTTS string to default offTTS string
		if (confirmOffTTS == null || confirmOffTTS != null && confirmOffTTS.length() == 0) {
			// Falls back to the same resource as the off display default, picked by name.
			this.confirmOffTTS = getConfirmOffDefaultTTSString();
		}
		
		return this;
	}

	@Override
	public SettingChangeInterface alreadySet(String alreadySet) {
		// "Already set" responses are built locally, so the value is ignored
		return this;
	}
	
	@Override
	public SettingChangeInterface vvsListener(VVSActionHandlerListener listener) {
		// Kept for fakeSystemPrompt, which is the only place it is used.
		VVSlistener = listener;
		return this;
	}
	
	@Override
	protected void execute() {
		
		// A missing name or state fails the action before any setting is read or written.
		if(name == null || state == null) {
			getListener().actionFail("unsupported device");
			return;
		}
		
		// 1 requests enable and 0 requests disable; the same int is written unchanged into each
		// affected key.
		int noti_enable=0;
		
		// Every branch below follows one pattern: derive noti_enable from state, compare it with
		// the stored value, then either report already-set with no write, or write and confirm.
		if (name.equalsIgnoreCase("all")) {
			
			try {
				if (state.equalsIgnoreCase("enable")) {
					noti_enable = 1;
				} else {
					noti_enable = 0;
				}
				// For "all", already-on needs all five keys non-zero and already-off needs all
				// five zero. A mixed state, e.g. call=1 and the other four 0 with "enable"
				// requested, matches neither and rewrites all five to 1.
				if (noti_enable == 1 && allNotificationAlreadyOn()) { // ENABLE ALREADY ON
					fakeSystemPromptAlreadyOn();
				} else if(noti_enable == 0 && allNotificationAlreadyOff()) { // DISABLE ALREADY OFF
					fakeSystemPromptAlreadyOff();
				} else {
					// All five writes run before the prompt, so the confirmation appears only if
					// every putInt returns without throwing; a throw partway leaves the earlier
					// keys already changed.
					onCallNotificationChange(noti_enable);
					onMsgNotificationChange(noti_enable);
					onScheduleNotificationChange(noti_enable);
					onAlarmNotificationChange(noti_enable);
					onEmailNotificationChange(noti_enable);
					
					// The confirm pair is chosen from the requested value, not from re-reading the
					// settings.
					if (noti_enable != 0) {
						fakeSystemPrompt(confirmOn,confirmOnTTS);
					} else {
						fakeSystemPrompt(confirmOff,confirmOffTTS);
					}
				}
			} catch (Exception e) {
				// The exception is printed and swallowed; no listener callback follows in this
				// path.
				e.printStackTrace();
			}
		} else if (name.equalsIgnoreCase("call")) {
			try {
				if (state.equalsIgnoreCase("enable")) {
					noti_enable = 1;
				} else {
					noti_enable = 0;
				}
				// Example: name "call", state "enable" with the key at 1 gives the already-on
				// prompt and no write; with the key at 0 it writes 1 and shows confirmOn.
				if (noti_enable == 1 && callNotificationEnabled()) { // ENABLE ALREADY ON
					fakeSystemPromptAlreadyOn();
				} else if(noti_enable == 0 && !callNotificationEnabled()) { // DISABLE ALREADY OFF
					fakeSystemPromptAlreadyOff();
				} else {
					onCallNotificationChange(noti_enable);
					
					if (noti_enable != 0) {
						fakeSystemPrompt(confirmOn,confirmOnTTS);
					} else {
						fakeSystemPrompt(confirmOff,confirmOffTTS);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (name.equalsIgnoreCase("sms")) {
			try {
				if (state.equalsIgnoreCase("enable")) {
	                noti_enable = 1;
				} else {
					noti_enable = 0;
				}
				// Same check as for "call", against the message key.
				if (noti_enable == 1 && msgNotificationEnabled()) { // ENABLE ALREADY ON
					fakeSystemPromptAlreadyOn();
				} else if(noti_enable == 0 && !msgNotificationEnabled()) { // DISABLE ALREADY OFF
					fakeSystemPromptAlreadyOff();
				} else {
					onMsgNotificationChange(noti_enable);
					
					if (noti_enable != 0) {
						fakeSystemPrompt(confirmOn,confirmOnTTS);
					} else {
						fakeSystemPrompt(confirmOff,confirmOffTTS);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (name.equalsIgnoreCase("calendar")) {
			try {
				if (state.equalsIgnoreCase("enable")) {
					noti_enable = 1;
				} else {
					noti_enable = 0;
				}
				// "calendar" maps to the schedule key and its prompts.
				if (noti_enable == 1 && scheduleNotificationEnabled()) { // ENABLE ALREADY ON
					fakeSystemPromptAlreadyOn();
				} else if(noti_enable == 0 && !scheduleNotificationEnabled()) { // DISABLE ALREADY OFF
					fakeSystemPromptAlreadyOff();
				} else {
					onScheduleNotificationChange(noti_enable);
					
					if (noti_enable != 0) {
						fakeSystemPrompt(confirmOn,confirmOnTTS);
					} else {
						fakeSystemPrompt(confirmOff,confirmOffTTS);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (name.equalsIgnoreCase("alarm")) {
			try {
				if (state.equalsIgnoreCase("enable")) {
					noti_enable = 1;
				} else {
					noti_enable = 0;
				}
				// Same pattern against the alarm key.
				if (noti_enable == 1 && alarmNotificationEnabled()) { // ENABLE ALREADY ON
					fakeSystemPromptAlreadyOn();
				} else if(noti_enable == 0 && !alarmNotificationEnabled()) { // DISABLE ALREADY OFF
					fakeSystemPromptAlreadyOff();
				} else {
					onAlarmNotificationChange(noti_enable);
					
					if (noti_enable != 0) {
						fakeSystemPrompt(confirmOn,confirmOnTTS);
					} else {
						fakeSystemPrompt(confirmOff,confirmOffTTS);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (name.equalsIgnoreCase("email")) {
			try {
				if (state.equalsIgnoreCase("enable")) {
					noti_enable = 1;
				} else {
					noti_enable = 0;
				}
				// Same pattern against the email key; emailNotificationEnabled also logs the raw
				// value it reads.
				if (noti_enable == 1 && emailNotificationEnabled()) { // ENABLE ALREADY ON
					fakeSystemPromptAlreadyOn();
				} else if(noti_enable == 0 && !emailNotificationEnabled()) { // DISABLE ALREADY OFF
					fakeSystemPromptAlreadyOff();
				} else {
					onEmailNotificationChange(noti_enable);
					
					if (noti_enable != 0) {
						fakeSystemPrompt(confirmOn,confirmOnTTS);
					} else {
						fakeSystemPrompt(confirmOff,confirmOffTTS);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Names outside the six recognised values fail with the same message as a missing name
			// or state.
			getListener().actionFail("unsupported device");
		}
	}
	
	/**
	 * Overload taking string resource IDs; it resolves both through the application instance and
	 * delegates to the String version.
	 */
	private void fakeSystemPrompt(int onTTS, int remtts) {
		fakeSystemPrompt(BelvirenApplication.getInstance().getString(onTTS),BelvirenApplication.getInstance().getString(remtts));
	}
	
	private void fakeSystemPrompt(String onTTS, String remts) {
		// Blank TTS text (null, empty or whitespace) is replaced by the display text, so speech
		// repeats what is shown.
		if(StringUtils.isNullOrWhiteSpace(remts)) {
			remts = onTTS;
		}
		
		if (VVSlistener != null) {
			VVSlistener.showBelvirenTextAndTTS(onTTS,remts);
		}
	}
	
	/*
	 * Notification Getter Registers
	 */
	
	private boolean callNotificationEnabled() {
		
		boolean state = false;
		Context context = ApplicationAdapter.getInstance().getApplicationContext();
		// A key that was never written reads as the default 0, i.e. off.
		int value = Settings.System.getInt(context.getContentResolver(),DRIVING_MODE_INCOMING_CALL_NOTIFICATION, 0);
		// Any non-zero value, not only 1, counts as enabled.
		state = (value == 0) ? false : true;
		return state;
	}
	
	private boolean msgNotificationEnabled() {
		
		boolean state = false;
		Context context = ApplicationAdapter.getInstance().getApplicationContext();
		// Same read rule as the call key: absent or 0 is off.
		int value = Settings.System.getInt(context.getContentResolver(),DRIVING_MODE_MESSAGE_NOTIFICATION, 0);
		state = (value == 0) ? false : true;
		return state;
	}
	
	private boolean scheduleNotificationEnabled() {
		
		boolean state = false;
		Context context = ApplicationAdapter.getInstance().getApplicationContext();
		// Backs the "calendar" name.
		int value = Settings.System.getInt(context.getContentResolver(),DRIVING_MODE_SCHEDULE_NOTIFICATION, 0);
		state = (value == 0) ? false : true;
		return state;
	}
	
	private boolean alarmNotificationEnabled() {
		
		boolean state = false;
		
		Context context = ApplicationAdapter.getInstance().getApplicationContext();
		// Same read rule for the alarm key.
		int value = Settings.System.getInt(context.getContentResolver(),DRIVING_MODE_ALARM_NOTIFICATION, 0);
		state = (value == 0) ? false : true;
		return state;
	}
	
	private boolean emailNotificationEnabled() {
		
		boolean state = false;
		Context context = ApplicationAdapter.getInstance().getApplicationContext();
		int value = Settings.System.getInt(context.getContentResolver(),DRIVING_MODE_EMAIL_NOTIFICATION, 0);
		state = (value == 0) ? false : true;
		
		// Logs the raw stored value at error level, with the key name as tag.
		Log.e(DRIVING_MODE_EMAIL_NOTIFICATION, "emailNotificationEnabled() value = "+value);
		
		return state;
	}
	
	private boolean allNotificationAlreadyOn() {
		// Short-circuits, so the first disabled category stops the remaining reads.
		return (callNotificationEnabled() && msgNotificationEnabled() && scheduleNotificationEnabled() &&
				alarmNotificationEnabled() && emailNotificationEnabled());
	}
	
	private boolean allNotificationAlreadyOff() {
		
		// Short-circuits on the first enabled category; true only when all five read 0.
		return (!callNotificationEnabled() && !msgNotificationEnabled() && !scheduleNotificationEnabled() &&
				!alarmNotificationEnabled() && !emailNotificationEnabled());
	}
	
	/*
	 * Notification Setter Registers
	 */
	
	private void onCallNotificationChange(int noti_enable){
		Context context = ApplicationAdapter.getInstance().getApplicationContext(); 
		// Writes noti_enable as given; execute only ever passes 0 or 1.
		Settings.System.putInt(context.getContentResolver(), DRIVING_MODE_INCOMING_CALL_NOTIFICATION, noti_enable);
	}
	
	private  void onMsgNotificationChange(int noti_enable){
		Context context = ApplicationAdapter.getInstance().getApplicationContext(); 
		Settings.System.putInt(context.getContentResolver(), DRIVING_MODE_MESSAGE_NOTIFICATION, noti_enable);
	}
	
	private  void onScheduleNotificationChange(int noti_enable){	
		Context context = ApplicationAdapter.getInstance().getApplicationContext(); 
		Settings.System.putInt(context.getContentResolver(), DRIVING_MODE_SCHEDULE_NOTIFICATION, noti_enable);
	}
	
	private  void onAlarmNotificationChange(int noti_enable){
		Context context = ApplicationAdapter.getInstance().getApplicationContext(); 
		Settings.System.putInt(context.getContentResolver(), DRIVING_MODE_ALARM_NOTIFICATION, noti_enable);
	}
	
	private  void onEmailNotificationChange(int noti_enable){
		Context context = ApplicationAdapter.getInstance().getApplicationContext(); 
		// Logs the value about to be written at error level, before the write happens.
		Log.e(DRIVING_MODE_EMAIL_NOTIFICATION, "emailNotificationEnabled() noti_enable = "+noti_enable);
		Settings.System.putInt(context.getContentResolver(), DRIVING_MODE_EMAIL_NOTIFICATION, noti_enable);
	}
	
	/*
	 * Fake System Prompts
	 */
	private void fakeSystemPromptAlreadyOn() {
		// A name outside the six values leaves both strings empty, but execute fails such names in
		// its own final branch before this is reached.
		String prompt = "";
		String ttsPrompt = "";
		
		if (name.equalsIgnoreCase("all")) {
			// Display and TTS use the same resource, so the listener gets identical text for both.
			prompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_all_already);
			ttsPrompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_all_already);
		} else if (name.equalsIgnoreCase("call")) {
			prompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_call_already);
			ttsPrompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_call_already);
		} else if (name.equalsIgnoreCase("sms")) {
			prompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_msg_already);
			ttsPrompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_msg_already);
		} else if (name.equalsIgnoreCase("calendar")) {
			prompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_schedule_already);
			ttsPrompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_schedule_already);
		} else if (name.equalsIgnoreCase("alarm")) {
			prompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_alarm_already);
			ttsPrompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_alarm_already);
		} else if (name.equalsIgnoreCase("email")) {
			prompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_email_already);
			ttsPrompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_email_already);
		}

		// ttsPrompt always equals prompt here, so the blank fallback in fakeSystemPrompt only
		// matters when both are empty.
		fakeSystemPrompt(prompt, ttsPrompt);
	}
	
	private void fakeSystemPromptAlreadyOff() {
		// Mirrors fakeSystemPromptAlreadyOn with the turn-off resources.
		String prompt = "";
		String ttsPrompt = "";
		
		if (name.equalsIgnoreCase("all")) {
			prompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_all_already);
			ttsPrompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_all_already);
		} else if (name.equalsIgnoreCase("call")) {
			prompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_call_already);
			ttsPrompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_call_already);
		} else if (name.equalsIgnoreCase("sms")) {
			prompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_msg_already);
			ttsPrompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_msg_already);
		} else if (name.equalsIgnoreCase("calendar")) {
			prompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_schedule_already);
			ttsPrompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_schedule_already);
		} else if (name.equalsIgnoreCase("alarm")) {
			prompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_alarm_already);
			ttsPrompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_alarm_already);
		} else if (name.equalsIgnoreCase("email")) {
			prompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_email_already);
			ttsPrompt = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_email_already);
		}
		
		
		// Display and spoken text are identical, as in the already-on case.
		fakeSystemPrompt(prompt, ttsPrompt);
	}
	
	private String getConfirmOnDefaultString() {
		
		// Stays empty for an unrecognised name; confirmOn then stores that empty string.
		String defaultString = "";
		if (name.equalsIgnoreCase("all")) {
			defaultString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_all);
		} else if (name.equalsIgnoreCase("call")) {
			defaultString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_call);
		} else if (name.equalsIgnoreCase("sms")) {
			defaultString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_msg);
		} else if (name.equalsIgnoreCase("calendar")) {
			defaultString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_schedule);
		} else if (name.equalsIgnoreCase("alarm")) {
			defaultString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_alarm);
		} else if (name.equalsIgnoreCase("email")) {
			defaultString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_email);
		}
		
		return defaultString;
	}
	
	private String getConfirmOnDefaultTTSString() {
		
		// Uses the same resource IDs as getConfirmOnDefaultString, so the two defaults always
		// match.
		String defaultTTSString = "";
		if (name.equalsIgnoreCase("all")) {
			defaultTTSString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_all);
		} else if (name.equalsIgnoreCase("call")) {
			defaultTTSString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_call);
		} else if (name.equalsIgnoreCase("sms")) {
			defaultTTSString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_msg);
		} else if (name.equalsIgnoreCase("calendar")) {
			defaultTTSString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_schedule);
		} else if (name.equalsIgnoreCase("alarm")) {
			defaultTTSString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_alarm);
		} else if (name.equalsIgnoreCase("email")) {
			defaultTTSString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_on_notification_email);
		}
		
		return defaultTTSString;
	}
	
	private String getConfirmOffDefaultString() {
		
		// Returns an empty string for an unrecognised name, like the on variant.
		String defaultString = "";
		if (name.equalsIgnoreCase("all")) {
			defaultString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_all);
		} else if (name.equalsIgnoreCase("call")) {
			defaultString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_call);
		} else if (name.equalsIgnoreCase("sms")) {
			defaultString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_msg);
		} else if (name.equalsIgnoreCase("calendar")) {
			defaultString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_schedule);
		} else if (name.equalsIgnoreCase("alarm")) {
			defaultString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_alarm);
		} else if (name.equalsIgnoreCase("email")) {
			defaultString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_email);
		}
		
		return defaultString;
	}
	
	private String getConfirmOffDefaultTTSString() {
		
		// Same resource IDs as getConfirmOffDefaultString, so default spoken and shown off texts
		// match.
		String defaultTTSString = "";
		if (name.equalsIgnoreCase("all")) {
			defaultTTSString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_all);
		} else if (name.equalsIgnoreCase("call")) {
			defaultTTSString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_call);
		} else if (name.equalsIgnoreCase("sms")) {
			defaultTTSString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_msg);
		} else if (name.equalsIgnoreCase("calendar")) {
			defaultTTSString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_schedule);
		} else if (name.equalsIgnoreCase("alarm")) {
			defaultTTSString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_alarm);
		} else if (name.equalsIgnoreCase("email")) {
			defaultTTSString = BelvirenApplication.getInstance().getResources().getString(R.string.turn_off_notification_email);
		}
		
		return defaultTTSString;
	}
}
