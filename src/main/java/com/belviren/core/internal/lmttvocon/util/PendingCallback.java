/*
 * Runs a callback once on an Android Handler after a quiet period that reset() restarts, with an
 * optional hard deadline counted from construction. The constructor posts the first run. Each run
 * checks the deadline, then the quiet period, and otherwise reposts itself for whichever remaining
 * time is shorter. Firing or cancel() stops further runs.
 */
package com.belviren.core.internal.lmttvocon.util;

import android.os.Handler;

public class PendingCallback implements Runnable {

	public static final long NEVER_EXPIRE_DELAY = -1L;

	private final long maxCallbackDelayNs;
	private final long startTimeNs;
	private long resetTimeNs;
	private long callbackDelayNs;
	private final Callback callback;
	private final Handler handler;
	private boolean cancelled;

	private static final long NS_IN_MS = 1000000L;

	public PendingCallback(final Handler handler, final Callback callback, final long callbackDelay) {
		this(handler, callback, callbackDelay, NEVER_EXPIRE_DELAY);
	}

	public PendingCallback(final Handler handler, final Callback callback, final long callbackDelay, long maxCallbackDelay) {
		this.handler = handler;
		this.callback = callback;
		this.callbackDelayNs = (callbackDelay * NS_IN_MS);
		// A maxCallbackDelay of -1 stays -1 and means no deadline, while any other value is
		// converted from milliseconds to nanoseconds.
		this.maxCallbackDelayNs = NEVER_EXPIRE_DELAY != maxCallbackDelay ? (maxCallbackDelay * NS_IN_MS) : NEVER_EXPIRE_DELAY ;
		startTimeNs = System.nanoTime();
		this.resetTimeNs = System.nanoTime(); // for 1st call
		handler.postDelayed(this, (callbackDelayNs / NS_IN_MS));
	}

	@Override
	public void run() {
		if (cancelled) {
			handler.removeCallbacks(this);
			return;
		}
		final long curTimeStampNs = System.nanoTime();

		if (NEVER_EXPIRE_DELAY != maxCallbackDelayNs && curTimeStampNs - startTimeNs >= maxCallbackDelayNs) {
			if (null != callback) {
				callback.executeCallback();
				cancelled = true;
			}
		} else if (curTimeStampNs - resetTimeNs >= callbackDelayNs) {
			if (null != callback) {
				callback.executeCallback();
				cancelled = true;
			}
		} else {
			// Sleeps until the quiet period or the deadline runs out, whichever is sooner; with a
			// 1000 ms delay, a reset 400 ms ago and 4600 of 5000 deadline ms gone, this gives
			// min(600, 400) = 400 ms.
			long neededSleep = Math.min(resetTimeNs + callbackDelayNs - curTimeStampNs,
					(NEVER_EXPIRE_DELAY == maxCallbackDelayNs) ? Long.MAX_VALUE : startTimeNs + maxCallbackDelayNs - curTimeStampNs);
			handler.postDelayed(this, neededSleep / NS_IN_MS);
		}
	}

	public void reset() {
		resetTimeNs = System.nanoTime();
	}

	public void cancel() {
		cancelled = true;
		handler.removeCallbacks(this);
	}

	public void updateCallbackDelay(long delay) {
		handler.removeCallbacks(this);
		callbackDelayNs = NS_IN_MS * delay;
		// Calling run() directly re-checks against the last reset time with the new delay, so it
		// fires at once if that much time has already passed and reposts otherwise.
		run();
	}

	public interface Callback {
		void executeCallback();
	}

}
