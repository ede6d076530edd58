package com.belviren.core.internal.dialogmanager.actions;

import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.belviren.core.internal.CoreAdapterRegistrar;
import com.belviren.core.internal.CoreAdapter;
import com.belviren.core.internal.dialogmanager.DMAction;
import com.belviren.core.internal.util.MsgUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a text message to each address, through the registered MsgUtil adapter, else the SmsManager.
 */
public class SendMessageAction extends DMAction {
    private List<String> addresses;
    private String message;

    public SendMessageAction addresses(List<String> addresses) {
        this.addresses = addresses;
        return this;
    }

    public SendMessageAction message(String message) {
        this.message = message;
        return this;
    }

    @Override
    protected void execute() {
        if (addresses == null || addresses.isEmpty() || message == null) {
            getListener().actionFail("No address or message");
            return;
        }
        try {
            MsgUtil msgUtil = getMsgUtil();
            SmsManager smsManager = SmsManager.getDefault();
            ArrayList<String> parts = SmsMessage.calculateLength(message, false)[0] > 1
                    ? smsManager.divideMessage(message) : null;
            for (String address : addresses) {
                if (parts == null && msgUtil != null) {
                    msgUtil.sendTextMessage(address, null, message, null, null);
                } else if (parts == null) {
                    smsManager.sendTextMessage(address, null, message, null, null);
                } else if (msgUtil != null) {
                    msgUtil.sendMultipartTextMessage(address, null, parts, null, null);
                } else {
                    smsManager.sendMultipartTextMessage(address, null, parts, null, null);
                }
            }
            getListener().actionSuccess();
        } catch (RuntimeException e) {
            getListener().actionFail(e.getMessage());
        }
    }

    private static MsgUtil getMsgUtil() throws RuntimeException {
        Class<? extends CoreAdapter> adapter = CoreAdapterRegistrar.get(CoreAdapterRegistrar.AdapterList.MsgUtil);
        if (adapter == null) {
            return null;
        }
        try {
            return (MsgUtil) adapter.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + adapter.getName(), e);
        }
    }
}
