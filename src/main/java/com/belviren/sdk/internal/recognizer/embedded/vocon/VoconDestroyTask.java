/*
 * A release task that is typed as DESTROY and reports to a destroy listener. Success and failure
 * both end in onDestroyed, so the caller hears back either way.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

public class VoconDestroyTask extends VoconReleaseTask
{
	private final VoconDestroyListener listener;

	protected VoconDestroyTask(VoconTaskContext taskContext, VoconReleaseTask.Callback callback, VoconDestroyListener listener)
	{
		super(taskContext, callback);

		this.listener = listener;
	}

	@Override
	protected VoconTaskType getType()
	{
		return VoconTaskType.DESTROY;
	}

	@Override
	protected void notifyListenerExecutionSuccess()
	{
		if (listener != null)
		{
			listener.onDestroyed();
		}
	}

	@Override
	protected void notifyListenerExecutionFailed()
	{
		if (listener != null)
		{
			listener.onDestroyed();
		}
	}

	@Override
	protected void notifyListenerExecutionCancelled()
	{
		// destroy() empties the queue and then posts this task, so a cancellation here is treated
		// as an error.
		throw new IllegalStateException("Destroy should not be cancelled");
	}

}
