package com.belviren.core.internal.dialogmanager;

/**
 * Interface for tracking resume state of dialog manager. If Dialog Management is suspended,
 * {@link ResumeControl#resume()} can be called to resume dialog as if it was never suspended.
 *
 */
public interface ResumeControl {

	/**
	 * Resume Dialog Management as if it was never suspended.
	 */
	public void resume();
}
