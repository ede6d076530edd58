package com.belviren.core.internal.dialogmanager.actions.interfaces;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;

/**
 * Turns a named device setting on or off, with the confirmations to show and speak.
 */
public interface SettingChangeInterface extends ActionInterface {
    SettingChangeInterface name(String name);

    SettingChangeInterface state(String state);

    SettingChangeInterface confirmOn(String confirmOn);

    SettingChangeInterface confirmOff(String confirmOff);

    SettingChangeInterface confirmOnTTS(String confirmOnTTS);

    SettingChangeInterface confirmOffTTS(String confirmOffTTS);

    SettingChangeInterface alreadySet(String alreadySet);

    SettingChangeInterface vvsListener(VVSActionHandlerListener listener);
}
