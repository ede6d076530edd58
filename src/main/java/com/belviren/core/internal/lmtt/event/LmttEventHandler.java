/*
 * Turns client lifecycle events into start requests for the LMTT service through LmttServiceBase.
 * Those requests cover TOS acceptance, language and setting changes, UI shown, app launch, boot
 * and user utterances. Most handlers return early unless the "tos_accepted" setting is true. An
 * associated-service process only sends heartbeats or does nothing. Among MDSO nodes, the master
 * starts the service itself, while other nodes forward a named event that the master replays in
 * onSlaveEvent. Setting changes on non-master nodes are copied to the master, and version keys on
 * the master force a full re-upload when they rise.
 */
package com.belviren.core.internal.lmtt.event;

import android.content.Context;
import android.os.Bundle;

import com.belviren.core.facade.lmtt.ILmttClientEventHandler;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.lmtt.LmttServiceBase;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.ClientSuppliedValues;

public final class LmttEventHandler implements ILmttClientEventHandler {
    /**
     * Event names passed to InternalMdsoUtils.sendEventToMaster and matched again by the master in
     * onSlaveEvent.
     */
    public static final String EVENT_APP_LAUNCHED = "app_launched";

    public static final String EVENT_TOS_ACCEPTED = "tos_accepted";

    public static final String EVENT_USER_UTT = "user_utt";

    private static LmttEventHandler smInstance = null;

    /**
     * Created on first call and reused on every later call.
     */
    public static LmttEventHandler getInstance() {
        if (smInstance == null) {
            smInstance = new LmttEventHandler();
        }
        return smInstance;
    }

    @Override
    public void onTosAccepted() {
        if (isTosAccepted() == false) {
            return;
        }

        if (BelvirenAndroidCore.isAssociatedService()) {
            return;
        }

        // The role check runs first so that a node it promotes is seen as master by the isMaster
        // test just below and sends the update itself.
        performRoleCheck();

        if (InternalMdsoUtils.isMaster()) {
            sendLmttUpdate(true, true);
        } else {
            InternalMdsoUtils.sendEventToMaster(EVENT_TOS_ACCEPTED);
        }
    }

    @Override
    public void onLanguageChanged() {
        if (isTosAccepted() == false) {
            return;
        }

        if (BelvirenAndroidCore.isAssociatedService()) {
            return;
        }

        // Only MDSO applications push the new language to the other nodes; the service is not
        // started here.
        if (ClientSuppliedValues.isMdsoApplication()) {
            String language = Settings.getLanguageApplication();
            InternalMdsoUtils.setLanguageToAllNodes(language);
        }
    }

    @Override
    public void onUiShown() {
        if (isTosAccepted() == false) {
            return;
        }

        if (BelvirenAndroidCore.isAssociatedService()) {
            return;
        }

        if (!ClientSuppliedValues.isMdsoApplication()) {
            return;
        }

        // An update is sent only when this call promoted the node to master; a node that was
        // already master, or one that found another master, sends nothing.
        if (performRoleCheck()) {
            sendLmttUpdate(true, true);
        }
    }

    @Override
    public void onAppLaunched() {
        if (isTosAccepted() == false) {
            return;
        }

        if (BelvirenAndroidCore.isAssociatedService()) {
            // Associated services only report a heartbeat; the flag is true for app launch and
            // false for user utterances in onUserUtt.
            LmttServiceBase.sendHeartBeat(true);
        } else if (InternalMdsoUtils.isMaster()) {
            if (useFgLmttService()) {
                sendLmttUpdate(false, false);
            }
        } else {
            InternalMdsoUtils.sendEventToMaster(EVENT_APP_LAUNCHED);
        }
    }

    /**
     * Runs without the TOS check. A non-master adopts the master's language, and a null result
     * leaves the local language setting unchanged.
     */
    public void onCoreInitialization() {
        if (BelvirenAndroidCore.isAssociatedService()) {
            return;
        }

        if (InternalMdsoUtils.isMaster() == false) {
            String masterLanguage = InternalMdsoUtils.getMasterLanguage();

            if (masterLanguage != null) {
                Context context = ApplicationAdapter.getInstance().getApplicationContext();
                Settings.setLanguageApplication(masterLanguage, context);
            }
        }
    }

    public void onBootCompleted() {
        if (isTosAccepted() == false) {
            return;
        }

        if (BelvirenAndroidCore.isAssociatedService()) {
            return;
        }

        if (InternalMdsoUtils.isMaster() == false) {
            return;
        }

        if (useFgLmttService()) {
            return;
        }

        startBgLmttService();
    }

    public void onUserUtt() {
        if (isTosAccepted() == false) {
            return;
        }

        if (BelvirenAndroidCore.isAssociatedService()) {
            LmttServiceBase.sendHeartBeat(false);
        } else if (InternalMdsoUtils.isMaster()) {
            resetInactivity();
        } else {
            InternalMdsoUtils.sendEventToMaster(EVENT_USER_UTT);
        }
    }

    /**
     * A null key is ignored. "language" on the master triggers a language update, and keys
     * starting with "lmtt" or "LMTT" are split by prefix or exact name below; any other key does
     * nothing.
     */
    public void onSettingChanged(final String key) {
        if (key == null) {
            return;
        }

        if (BelvirenAndroidCore.isAssociatedService()) {
            return;
        }

        if ("language".equals(key)) {
            if (InternalMdsoUtils.isMaster()) {
                sendLmttLanguageUpdate();
            }
        } else if (key.startsWith("lmtt") || key.startsWith("LMTT")) {
            // A non-master mirrors the boolean (defaulting to true when unset) into the master's
            // settings, while the master reinitialises the background service instead.
            if (key.startsWith("lmtt.enable.")) {
                if (InternalMdsoUtils.isMaster() == false) {
                    boolean boolVal = Settings.getBoolean(key, true);
                    InternalMdsoUtils.setMasterSetting(key, boolVal);
                } else if (useFgLmttService() == false) {
                    reinitBgLmttService();
                }
            } else if (key.startsWith("lmtt.update.version") && (!key.endsWith(".previous"))) {
                if (InternalMdsoUtils.isMaster() == false) {
                    int intVal = Settings.getInt(key, -1);
                    InternalMdsoUtils.setMasterSetting(key, intVal);
                } else {
                    String previousKey = key + ".previous";
                    int previousValue = Settings.getInt(previousKey, -1);
                    int newValue = Settings.getInt(key, -1);

                    // No config update received yet: only record the current version.
                    if (Settings.getLong("appstate.config_update_count", 0L) == 0L) {
                        Settings.setInt(previousKey, newValue);
                    } else {
                        if (newValue > previousValue) {
                            Settings.setInt(previousKey, newValue);

                            // A key with a sub-type limits the update to that LMTT type only.
                            String lmttSubType = null;

                            // For "lmtt.update.version.contact", the +1 skips the dot and gives
                            // "contact". The bare key leaves the sub-type null, so every type is
                            // cleared and re-uploaded.
                            if (key.length() > "lmtt.update.version".length()) {
                                // The sub-type is the value after the "."
                                lmttSubType = key.substring("lmtt.update.version".length() + 1);
                            }

                            forceFullLmttUpdate(lmttSubType);
                        }
                    }
                }
            } else if (key.equals("LMTT_HOST_NAME")) {
                if (InternalMdsoUtils.isMaster() == false) {
                    String stringVal = Settings.getString(key, null);

                    if (stringVal != null) {
                        InternalMdsoUtils.setMasterSetting(key, stringVal);
                    }
                }
            } else if ((key.equals("lmtt.chunk_delay_ms") ||
                        key.equals("lmtt.chunk_retries") ||
                        key.equals("lmtt.chunk_retry_delay_ms") ||
                        key.equals("lmtt.chunk_size") ||
                        key.equals("lmtt.client_shield_duration_mins") ||
                        key.equals("lmtt.no_activity_shutdown_period_mins") ||
                        key.equals("lmtt.task_retries"))) {
                // A value of -1 means the setting is absent and is not forwarded to the master.
                if (InternalMdsoUtils.isMaster() == false) {
                    int intVal = Settings.getInt(key, -1);

                    if (intVal != -1) {
                        InternalMdsoUtils.setMasterSetting(key, intVal);
                    }
                }
            }
        }
    }

    public void onUserDataCleared() {
        // Stops the service unconditionally, with no TOS, role or associated-service check.
        LmttServiceBase.stopLmttService();
    }

    /**
     * The master replays events forwarded by other nodes, and unknown event names are ignored.
     * TOS_ACCEPTED either sends an immediate update or, on the background path, only resets
     * inactivity.
     */
    public void onSlaveEvent(String eventName) {
        if (isTosAccepted() == false) {
            return;
        }

        if (BelvirenAndroidCore.isAssociatedService()) {
            return;
        }

        if (InternalMdsoUtils.isMaster() == false) {
            return;
        }

        if (EVENT_APP_LAUNCHED.equals(eventName)) {
            if (useFgLmttService()) {
                sendLmttUpdate(false, false);
            }
        } else if (EVENT_TOS_ACCEPTED.equals(eventName)) {
            if (useFgLmttService()) {
                sendLmttUpdate(true, true);
            } else {
                resetInactivity();
            }
        } else if (EVENT_USER_UTT.equals(eventName)) {
            resetInactivity();
        }
    }

    /**
     * Returns true only when this call made the node master. It returns false if the node already
     * was master or another master exists.
     */
    private boolean performRoleCheck() {
        boolean becameMaster = false;

        if (InternalMdsoUtils.isMaster() == false && InternalMdsoUtils.otherMasterExists() == false) {
            InternalMdsoUtils.becomeMaster();
            becameMaster = true;
        }

        return becameMaster;
    }

    private static boolean isTosAccepted() {
        return Settings.getBoolean("tos_accepted", false);
    }

    /**
     * Returns the constant true, which selects the foreground-service branches in the handlers
     * above.
     */
    private static boolean useFgLmttService() {
        return true;
    }

    private static void startBgLmttService() {
        // A null action with no inactivity reset and no extras.
        LmttServiceBase.startLmttService(null, false, null);
    }

    private static void reinitBgLmttService() {
        LmttServiceBase.startLmttService("com.belviren.lmtt.action.REINITIALIZE", false, null);
    }

    private static void sendLmttLanguageUpdate() {
        Bundle extras = new Bundle();
        extras.putBoolean("com.belviren.lmtt.extra.SKIP_DELAY", true);

        LmttServiceBase.startLmttService("com.belviren.lmtt.action.LANGUAGE_CHANGE", false, extras);
    }

    /**
     * The null action with the reset flag set only restarts the inactivity period and asks for no
     * upload.
     */
    private static void resetInactivity() {
        LmttServiceBase.startLmttService(null, true, null);
    }

    /**
     * resetInactivity is passed straight to startLmttService, and skipDelay becomes the SKIP_DELAY
     * extra.
     */
    private static void sendLmttUpdate(boolean resetInactivity, boolean skipDelay) {
        Bundle extras = new Bundle();
        extras.putBoolean("com.belviren.lmtt.extra.SKIP_DELAY", skipDelay);

        LmttServiceBase.startLmttService("com.belviren.lmtt.action.SEND_UPDATE", resetInactivity, extras);
    }

    /**
     * CLEAR_LMTT makes the update start from scratch. The type extra is set only when given, so a
     * null type means every type.
     */
    private static void forceFullLmttUpdate(final String type) {
        Bundle extras = new Bundle();
        extras.putBoolean("com.belviren.lmtt.extra.CLEAR_LMTT", true);

        if (type != null) {
            extras.putString("com.belviren.lmtt.extra.LMTT_TYPE", type);
        }

        LmttServiceBase.startLmttService("com.belviren.lmtt.action.SEND_UPDATE", false, extras);
    }
}
