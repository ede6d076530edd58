package com.belviren.midas.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belviren.core.internal.settings.VoicePrompt;
import com.belviren.midas.R;

/**
 * Asks the user, on the screen, to confirm turning the voice prompt on or off by hand.
 */
public class VoicePromptUserConfirmation implements VoicePrompt.ConfirmationDelegate {
    private final Activity activity;

    public VoicePromptUserConfirmation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void confirm(boolean newSetting, final Runnable change) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(newSetting ? R.string.voice_prompt_confirm_on : R.string.voice_prompt_confirm_off)
                .setPositiveButton(R.string.voice_prompt_confirmation_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        change.run();
                    }
                })
                .setNegativeButton(R.string.voice_prompt_confirmation_cancel, null)
                .show();
    }
}
