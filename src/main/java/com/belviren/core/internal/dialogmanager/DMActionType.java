package com.belviren.core.internal.dialogmanager;

/**
 * Device actions that handlers ask for through DMActionFactory; each is mapped to the DMAction class that does it.
 */
public enum DMActionType {
    EXECUTE_INTENT,
    LAUNCH_ACTIVITY,
    OPEN_APP,
    SEND_MESSAGE,
    VOICE_DIAL,
    VIDEO_DIAL,
    LOCATE_CAR,
    NOTIFICATION_CHANGE,
    SAVE_MEMO,
    DELETE_MEMO,
    DELETE_TASK,
    PLAY_MUSIC,
    RECORD_VOICE
}
