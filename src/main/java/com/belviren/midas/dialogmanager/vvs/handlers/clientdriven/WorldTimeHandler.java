/*
 * Answers a world-time voice action by speaking the time at a location and showing a clock widget.
 * executeAction takes one of two paths. If the action carries a Time value, it computes the time
 * at once from GmtOffset. Otherwise, given a Location, it hands the lookup to a WorldTimeAdaptor
 * and waits for callbacks. Those callbacks, onResponseReceived or either onRequestFailed, end by
 * calling asyncHandlerDone. The adaptor field links the request to its callbacks, and the returned
 * flag is true only on the asynchronous path.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.schedule.DateUtil;
import com.belviren.core.internal.userlogging.UserLoggingEngine;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.core.internal.vcs.WidgetResponseReceivedListener;
import com.belviren.midas.R;
import com.belviren.midas.BelvirenApplication;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.localsearch.WorldTimeAdaptor;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.localsearch.WorldTimeResponse;
import com.belviren.midas.gui.widgets.ClockWidget;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.util.log.PreloadAppLogging;
import com.belviren.sdk.recognition.VLAction;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WorldTimeHandler extends VVSActionHandler implements WidgetResponseReceivedListener {

	private WorldTimeAdaptor adaptor;

	@Override
	public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
		boolean sent = false;
		super.executeAction(action, listener);

		// Log:  Landing metrics
		UserLoggingEngine.getInstance().landingPageViewed("worldtime");

		String location = VLActionUtil.getParamString(action, "Location", false);
		String time = VLActionUtil.getParamString(action, "Time", false);
		VLActionUtil.getParamString(action, "TimeZone", false);
		VLActionUtil.getParamString(action, "Date", false);
		// GmtOffset is in hours and defaults to 0 when the action lacks it.
		final float gmtOffset = VLActionUtil.getParamFloat(action, "GmtOffset", 0f, false);
		// Log: Loading metrics
		if (location != null) {
			PreloadAppLogging.insertLog(BelvirenApplication.getInstance().getApplicationContext(), "com.belviren.midas",
					"TIME", "Time4Place");
		}
		if (!StringUtils.isNullOrWhiteSpace(time)) {
			// Handles case when response already has time information and we don't need to query server
			try {
				Date dateObj = buildDateFromString(time, gmtOffset);
				showWidgetAndTTS(location, dateObj);
			} catch (ParseException e) {
			}

		}
		else if (!StringUtils.isNullOrWhiteSpace(location)) {
			adaptor = new WorldTimeAdaptor();
			adaptor.setWidgetListener(this);
			adaptor.sendWorldTimeRequest(location); // Asynchronous call (onResponseReceived)
			sent = true;
		}

		return sent;
	}

	/**
	 * The target wall-clock time is the current instant plus the target offset minus the device's
	 * current offset (raw offset, plus DST savings when in effect); the time string itself is not
	 * read. Example: device at UTC+1 without DST and gmtOffset 9, so 9h − 1h = 8h is added to now,
	 * and the Date, read in device local time, shows the target zone's time.
	 */
	protected Date buildDateFromString(String time, float gmtOffset) throws ParseException {
		TimeZone defaultTimezone = TimeZone.getDefault();
		long currentGmtOffset = defaultTimezone.getRawOffset();
		if (defaultTimezone.inDaylightTime(new Date())) {
			currentGmtOffset += defaultTimezone.getDSTSavings();
		}
		// Float hours become milliseconds, so half-hour zones work: 5.5 gives 19,800,000 ms.
		final long timeOffset = (long) ((gmtOffset * 60f * 60f * 1000f));
		final long currentTimeInMillis = System.currentTimeMillis();
		final long expectedTimeInMillis = currentTimeInMillis + timeOffset - currentGmtOffset;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(expectedTimeInMillis);
		Date dateObj = calendar.getTime();
		return dateObj;
	}

	/**
	 * Callback path: a non-null errorMessage is both displayed and spoken; otherwise the location
	 * remembered by the adaptor is paired with a Date built from the reply's offset.
	 */
	protected void showWidgetAndTTS(WorldTimeResponse response) {
		try {
			if (response.errorMessage != null) {
				getListener().showBelvirenTextAndTTS(response.errorMessage, response.errorMessage);
			}
			else {
				showWidgetAndTTS(adaptor.getLocation(), buildDateFromString(response.time, response.offset));
			}
		} catch (ParseException e) {
		}
	}

	protected void showWidgetAndTTS(String location, Date dateObj) {	
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateObj);

		final int timePrefixId;		
		// Hours 0 and 1 take one prefix string and hours 2 through 23 another.
		if (calendar.get(Calendar.HOUR_OF_DAY) <= 1) {
			// Hours 0 and 1 use their own prefix
			timePrefixId = R.string.time_prefix_0_1;
		}
		else {
			timePrefixId = R.string.time_prefix_2_23;
		}
		
		final String timePrefix = getListener().getActivityContext().getString(timePrefixId);
		final String ttsText;

		// Korean takes hour and minute as separate arguments
		if(MidasSettings.getCurrentLocale().equals(Locale.KOREA)) {
			String hourMin = DateUtil.formatDisplayTime(dateObj);
			String hour = hourMin.substring(0, hourMin.indexOf(":"));
			String min = hourMin.substring(hourMin.indexOf(":")+1);			
			ttsText = getListener().getActivityContext().getString(R.string.world_time_with_location, location, hour, min);
		}
		else {
			ttsText = getListener().getActivityContext().getString(R.string.world_time_with_location, location, DateUtil.formatDisplayTime(dateObj), timePrefix);
		}
		getListener().tts(ttsText);
		// The location is set on ClockWidget before showWidget so the widget shows it alongside
		// dateObj.
		ClockWidget.setLocation(location);
		getListener().showWidget(WidgetUtil.WidgetKey.ShowClock, null, dateObj, null);				
	}

	/**
	 * Both failure callbacks only end the asynchronous handling; nothing is spoken.
	 */
	@Override
	public void onRequestFailed() {
		getListener().asyncHandlerDone();
	}

	@Override
	public void onRequestFailed(ResourceIdProvider.string messageId) {
		getListener().asyncHandlerDone();
	}

	@Override
	public void onRequestScheduled() {
		// No-op 		
	}

	@Override
	public void onResponseReceived() {
		// The result must be shown before asyncHandlerDone signals that handling has finished.
		showWidgetAndTTS(adaptor.getResult());
		getListener().asyncHandlerDone();
	}
}
