package com.belviren.core.internal.dialogmanager.vvs;

import android.content.Intent;

/**
 * Receives what the user does on a widget, as an intent whose action is one of
 * "com.belviren.core.internal.dialogmanager.Choice / Default / Cancel / BodyChange".
 */
public interface WidgetActionListener {
    void handleIntent(Intent intent, Object data) throws IllegalArgumentException;
}
