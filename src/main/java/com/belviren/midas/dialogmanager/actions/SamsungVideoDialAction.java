/*
 * Starts a video call to the address set through address() when the dialog engine runs the action,
 * writing a usage log entry first.
 */
package com.belviren.midas.dialogmanager.actions;

import android.content.Context;
import android.content.Intent;

import com.belviren.core.internal.dialogmanager.actions.VideoDialAction;
import com.belviren.core.internal.logging.Logger;
import com.belviren.core.internal.phrasespotter.PhraseSpotter;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.DialUtil;
import com.belviren.midas.util.log.PreloadAppLogging;

public class SamsungVideoDialAction extends VideoDialAction
{
	private static final Logger LOG = Logger.getLogger(SamsungVideoDialAction.class);
	private String address;
	Context context = ApplicationAdapter.getInstance().getApplicationContext();

	@Override
	public VideoDialAction address(String address)
	{
		this.address = address;
		return this;
	}

	@Override
	protected void execute()
	{
		PreloadAppLogging.insertLog(context, "com.belviren.midas", "CALL");
		// A null address skips dialing but still reports success, so the dialog flow moves on
		// either way.
		if (this.address != null)
		{
			Intent i = DialUtil.getVideoDialIntent(this.address);

			// Phrase spotting stops before the call activity starts, and success is reported right
			// after startActivity returns.
			PhraseSpotter.getInstance().stopPhraseSpotting();
			LOG.debug("[LatencyCheck] starting call to " + this.address);
			getContext().startActivity(i);
			getListener().actionSuccess();
		}
		else
		{
			getListener().actionSuccess();
		}
	}
}
