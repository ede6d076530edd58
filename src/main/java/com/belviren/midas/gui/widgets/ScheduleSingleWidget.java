/*
 * Shows one calendar event as a voice-dialog card with its date, time or all-day label, title,
 * location, attendees and an optional confirm button. After inflation, onFinishInflate binds the
 * child views and makes this widget the touch listener of the date, title, location and
 * participant rows. The public initialize then fills those views from a ScheduleEvent and stores
 * the action listener. A touch released on any row retires the card and opens the event in the
 * calendar app. initialize must run before any touch, click or title focus change, because
 * launchSchedule reads the stored event and the other handlers report through the stored listener.
 */
package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviren.core.internal.dialogmanager.DecoratorType;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.schedule.DateUtil;
import com.belviren.core.internal.schedule.ScheduleEvent;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.midas.R;
import com.belviren.midas.gui.customviews.Button;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.util.log.PreloadAppLogging;

import java.security.InvalidParameterException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleSingleWidget extends BargeInWidget<ScheduleEvent> implements View.OnClickListener, View.OnTouchListener {
    private Context mContext;
    private TextView mDay;
    private TextView mMonth;
    private TextView mWeek;
    private TextView mTime;
    private TextView mTitle;
    private TextView mLocation;
    private TextView mAttendee;
    private LinearLayout mRowLocation;
    private LinearLayout mRowParticipants;
    private LinearLayout scheduleContainer;
    private LinearLayout schedule_button;
    private LinearLayout mRowTitle;
    protected Button mConfirm;
    protected Button mCancel;
    private LinearLayout mRowDate;
    private ScheduleEvent mScheduleEvent;
    /**
     * Height per text line, in pixels, that initialize multiplies by the estimated line count to
     * size the attendee view.
     */
    private int participants_line = 65;
    /**
     * Set by initialize when both the attendee and location text are empty; onTouch then only
     * clears the title background on cancel.
     */
    boolean isloaction = false;
    /**
     * Set by initialize when there are no attendees but there is a location; onTouch uses it to
     * restore only the location divider on cancel.
     */
    boolean isParticipants = false;
    /**
     * True when the event has at least one attendee name; used with checkLocation to choose which
     * divider the title row restores.
     */
    boolean checkParticipants = false;
    /**
     * True when the event has a non-blank location.
     */
    boolean checkLocation = false;
    protected WidgetActionListener mActionListener;
    boolean isSaveButton = false;
    private View mRowParticipantsline;
    private View mRowLocationline;

    public ScheduleSingleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mDay = (TextView) findViewById(R.id.schedule_day);
        mMonth = (TextView) findViewById(R.id.schedule_month);
        mWeek = (TextView) findViewById(R.id.schedule_week);
        mRowTitle = (LinearLayout) findViewById(R.id.schedule_row_title);
        mTitle = (TextView) findViewById(R.id.schedule_title);
        mTitle.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus has left, the current title text is sent to the action listener as a
                // BodyChange intent.
                if (!hasFocus()) {
                    Intent intent = new Intent();
                    intent.setAction("com.belviren.core.internal.dialogmanager.BodyChange");
                    intent.putExtra("title", mTitle.getText().toString());

                    mActionListener.handleIntent(intent, null);
                }
            }
        });
        mTime = (TextView) findViewById(R.id.schedule_time);
        mRowLocation = (LinearLayout) findViewById(R.id.schedule_row_location);
        mLocation = (TextView) findViewById(R.id.schedule_location);
        mRowParticipants = (LinearLayout) findViewById(R.id.schedule_row_participants);
        mAttendee = (TextView) findViewById(R.id.schedule_attendee);
        this.schedule_button = (LinearLayout) findViewById(R.id.schedule_button);

        mConfirm = (Button) findViewById(R.id.schedule_confirm);
        mCancel = (Button) findViewById(R.id.btn_cancel_schedule);

        scheduleContainer = (LinearLayout) findViewById(R.id.schedule_container);
        this.mRowParticipantsline = findViewById(R.id.schedule_row_participants_line);
        this.mRowLocationline = findViewById(R.id.schedule_row_location_line);
        mRowDate = (LinearLayout) findViewById(R.id.schedule_row_date);

        mConfirm.setOnClickListener(this);
        
        // In the KitKat-style GUI both divider lines are hidden here, and later code only shows
        // them outside that mode, so they stay hidden.
        if(MidasSettings.isKitkatGUI()){
        	if(mRowLocationline != null)
        	mRowLocationline.setVisibility(View.GONE);
        	if(mRowParticipantsline != null)
        	mRowParticipantsline.setVisibility(View.GONE);
        }
        
        // All four rows route their touches to onTouch, where a release opens the calendar.
        mRowDate.setOnTouchListener(this);
        mRowTitle.setOnTouchListener(this);
        mRowLocation.setOnTouchListener(this);
        mRowParticipants.setOnTouchListener(this);
        PreloadAppLogging.insertLog(getContext(), "com.belviren.midas", "TASK");
    }

    @Override
    public void initialize(ScheduleEvent event, WidgetDecorator decor, WidgetUtil.WidgetKey widgetKey, WidgetActionListener listener) {
        initialize(event);
        try {
            if (decor != null && decor.has(DecoratorType.ConfirmButton)) {
                mConfirm.setVisibility(View.VISIBLE);
            } else {
                this.schedule_button.setVisibility(View.GONE);
                mConfirm.setVisibility(View.GONE);
                mCancel.setVisibility(View.GONE);
            }

        } catch (InvalidParameterException e) {
            
        } catch (Exception e) {
            
        }
        if (listener != null) {
            mActionListener = listener;
        }
    }

    private void initialize(ScheduleEvent event) {
        this.mScheduleEvent = event;

        // A null or blank title falls back to the my_event string resource.
        if (StringUtils.isNullOrWhiteSpace(mScheduleEvent.getTitle())) {
            mTitle.setText(R.string.my_event);
        } else {
            mTitle.setText(mScheduleEvent.getTitle());
        }

        long begin = mScheduleEvent.getBegin();
        long end = mScheduleEvent.getEnd();

        // A begin time of 0 means no start: the date views are left as inflated and the time row
        // is hidden.
        if (begin != 0) {
            Calendar beginCal = Calendar.getInstance();
            // All-day begin times are read in UTC so the shown day does not shift with the device
            // zone; for example, midnight UTC would fall on the previous evening in a zone behind
            // UTC.
            if (mScheduleEvent.getAllDay()) {
                beginCal.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            beginCal.setTime(new Date(mScheduleEvent.getBegin()));
            String week = beginCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, MidasSettings.getCurrentLocale());
            String day = String.valueOf(beginCal.get(Calendar.DATE));
            String month = beginCal.getDisplayName(Calendar.MONTH, Calendar.LONG, MidasSettings.getCurrentLocale());

            // Pads the day of the month to two digits, e.g. 7 becomes "07".
            if (day.length() == 1) {
                day = "0" + day;
            }

            mDay.setText(day);
            // Upper-cases the first letter because some locales return lower-case names, e.g.
            // "mars" becomes "Mars".
            mMonth.setText(month.substring(0, 1).toUpperCase() + month.substring(1));
            mWeek.setText(week.substring(0, 1).toUpperCase() + week.substring(1));

            Locale currentLocale = MidasSettings.getCurrentLocale();
            if (mScheduleEvent.getAllDay()) {
                mTime.setText(mContext.getResources().getString(R.string.all_day));
            } else if (android.text.format.DateFormat.is24HourFormat(mContext)) {
                mTime.setText(event.getBeginTime() + " - " + event.getEndTime());
            } else {
                String timeString = DateUtil.formatScheduleTime(begin, end,
                        android.text.format.DateFormat.is24HourFormat(mContext), currentLocale);
                mTime.setText(timeString);
            }

        } else {
            mTime.setVisibility(View.GONE);
        }

        String location = mScheduleEvent.getLocation();
        // A blank location hides the row and its divider and clears the text, so the empty check
        // near the end of this method sees "".
        if (StringUtils.isNullOrWhiteSpace(location)) {
        	mRowLocationline.setVisibility(View.GONE);
            mRowLocation.setVisibility(View.GONE);
            mLocation.setText("");
            this.checkLocation = false;
        } else {
            checkLocation = true;
            // Only the divider is made visible here; the row itself keeps its inflated visibility.
            if(!MidasSettings.isKitkatGUI())
            mRowLocationline.setVisibility(View.VISIBLE);
            mLocation.setText(location);
        }

        List<String> attendees = mScheduleEvent.getAttendeeNames();

        // A null or empty attendee list hides the row and its divider and clears the text.
        if (attendees == null || attendees.size() == 0) {
            checkParticipants = false;
            mRowParticipantsline.setVisibility(View.GONE);
            mRowParticipants.setVisibility(View.GONE);
            mAttendee.setText("");
        } else {
           
            if(!MidasSettings.isKitkatGUI())
            mRowParticipantsline.setVisibility(View.VISIBLE);

            checkParticipants = true;
            StringBuilder s = new StringBuilder();

            // attendeesSize is the last index: the loop appends every earlier name with ", " and
            // the last is added bare, e.g. Ann, Bo, Cy gives "Ann, Bo, Cy".
            int attendeesSize = attendees.size() - 1;
            for (int i = 0; i < attendeesSize; i++) {
                s.append(attendees.get(i) + ", ");
            }
            s.append(attendees.get(attendeesSize));
            mAttendee.setText(s);
            // Grow the attendee view by one line per 30 characters
            int line_count = mAttendee.getText().length() / 30;
            // Worked example: 65 characters gives 65 / 30 = 2, so the height becomes 65 * 3 = 195
            // px; text under 30 characters keeps the layout height.
            if (line_count > 0) {
                mAttendee.setHeight(participants_line * (line_count + 1));

            }
        }

        // With no attendee text, a missing location sets isloaction and a present one sets
        // isParticipants; when attendees exist neither flag changes.
        if (mAttendee.getText().equals("")) {
            if (mLocation.getText().equals("")) {
                isloaction = true;
            } else {
                isParticipants = true;
            }
        }
    }

	
  
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.schedule_confirm) {
            try {
                if (mActionListener != null) {
                    mActionListener.handleIntent(new Intent("com.belviren.core.internal.dialogmanager.Default"), null);
                }
            } catch (IllegalArgumentException e) {
                
            } catch (Exception e) {
               
            }
        }
    }

    /**
     * Removes the row touch listeners first, so further touches on the card cannot launch the
     * calendar again.
     */
    public void launchSchedule() {
        mRowDate.setOnTouchListener(null);
        mRowTitle.setOnTouchListener(null);
        mRowLocation.setOnTouchListener(null);
        mRowParticipants.setOnTouchListener(null);
       
        Intent intent=new Intent(Intent.ACTION_VIEW);
        
			// isZeroDevice picks the calendar's edit-event screen; other devices get the
			// event-info screen.
			if (MidasSettings.isZeroDevice()) {
				intent.setClassName("com.android.calendar",
						"com.android.calendar.event.EditEventActivity");
			}
			else {
				intent.setClassName("com.android.calendar",
						"com.android.calendar.detail.EventInfoActivity");
			}
        intent.setType("vnd.android.cursor.item/event");
        // The event ID is passed as the data URI, and the extras carry the title and the begin and
        // end times.
        intent.setData(Uri.parse(String.valueOf(mScheduleEvent.getEventID())));
        intent.putExtra("title", mScheduleEvent.getTitle());
        intent.putExtra("beginTime",mScheduleEvent.getBegin());
        intent.putExtra("endTime", mScheduleEvent.getEnd());
        getContext().startActivity(intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
       
        if ((event.getAction() == MotionEvent.ACTION_UP ))
        {
            v.playSoundEffect(SoundEffectConstants.CLICK);
            retire();
            launchSchedule();
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            int viewId = v.getId();
            if (viewId == R.id.schedule_row_date) {
                // The date row gets the popup background back, while the other rows have their
                // background cleared to none.
                mRowDate.setBackgroundResource(R.drawable.voice_talk_screen_custom_popup_01);
            } else if (viewId == R.id.schedule_row_title) {
                // The title row restores the divider below it: none when only the title is shown,
                // the participants divider when attendees exist without a location, and otherwise
                // the location divider.
                if (isloaction) {
                    mRowTitle.setBackgroundResource(0);
                } else if (checkParticipants && !checkLocation) {
                	if(!MidasSettings.isKitkatGUI())
                        mRowParticipantsline.setVisibility(View.VISIBLE);
                    mRowTitle.setBackgroundResource(0);
                } else{
                	if(!MidasSettings.isKitkatGUI())
                    mRowLocationline.setVisibility(View.VISIBLE);
                    mRowTitle.setBackgroundResource(0);
                }

            } else if (viewId == R.id.schedule_row_location) {
                // Without attendees only the location divider returns; otherwise both dividers are
                // shown again.
                if (isParticipants) {
                	if(!MidasSettings.isKitkatGUI())
                    mRowLocationline.setVisibility(View.VISIBLE);
                    mRowLocation.setBackgroundResource(0);
                } else {
                	if(!MidasSettings.isKitkatGUI())
                    mRowLocationline.setVisibility(View.VISIBLE);
                	if(!MidasSettings.isKitkatGUI())
                    mRowParticipantsline.setVisibility(View.VISIBLE);
                    mRowLocation.setBackgroundResource(0);
                }

            } else if (viewId == R.id.schedule_row_participants) {
                mRowParticipants.setBackgroundResource(0);
                if(!MidasSettings.isKitkatGUI())
                mRowParticipantsline.setVisibility(View.VISIBLE);
            }
          
        }

        return true;
    }

    @Override
    public void retire() {
        // Adds no behaviour of its own; onTouch calls it just before launching the calendar.
        super.retire();
    }

    @Override
    public boolean isWidgetReplaceable() {
        return false;
    }

    @Override
    public boolean isTranslated() {
        return false;
    }
}
