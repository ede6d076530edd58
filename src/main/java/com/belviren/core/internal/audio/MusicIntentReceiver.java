package com.belviren.core.internal.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.BelvirenApplicationInterface;

/**
 * The headset's media button (registered by {@link RemoteControlManager}): a press starts a dialog turn, opening the
 * app first when it is in the background.
 */
public class MusicIntentReceiver extends BroadcastReceiver {
    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                BelvirenApplicationInterface app = ApplicationAdapter.getInstance().getBelvirenApp();
                if (app != null && !app.isAppInForeground()) {
                    app.startMainActivity();
                } else {
                    DialogFlow.getInstance().startUserFlow((com.belviren.core.api.audio.IAudioStream) null);
                }
                break;
            default:
                break;
        }
    }
}
