/*
 * Declares custom wakeup phrase handling: training from an audio stream, which may throw
 * IllegalStateException, and enrolling or unenrolling a wakeup text, with results sent to a
 * listener.
 */
package com.belviren.core.api.phrasespotter.enroller;

import com.belviren.core.api.audio.IAudioStream;

public interface ICustomWakeupEnroller {
	void doTraining(IAudioStream mediaForTraining, IWakeupTrainingListener wakeupListener) throws IllegalStateException ;

	void enroll(String wakeupText, IWakeupListener wakeupListener);

	public void unenroll(IWakeupListener wakeupListener);
}
