package com.belviren.core.internal.dialogmanager.controllers;

import android.content.Intent;

import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.DMActionFactory;
import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.FieldIds;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.actions.SendMessageAction;
import com.belviren.core.internal.dialogmanager.actions.VoiceDialAction;
import com.belviren.core.internal.dialogmanager.types.MessageType;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.messages.SMSMMSProvider;
import com.belviren.core.internal.nlu.VLActionListParcelable;
import com.belviren.core.internal.safereader.SafeReaderAlert;
import com.belviren.core.internal.settings.DynamicFeatureConfig;
import com.belviren.core.internal.util.AlertReadoutUtil;
import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.VLAction;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Reads new messages aloud one at a time and answers the message being read. It stays the dialog's active
 * controller; a SafereaderReply action (param "Command") then goes to it: "reply" sends the "Message" to the
 * sender, "next" reads the sender's next message, "call" calls the sender, "read" reads the message a widget
 * chose.
 */
public class SafeReaderController extends Controller implements WidgetActionListener {
    /** The sender's messages not read yet, the one being read at the head. */
    protected Queue<? extends SafeReaderAlert> alertQueue = new LinkedList<SafeReaderAlert>();
    protected SafeReaderAlert currentAlert;
    private boolean silentMode;
    private boolean replyMsgMode;

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    /** In reply mode a message is read to be replied to: the prompt offers no call and no next message. */
    public void setReplyMsgMode(boolean replyMsgMode) {
        this.replyMsgMode = replyMsgMode;
    }

    public void setAlertQueue(LinkedList<? extends SafeReaderAlert> alerts) {
        alertQueue = alerts != null ? alerts : new LinkedList<SafeReaderAlert>();
    }

    public void setAlert(SafeReaderAlert alert) {
        if (alert != null) {
            alertQueue = new LinkedList<SafeReaderAlert>(Collections.singletonList(alert));
        }
    }

    /** Without asking what to do next: an incoming message read in silent mode, its sender named first. */
    protected boolean isWithoutAskingMsg() {
        return silentMode;
    }

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        listener.storeState(DialogDataType.ACTIVE_CONTROLLER, this);
        if (!VVSActionKey.SAFEREADER_REPLY.getKey().equals(action.getName())) {
            readAlerts();
            return false;
        }
        String command = VLActionUtil.getParamString(action, "Command", false);
        if (currentAlert == null) {
            noNewMessages();
        } else if ("read".equals(command)) {
            displaySingleMessage(true);
        } else if ("next".equals(command)) {
            alertQueue.poll();
            currentAlert = alertQueue.peek();
            if (currentAlert == null) {
                noNewMessages();
            } else {
                displaySingleMessage(false);
            }
        } else if ("call".equals(command)) {
            // without this controller as listener: the call's success is not a sent reply
            ((VoiceDialAction) DMActionFactory.getInstance(DMActionType.VOICE_DIAL, listener.getActivityContext(), null,
                    listener)).address(currentAlert.getAddress()).queue();
            listener.finishDialog();
        } else {
            String message = VLActionUtil.getParamString(action, "Message", true);
            getAction(DMActionType.SEND_MESSAGE, SendMessageAction.class)
                    .addresses(Collections.singletonList(currentAlert.getAddress())).message(message).queue();
        }
        return false;
    }

    /** Reads the alert (or the first of the alerts) it was given. */
    protected void readAlerts() {
        currentAlert = alertQueue.peek();
        if (currentAlert == null) {
            noNewMessages();
        } else {
            displaySingleMessage(true);
        }
    }

    protected void noNewMessages() {
        showSystemTurn(getString(ResourceIdProvider.string.core_safereader_no_new_messages));
        getListener().finishDialog();
    }

    /** Shows the message being read, marks it read and reads it, then asks what to do with it. */
    protected void displaySingleMessage(boolean initial) {
        MessageType message = AlertReadoutUtil.getMessageTypeFromAlert(currentAlert, true);
        message.setUnreadCount(AlertReadoutUtil.getUnreadCount(alertQueue, 0));
        SMSMMSProvider.getInstance().markAsRead(getListener().getActivityContext(), currentAlert.getId(),
                currentAlert.getType());
        boolean next = !replyMsgMode && AlertReadoutUtil.hasNext(alertQueue, 0);
        ResourceIdProvider.string prompt = isWithoutAskingMsg()
                ? ResourceIdProvider.string.core_readout_single_message_withoutaskingmsg_spoken
                : replyMsgMode || !DynamicFeatureConfig.CALL.isEnabled()
                ? (next ? ResourceIdProvider.string.core_readout_single_message_next_nocall_spoken
                        : ResourceIdProvider.string.core_readout_single_message_nocall_spoken)
                : next ? ResourceIdProvider.string.core_readout_single_message_next_spoken
                : ResourceIdProvider.string.core_readout_single_message_spoken;
        showSystemTurn(null, getString(prompt, isWithoutAskingMsg() ? message.getContactName() + ". " + message.getMessage()
                : message.getMessage()), false,
                BelvirenAndroidCore.getFieldId(FieldIds.VP_CAR_SAFEREADER_READBACKMSG));
        getListener().showWidget(WidgetUtil.WidgetKey.MessageReadback, WidgetDecorator.makeShowMessageBody(), message, this);
    }

    /**
     * A widget's choice comes after its turn: the message now at the head of the queue is read in a new turn,
     * which comes back here.
     */
    protected void readInNewTurn() {
        currentAlert = alertQueue.peek();
        Action read = new Action();
        read.setName(VVSActionKey.SAFEREADER_REPLY.getKey());
        read.addParameter("Command", "read", null);
        DialogFlow.getInstance().handleActionList(
                new VLActionListParcelable(Collections.<VLAction>singletonList(read), null));
    }

    @Override
    public void handleIntent(Intent intent, Object data) throws IllegalArgumentException {
        throwUnknownActionException(intent.getAction());
    }

    @Override
    public void actionSuccess() {
        showSystemTurn(getString(ResourceIdProvider.string.core_safereader_reply_sent));
        getListener().finishDialog();
    }

    @Override
    public void actionFail(String reason) {
        showSystemTurn(getString(ResourceIdProvider.string.core_safereader_reply_not_sent));
    }
}
