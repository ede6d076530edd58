package com.belviren.core.internal.safereader;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;

import com.belviren.core.facade.dialogflow.IDialogFlow;
import com.belviren.core.internal.messages.SMSMMSAlert;
import com.belviren.core.internal.messages.SMSMMSProvider;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.ClientSuppliedValues;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches the telephony provider while a dialog flow holds the foreground focus: each SMS or MMS received since then
 * and still unread is handed to it once, to be read aloud, when incoming messages are read out.
 */
public class SafeReaderObserver extends ContentObserver {
    private static SafeReaderObserver instance;

    private final IDialogFlow dialogFlow;
    private final long since = System.currentTimeMillis();
    private final Set<String> handed = new HashSet<String>();

    private SafeReaderObserver(IDialogFlow dialogFlow) {
        super(new Handler(Looper.getMainLooper()));
        this.dialogFlow = dialogFlow;
    }

    private static ContentResolver resolver() {
        return ApplicationAdapter.getInstance().getApplicationContext().getContentResolver();
    }

    /** Watches for the dialog flow that took the focus, in place of any earlier one. */
    public static synchronized void watch(IDialogFlow dialogFlow) {
        unwatch();
        instance = new SafeReaderObserver(dialogFlow);
        resolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true, instance);
        resolver().registerContentObserver(SMSMMSProvider.MMS_URI, true, instance);
    }

    public static synchronized void unwatch() {
        if (instance != null) {
            resolver().unregisterContentObserver(instance);
            instance = null;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        if (!ClientSuppliedValues.shouldIncomingMessagesReadout()) {
            return;
        }
        for (SMSMMSAlert alert : SMSMMSProvider.getInstance().getAllNewAlerts(0)) {
            if (alert.getTimestamp() >= since && handed.add(alert.getType() + alert.getId())) {
                dialogFlow.startSafeReaderFlow(dialogFlow.getFieldID(), alert);
            }
        }
    }
}
