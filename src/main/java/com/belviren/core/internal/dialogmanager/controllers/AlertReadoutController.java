package com.belviren.core.internal.dialogmanager.controllers;

import android.content.Intent;

import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.dialogmanager.FieldIds;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.types.MessageReadoutType;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.messages.SMSMMSAlert;
import com.belviren.core.internal.util.AlertReadoutUtil;
import com.belviren.core.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Reads out the new messages by sender: one sender's messages are read in turn; with several senders it says
 * how many messages came from how many senders and shows them, and the user chooses one (by name, or a row).
 */
public class AlertReadoutController extends SafeReaderController {
    protected HashMap<String, MessageReadoutType> senderQueue;
    protected List<MessageReadoutType> senderList;
    private String currentContactSearch;

    public void setSenderQueue(HashMap<String, MessageReadoutType> senderQueue) {
        this.senderQueue = senderQueue;
    }

    /** The contact the user asked for the messages of, if any. */
    public void setCurrentContactSearch(String contactName) {
        currentContactSearch = contactName;
    }

    @Override
    protected void readAlerts() {
        senderList = senderQueue == null ? new ArrayList<MessageReadoutType>()
                : new ArrayList<MessageReadoutType>(senderQueue.values());
        if (senderList.size() == 1) {
            readSender(senderList.get(0));
            displaySingleMessage(true);
        } else if (senderList.size() > 1) {
            displayMultipleSenders();
        } else {
            noNewMessages();
        }
    }

    @Override
    protected void noNewMessages() {
        if (StringUtils.isNullOrWhiteSpace(currentContactSearch)) {
            super.noNewMessages();
        } else {
            showSystemTurn(getString(ResourceIdProvider.string.core_safereader_no_new_messages_from, currentContactSearch));
            getListener().finishDialog();
        }
    }

    private void readSender(MessageReadoutType sender) {
        alertQueue = new LinkedList<SMSMMSAlert>(sender.getMessagesFromSender());
        currentAlert = alertQueue.peek();
    }

    protected void displayMultipleSenders() {
        showSystemTurn(null, getString(ResourceIdProvider.string.core_readout_multi_message_withoutaskingmsg_spoken,
                AlertReadoutUtil.getTotalMessagesFromSenderQueue(senderQueue), senderList.size()), false,
                BelvirenAndroidCore.getFieldId(FieldIds.VP_CAR_READBACK_SENDERCHOOSE));
        getListener().showWidget(WidgetUtil.WidgetKey.MultipleSenderMessageReadoutWidget,
                WidgetDecorator.makeShowMessageBody(), senderList, this);
    }

    /** "новое сообщение", "новых сообщения" or "новых сообщений", as the number asks in Russian. */
    protected String getPhraseNewMessagesRussian(int count) {
        if (count % 10 == 1 && count % 100 != 11) {
            return "новое сообщение";
        }
        return count % 10 >= 2 && count % 10 <= 4 && (count % 100 < 12 || count % 100 > 14)
                ? "новых сообщения" : "новых сообщений";
    }

    /** A sender chosen on the widget (its row in "id") is read. */
    @Override
    public void handleIntent(Intent intent, Object data) throws IllegalArgumentException {
        int position = intent.getIntExtra("id", -1);
        if (!"com.belviren.core.internal.dialogmanager.Choice".equals(intent.getAction()) || senderList == null
                || position < 0 || position >= senderList.size()) {
            super.handleIntent(intent, data);
            return;
        }
        readSender(senderList.get(position));
        readInNewTurn();
    }
}
