/*
 * Starts a voice recorder app as a dialog-manager action and reports the outcome to the action's
 * listener. The caller can set an optional title through the chainable setter, then execute builds
 * the launch intent with getIntent and starts it. The intent targets the first recorder package if
 * it is installed, and otherwise falls back to the second one without checking it.
 */
package com.belviren.midas.dialogmanager.actions;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.dialogmanager.DMAction;
import com.belviren.sdk.internal.util.PackageUtil;
import com.belviren.core.internal.util.StringUtils;

public class RecordVoiceAction extends DMAction {
    private String title;

    /**
     * Returns this so the title can be chained onto the action before it runs.
     */
    public RecordVoiceAction title(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void execute() {
        try {
            getContext().startActivity(getIntent(title));
            getListener().actionSuccess();
        } catch (android.content.ActivityNotFoundException e) {
            getListener().actionFail("Activity could not be found.");
            // After the plain failure text, a localized message from the resource provider is also
            // passed to actionFail.
            String msg = BelvirenAndroidCore.getResourceProvider().getString(ResourceIdProvider.string.core_car_tts_NO_APPMATCH_DEMAND);
            getListener().actionFail(msg);
        }
    }

    public Intent getIntent(String title) {
        Intent intent = new Intent();

        // A blank or whitespace-only title is skipped, so the recorder then gets no "title" extra
        // at all.
        if (title != null && !StringUtils.isNullOrWhiteSpace(title)) {
            intent.putExtra("title", title);
        }
        
        intent.putExtra("android.intent.action.RUN", true);
        // NEW_TASK allows starting from a context that is not an Activity, and
        // RESET_TASK_IF_NEEDED resets an existing recorder task when it is brought forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        if (PackageUtil.isAppInstalled("com.sec.android.app.voicerecorder", 0)) {
            intent.setComponent(new ComponentName("com.sec.android.app.voicerecorder", "com.sec.android.app.voicerecorder.VoiceRecorderMainActivity"));
        } else {
            String packageName = "com.sec.android.app.voicenote";
            String activityClass = "com.sec.android.app.voicenote.main.VNMainActivity";
        	intent.setComponent(new ComponentName(packageName, activityClass));
        }

        
        return intent;
    }
}
