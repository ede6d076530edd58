/*
 * Declares three fixed wake-up context values: NONE, FOREGROUND and BACKGROUND.
 */
package com.belviren.core.internal.dialogmanager;

public enum WakeUpContext {NONE, FOREGROUND, BACKGROUND}
