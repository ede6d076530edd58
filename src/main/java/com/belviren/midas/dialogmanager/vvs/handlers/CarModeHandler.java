/*
 * Handles a voice action that turns car mode on or off, tracked in the system setting
 * "car_mode_on" where 1 means on. executeAction first checks that a car mode app exists, then
 * reads "confirmOn": turning off writes 0 at once, while turning on queues a launch of the app's
 * disclaimer activity and 1 is written only later in actionSuccess. mContext is captured in
 * executeAction and reused by the other methods, so executeAction must run before actionSuccess.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import android.content.Context;
import android.provider.Settings;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.LaunchActivityAction;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.midas.R;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.sdk.recognition.VLAction;

public class CarModeHandler extends VVSActionHandler{
    private Context mContext;
    private String packageName = ClientSuppliedValues.getCarModePackageName();
    /**
     * Fixed when the handler is constructed from the client-supplied package name, so package p
     * gives p.firstaccess.DisclaimerActivity.
     */
    private String activityName = packageName + ".firstaccess.DisclaimerActivity";
    private LaunchActivityAction enableCarModeAppAction = null;

    public CarModeHandler() {
    }

    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        if (!MidasSettings.hasCarModeApp()) {
            String errorMsg = listener.getActivityContext().getString(R.string.core_car_tts_NO_APPMATCH_DEMAND);
            listener.showBelvirenTextAndTTS(errorMsg, errorMsg);
        } else {
            String confirm = action.getParamValue("confirmOn");
            boolean executeCommant = false;
            // Must be set before isCarModeEnabled or disableCarModeApp runs, since both reach the
            // content resolver through mContext.
            mContext = listener.getActivityContext();
            // Cleared on each call so that a launch action built by an earlier command is not
            // queued again.
            enableCarModeAppAction = null;
            String errMsg = "";
            if (confirm.equals("on")) {
                if (isCarModeEnabled()) {
                    errMsg = getString(ResourceIdProvider.string.core_car_already_enable);
                } else {
                    errMsg = getString(ResourceIdProvider.string.core_car_enable);
                    enableCarModeAppAction = getEnableCarModeAction();
                }
            } else if (confirm.equals("off")){
                if (!isCarModeEnabled()) {
                    errMsg = getString(ResourceIdProvider.string.core_car_already_disable);
                    executeCommant = true;
                } else {
                    errMsg = getString(ResourceIdProvider.string.core_car_disable);
                    disableCarModeApp();
                }
            } else {
                if (!isCarModeEnabled()) {
                    errMsg = getString(ResourceIdProvider.string.core_car_enable);
                    enableCarModeAppAction = getEnableCarModeAction();
                }
                else {
                    errMsg = getString(ResourceIdProvider.string.core_car_disable);
                    disableCarModeApp();
                }
            }

            // Only the off-when-already-off branch sets this flag, so that is the only message
            // spoken here; the other branches compute errMsg without showing it.
            if (executeCommant)
                getListener().showBelvirenTextAndTTS(errMsg, errMsg);
            if (enableCarModeAppAction != null)
                enableCarModeAppAction.queue();
       }
       // Every path returns false, including the one that queues the launch.
       return false;
    }

    private LaunchActivityAction getEnableCarModeAction(){
        LaunchActivityAction action = getAction(DMActionType.LAUNCH_ACTIVITY, LaunchActivityAction.class);
        action = action.enclosingPackage(packageName).activity(activityName);
        return action;
    }

    private void disableCarModeApp(){
        android.provider.Settings.System.putInt(mContext.getContentResolver(), "car_mode_on", 0);
    }

    @Override
    public void actionSuccess() {
        // Car mode is marked on only here, not when the launch is queued; this relies on mContext
        // from the last executeAction call.
        android.provider.Settings.System.putInt(mContext.getContentResolver(), "car_mode_on", 1);
        super.actionSuccess();
    }

    private boolean isCarModeEnabled() {
        int cMode = 0;
        try {
            // A missing setting counts as off, and only an exact 1 counts as on, so a stored 2
            // returns false.
            cMode = android.provider.Settings.System.getInt(mContext.getContentResolver(), "car_mode_on");
        } catch (Settings.SettingNotFoundException ex) {
            return false;
        }
        if (cMode == 1) {
            return true;
        } else {
            return false;
        }
    }

}
