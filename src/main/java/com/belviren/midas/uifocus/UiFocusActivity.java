/*
 * Shows a waiting screen while the remote side holds the UI focus, and closes itself once this
 * side gets focus back. onStart waits for focus with a new listener only when the remote side
 * holds it, and finishes at once otherwise. onStop drops that listener and gives the focus up.
 * Tapping the button asks for focus with the same listener and sends a sticky broadcast. The
 * listener finishes the activity when it reports focus gained, and Back starts the application
 * service with a close-application action.
 */
package com.belviren.midas.uifocus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belviren.core.internal.associatedservice.UiFocusManager;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.vlservice.BelvirenApplicationService;
import com.belviren.midas.R;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.ui.VLActivity;

public class UiFocusActivity extends VLActivity implements OnClickListener {

    private UiFocusManager.OnUiFocusChangeListener mFocusListener;
    private ImageView mContinueBtn;

    @Override
    protected void onCreate(Bundle savedInstance) {
        // KitKat GUI is portrait only
        if (MidasSettings.isKitkatGUI())
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstance);

        setContentView(R.layout.ui_focus);

        mContinueBtn = (ImageView) findViewById(R.id.micSvoice);
        // The view with id micSvoice acts as the continue button, and onClick tells it apart by
        // comparing against this reference.
        mContinueBtn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each start makes a fresh listener, so callbacks meant for the listener of an earlier
        // start fail the identity check and are dropped.
        if (UiFocusManager.getInstance().remoteHasUiFocus()) {
            mFocusListener = new OnUiFocusChangeListenerImpl();
            UiFocusManager.getInstance().waitForUiFocus(mFocusListener);
        }
        else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // make the window receive touches again
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    protected void onStop() {

        super.onStop();
        // The field is already null once focus was gained, because the callback clears it, so
        // focus is only abandoned while the activity was still waiting.
        if (mFocusListener != null) {
            mFocusListener = null;
            UiFocusManager.getInstance().abandonUiFocus();
        }
    }

    @Override 
    public void onClick(View v) {
        if (v == mContinueBtn) {
            // The button stays disabled, since nothing in this class enables it again.
            mContinueBtn.setEnabled(false);
            if (mFocusListener != null) {
                UiFocusManager.getInstance().requestUiFocus(mFocusListener);
            }
            // The broadcast goes out even when no listener is waiting and no focus request was
            // made.
            getApplicationContext().sendStickyBroadcast(new Intent("com.belviren.midas.ACTION_UIFOCUS_CHANGED"));
        }
    }

    private class OnUiFocusChangeListenerImpl implements UiFocusManager.OnUiFocusChangeListener {
        @Override
        public void onUiFocusChange(int focus) {
            // ignore callbacks from a listener that is no longer current
            if (UiFocusActivity.this.mFocusListener != this) {
                return;
            }
            switch (focus) {
            case 1: // focus gained
                // The field is cleared before finishing so that the coming onStop does not abandon
                // the focus that was just gained.
                mFocusListener = null;
                finish();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back does not finish this activity; it starts the application service with a
        // close-application action instead.
        exitApp();
    }

    private void exitApp() {
        Intent intent = new Intent(ApplicationAdapter.getInstance().getApplicationContext(),
                BelvirenApplicationService.class);
        intent.setAction("com.belviren.client.app.action.CLOSE_APPLICATION");
        startService(intent);
    }


}
