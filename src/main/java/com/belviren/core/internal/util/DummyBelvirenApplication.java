/*
 * No-op BelvirenApplicationInterface: never reports the app as in foreground and ignores every
 * start request.
 */
package com.belviren.core.internal.util;

public class DummyBelvirenApplication implements BelvirenApplicationInterface {
	public boolean isAppInForeground() {
		return false;
	}

	public void startMainActivity() {
		return;
	}

	/**
	 * closeApplication is ignored.
	 */
	public void startMainService(boolean closeApplication) {
		return;
	}
}
