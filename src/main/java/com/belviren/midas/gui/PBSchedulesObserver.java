/*
 * Watches a content source for changes and reloads today's schedule events and birthday contacts
 * on a background thread, storing the results in static fields of DialogFragment. The static
 * ConversationActivity.threadVar flag works as a guard. It is cleared before a load starts and set
 * back when the load ends, so changes that arrive during a load start no new thread.
 */
package com.belviren.midas.gui;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.belviren.midas.gui.widgets.ScheduleEventDataHandler;

public class PBSchedulesObserver extends ContentObserver {

	Thread youcansayThread;
	/**
	 * Cursor shared between onChange and the worker thread, and closed by the worker when it
	 * finishes.
	 */
	Cursor cursor;
	private final String TAG = PBSchedulesObserver.class.getSimpleName();
	Context context;

	public PBSchedulesObserver(Handler handler, Context cont) {
		super(handler);
		context = cont;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Log.d(TAG, "onChange() : selfChange=" + selfChange);
		// Set on every change, even when a load is already running.
		ConversationActivity.onChangeSmart = true;
		if (ConversationActivity.threadVar) {
			ConversationActivity.threadVar = false;
			DialogFragment.se = new ScheduleEventDataHandler(context);
			youcansayThread = new Thread(new Task());
			youcansayThread.start();
		}
	}

	/**
	 * Loads today's event instances, reads their details if a cursor came back, then fetches
	 * birthday contacts. threadVar is restored on success and on any exception, so later changes
	 * can start a new load.
	 */
	class Task implements Runnable {
		public void run() {
			try {
				cursor = DialogFragment.se.getTodayInstances();
				if (cursor != null) {
					DialogFragment.se.getEventInfo(cursor);
				}
				// for birthday
				DialogFragment.birthdayList = DialogFragment.se.getContacts();
				ConversationActivity.threadVar = true;
			} catch (Exception e) {
				ConversationActivity.threadVar = true;
				e.printStackTrace();
				Log.d("SmartNotification",
						"Exception Occurred in DialogFragment SmartNotification");
			} finally {
				// Closing in finally releases the cursor even when reading events or contacts
				// throws.
				if (cursor != null)
					cursor.close();
			}
		}
	}
}
