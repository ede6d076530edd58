/*
 * Groups a queue of SMS/MMS alerts into per-sender line items, each holding one alert and a count.
 * The collapsing constructor walks the queue in iteration order. With collapse on, each alert is
 * matched against existing items by exact sender-name equality and increments that item's count;
 * otherwise it appends a new item with count 1. Example: alerts from A, B, A give [A:2, B:1]
 * collapsed, three items of count 1 otherwise.
 */
package com.belviren.core.internal.messages;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class MessageSenderSummaries {
	private LinkedList<MessageSenderSummary> summaries;

	public MessageSenderSummaries() {
		summaries = new LinkedList<MessageSenderSummary>();
	}

	public MessageSenderSummaries(Queue<SMSMMSAlert> alertQueue, boolean collapse) {
		summaries = new LinkedList<MessageSenderSummary>();
		for (Iterator<SMSMMSAlert> iterator = alertQueue.iterator(); iterator.hasNext();) {
			SMSMMSAlert alert = iterator.next();

			MessageSenderSummary matched = null;
			if (collapse) {
				matched = getMatchedSender(alert);
			}

			if (matched != null) {
				matched.setCount(matched.getCount() + 1);
			} else {
				MessageSenderSummary newLineItem = new MessageSenderSummary(alert, 1);
				summaries.add(newLineItem);
			}
		}
	}

	public MessageSenderSummaries(Queue<SMSMMSAlert> alertQueue) {
		
	}
	
	public LinkedList<MessageSenderSummary> getSummaries() {
		return summaries;
	}

	/**
	 * Linear scan over the items built so far, returning the first whose stored alert has an equal
	 * sender name, or null so the caller appends a new item.
	 */
	private MessageSenderSummary getMatchedSender(SMSMMSAlert candidateAlert) {
		MessageSenderSummary summary = null;
		for (Iterator<MessageSenderSummary> iterator = summaries.iterator(); iterator.hasNext();) {
			summary = iterator.next();
			if (summary.getAlert().getSenderName().equals(candidateAlert.getSenderName())) {
				return summary;
			}
		}
		
		return null;
	}
}
