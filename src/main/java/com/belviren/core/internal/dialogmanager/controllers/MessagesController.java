package com.belviren.core.internal.dialogmanager.controllers;

import android.content.Intent;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.messages.MessageSenderSummaries;
import com.belviren.core.internal.messages.MessageSenderSummary;
import com.belviren.core.internal.messages.SMSMMSAlert;

import java.util.LinkedList;
import java.util.List;

/**
 * Shows the new messages, one row a sender with its first message and count; a row chosen on the widget is
 * read, with that sender's messages after it.
 */
public class MessagesController extends SafeReaderController {
    private LinkedList<SMSMMSAlert> messageAlertQueue = new LinkedList<SMSMMSAlert>();

    public void setMessageAlertQueue(LinkedList<SMSMMSAlert> alerts) {
        messageAlertQueue = alerts;
    }

    @Override
    protected void readAlerts() {
        if (messageAlertQueue.isEmpty()) {
            noNewMessages();
            return;
        }
        List<MessageSenderSummary> summaries = new MessageSenderSummaries(messageAlertQueue, true).getSummaries();
        showSystemTurn(getString(ResourceIdProvider.string.core_readout_multi_message_withoutaskingmsg_spoken,
                messageAlertQueue.size(), summaries.size()));
        getListener().showWidget(WidgetUtil.WidgetKey.ShowUnreadMessagesWidget, null, summaries, this);
    }

    @Override
    public void handleIntent(Intent intent, Object data) throws IllegalArgumentException {
        long id = intent.getLongExtra("id", -1);
        LinkedList<SMSMMSAlert> chosen = new LinkedList<SMSMMSAlert>();
        for (SMSMMSAlert alert : messageAlertQueue) {
            if (chosen.isEmpty() ? alert.getId() == id && alert.getType().equals(intent.getStringExtra("message_type"))
                    : alert.getSenderName().equals(chosen.getFirst().getSenderName())) {
                chosen.add(alert);
            }
        }
        if (!"com.belviren.core.internal.dialogmanager.Choice".equals(intent.getAction()) || chosen.isEmpty()) {
            super.handleIntent(intent, data);
            return;
        }
        alertQueue = chosen;
        readInNewTurn();
    }
}
