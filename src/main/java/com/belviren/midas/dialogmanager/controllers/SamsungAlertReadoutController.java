/*
 * Presents incoming SMS/MMS alerts for voice readout, either as a multi-sender summary or as one
 * message read back with a spoken prompt and a widget. handleIntent stores the message position
 * from the intent before delegating to the parent. displaySingleMessage uses that position with
 * alertQueue to work out whether another message follows and how many are unread. It then hands
 * off to the initial or non-initial helper, which read the isDialingEnabled flag it has just set.
 * Both helpers pick a prompt, mark the alert read, then speak and show the MessageReadback widget.
 */
package com.belviren.midas.dialogmanager.controllers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.dialogmanager.FieldIds;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.controllers.AlertReadoutController;
import com.belviren.core.internal.dialogmanager.types.MessageReadoutType;
import com.belviren.core.internal.dialogmanager.types.MessageType;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.messages.SMSMMSAlert;
import com.belviren.core.internal.messages.SMSMMSProvider;
import com.belviren.core.internal.settings.DynamicFeatureConfig;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.AlertReadoutUtil;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.core.internal.util.OrdinalUtil;
import com.belviren.core.internal.util.StringUtils;

import java.util.List;

public class SamsungAlertReadoutController extends AlertReadoutController {
	private static final String TAG = SamsungAlertReadoutController.class.getSimpleName();
	
	private boolean isDialingEnabled;    
	/**
	 * Position taken from the intent's "id" extra, or -1 when that extra is absent; it is the
	 * index passed to AlertReadoutUtil.hasNext and getUnreadCount.
	 */
	private int messagePosition;    
	@Override
    protected void displayMultipleSenders() {
		
        // When senderList is null or empty, nothing is spoken or shown.
        if (senderList != null && !senderList.isEmpty()) {
            WidgetDecorator deco = WidgetDecorator.makeShowMessageBody();
            String spokenMultiSenderText;
            // The message count comes from the whole senderQueue, while senderList.size() gives
            // the sender count. For example, 5 messages from 2 senders fill the prompt's first two
            // arguments with 5 and 2.
            int totalMessages = AlertReadoutUtil.getTotalMessagesFromSenderQueue(senderQueue);
            // Only the Russian text gets a third argument, a phrase built from the message count,
            // so the wording can follow that number.
            if (Settings.getLanguageApplication().equals(Settings.LANGUAGE_RU_RU)) {
            	spokenMultiSenderText = getString(ResourceIdProvider.string.core_readout_multi_message_withoutaskingmsg_spoken, totalMessages, senderList.size(),
                        getPhraseNewMessagesRussian(totalMessages));
            } else {
            	
            	spokenMultiSenderText = getString(ResourceIdProvider.string.core_readout_multi_message_withoutaskingmsg_spoken, totalMessages, senderList.size());
            }
            getListener().setFieldId(BelvirenAndroidCore.getFieldId(FieldIds.VP_CAR_READBACK_SENDERCHOOSE));
            getListener().setFieldId(BelvirenAndroidCore.getFieldId(FieldIds.VP_CAR_READBACK_SENDERCHOOSE));
            showSystemTurn(null, spokenMultiSenderText, false, null);

            // The widget gets only the senders on the current list page, although the spoken
            // totals cover the full list.
            List<MessageReadoutType> pageSenderList = OrdinalUtil.getListControlData(getListener())
                    .filterElementsForCurrentPage(senderList);
            getListener().showWidget(WidgetUtil.WidgetKey.MultipleSenderMessageReadoutWidget, deco, pageSenderList, this);
        }
    }
	
	@Override
    public void handleIntent(Intent intent, Object data) throws IllegalArgumentException {
		// Stored before delegating to the parent, so the position is already set when the parent's
		// handling runs.
		messagePosition = intent.getIntExtra("id", -1);
		Log.d(TAG, "handleIntent : " + messagePosition);
		super.handleIntent(intent, data);
	}
	
	 
	@Override    
	protected void displaySingleMessage(boolean initial) {
		Log.d(TAG, "SamsungAlertReadoutController::displaySingleMessage");
		// Re-read on every call, and both helpers below rely on this value rather than querying
		// the feature themselves.
		isDialingEnabled = DynamicFeatureConfig.CALL.isEnabled();
		
		// Does nothing when there is no current alert or when the alert is not SMS/MMS.
		if (currentAlert != null && AlertReadoutUtil.isSMSMMSAlert(currentAlert)) 
		{
			boolean hasNext = false;
			int unreadCount = 0;
			SMSMMSAlert message = (SMSMMSAlert)currentAlert;
			Log.d(TAG, "displaySingleMessage :  id = " + message.getId() +  ", type = " + message.getType()  +
							", body = " + (!message.getBody().isEmpty() && message.getBody().length() != 0 ? "not empty" : "empty"));
			// Without a queue, hasNext stays false and unreadCount stays 0, so the non-initial
			// path uses the last-message prompts.
			if(alertQueue != null && !alertQueue.isEmpty()) {	 
				hasNext = AlertReadoutUtil.hasNext(alertQueue, messagePosition);
				unreadCount = AlertReadoutUtil.getUnreadCount(alertQueue, messagePosition);
			}
			// The unread count is attached to the MessageType that feeds both the prompt text and
			// the widget.
			MessageType mtForWidget = (AlertReadoutUtil.getMessageTypeFromAlert(currentAlert, true));
			mtForWidget.setUnreadCount(unreadCount);
			if(initial){
				displayInitialSingleMessage(message, mtForWidget);
			} else {				
				displayNonInitialSingleMessage(hasNext, mtForWidget); 				
			}
		}
	} 
	
	
	private void displayInitialSingleMessage(SMSMMSAlert message, MessageType mtForWidget)
	{
		Log.d(TAG, "SamsungAlertReadoutController::displayInitialSingleMessage");
        WidgetDecorator deco = WidgetDecorator.makeShowMessageBody();
        String spokenSingleText ;
       
        String name = StringUtils.formatPhoneNumberForTTS(message.getSenderName()); 
        StringUtils.formatNameForTTS(name);

        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        // The alert is marked read before the prompt is spoken.
        SMSMMSProvider.getInstance().markAsRead(context, currentAlert.getId(), currentAlert.getType());  
		
        // The prompt is chosen from four strings by two tests: whether calling is enabled and
        // whether isWithoutAskingMsg() holds. The initial message always uses the "next" wording
        // when calling is on.
        if(isDialingEnabled){
        	if(!isWithoutAskingMsg()){
        		spokenSingleText = getString( ResourceIdProvider.string.core_readout_single_message_next_spoken, mtForWidget.getMessage());
        	} else {
        		spokenSingleText = getString(ResourceIdProvider.string.core_readout_single_message_next_withoutaskingmsg_spoken, mtForWidget.getMessage());
        	}
        } else {
        	if(!isWithoutAskingMsg()){
        		spokenSingleText = getString( ResourceIdProvider.string.core_readout_single_message_next_nocall_spoken, mtForWidget.getMessage());
        	} else {
        		spokenSingleText = getString(ResourceIdProvider.string.core_readout_single_message_initial_nocall_withoutaskingmsg_spoken, mtForWidget.getMessage());
        	}
        }
        getListener().setFieldId(BelvirenAndroidCore.getFieldId(FieldIds.VP_CAR_SAFEREADER_READBACKMSG));
        // There are three ways to output the prompt. With driving mode off, it goes out as a
        // system turn. With driving mode on and TalkBack on, ttsAnyway speaks it without starting
        // recognition. Otherwise tts speaks it and startReco then starts listening.
        if (!ClientSuppliedValues.isPhoneDrivingModeEnabled()) {   
            showSystemTurn(null, spokenSingleText, false, null);
        } else if (ClientSuppliedValues.isTalkbackOn()) { 
                getListener().ttsAnyway(spokenSingleText);
            } else {
                getListener().tts(spokenSingleText);
                getListener().startReco();
            }
        // The widget is shown after output starts, whichever of the three ways was taken.
        getListener().showWidget(WidgetUtil.WidgetKey.MessageReadback, deco, mtForWidget, this);
	}
	
	private void displayNonInitialSingleMessage(boolean hasNext, MessageType mtForWidget)
	{
		Log.d(TAG, "SamsungAlertReadoutController::displayNonInitialSingleMessage");
		 WidgetDecorator deco = WidgetDecorator.makeShowMessageBody();
         String spokenSingleText;         
        
	    // When another message follows, the "next" prompts are used; otherwise the final-message
	    // prompts are used. Each branch splits again on dialing and isWithoutAskingMsg().
	    if (hasNext) {
	    	if(isDialingEnabled){
	    		if(!isWithoutAskingMsg()){
	    			spokenSingleText = getString( ResourceIdProvider.string.core_readout_single_message_next_spoken, mtForWidget.getMessage());
	    		} else {
	    			spokenSingleText = getString(ResourceIdProvider.string.core_readout_single_message_next_withoutaskingmsg_spoken, mtForWidget.getMessage());
	    		}
	    	} else {
	    		if(!isWithoutAskingMsg()){
	    			spokenSingleText = getString( ResourceIdProvider.string.core_readout_single_message_next_nocall_spoken, mtForWidget.getMessage());
	    		} else {
	    			spokenSingleText = getString(ResourceIdProvider.string.core_readout_single_message_nocall_withoutaskingmsg_spoken, mtForWidget.getMessage());
	    		}
	    	}   
    	 } else {
        	if(isDialingEnabled){
        		if(!isWithoutAskingMsg()){
        			spokenSingleText = getString( ResourceIdProvider.string.core_readout_single_message_spoken, mtForWidget.getMessage());
        		} else {
        			spokenSingleText = getString( ResourceIdProvider.string.core_readout_single_message_withoutaskingmsg_spoken, mtForWidget.getMessage());
        		}
        	} else {
        		if(!isWithoutAskingMsg()){
        			spokenSingleText = getString( ResourceIdProvider.string.core_readout_single_message_nocall_spoken, mtForWidget.getMessage());
        		} else {
        			spokenSingleText = getString(ResourceIdProvider.string.core_readout_single_message_nocall_withoutaskingmsg_spoken, mtForWidget.getMessage());
        		}
        	} 
    	}  
        // Unlike the initial path, the alert is marked read here only after the prompt text has
        // been chosen.
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        SMSMMSProvider.getInstance().markAsRead(context, currentAlert.getId(), currentAlert.getType());
        getListener().setFieldId(BelvirenAndroidCore.getFieldId(FieldIds.VP_CAR_SAFEREADER_READBACKMSG));
        // Same three-way output as the initial path: a system turn, ttsAnyway under TalkBack, or
        // tts followed by startReco.
        if (!ClientSuppliedValues.isPhoneDrivingModeEnabled()) {        	
            showSystemTurn(null, spokenSingleText, false, null);        	
        } else if (ClientSuppliedValues.isTalkbackOn()) {            	
            getListener().ttsAnyway(spokenSingleText);        	
        } else {        	
            getListener().tts(spokenSingleText);        	
            getListener().startReco();        	
        }        
        getListener().showWidget(WidgetUtil.WidgetKey.MessageReadback, deco, mtForWidget, this);    
    }   
}
