/*
 * A countdown timer whose only work happens when it expires. At that point, if the control
 * fragment exists, the noise cancellation result is END_nonSPEECH and mini mode is on, it sets the
 * control to idle, sets standardFlag and announces mini mode by TTS.
 */
package com.belviren.midas.gui;

import android.os.CountDownTimer;

import com.samsung.speech.enhance.NoiseCancellationAdapter;
import com.belviren.midas.util.MiniModeUtils;

class CountTimer extends CountDownTimer 
{
	private int END_nonSPEECH = 2;

	public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() 
	{
        // no speech detected in mini mode: return the control to idle
        if(ConversationActivity.controlFragment != null && NoiseCancellationAdapter.getResult() == END_nonSPEECH && MiniModeUtils.isSVoiceMiniMode())
        {    
			ConversationActivity.controlFragment.setToIdle();
            ConversationActivity.controlFragment.standardFlag = true;
            if(MiniModeUtils.isSVoiceMiniMode())
            	ConversationActivity.controlFragment.announceTTSMiniMode();                 
        }
	}
 
	@Override
	public void onTick(long millisUntilFinished) 
	{
	}
}
