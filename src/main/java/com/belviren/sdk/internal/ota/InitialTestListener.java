package com.belviren.sdk.internal.ota;

/**
 * InitialTests event listener interface.
 *
 *
 */
public interface InitialTestListener {
	/**
	 * This method gets called when initialization tests operation completed.
	 */
	public void initializeCompleted();
}
