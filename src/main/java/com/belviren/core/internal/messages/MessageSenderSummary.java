/*
 * Mutable line item pairing a representative SMS/MMS alert with how many alerts it stands for;
 * MessageSenderSummaries increments the count while collapsing.
 */
package com.belviren.core.internal.messages;

public class MessageSenderSummary {
	private SMSMMSAlert alert;
	private int count;

	public MessageSenderSummary(SMSMMSAlert alert, int count) {
		this.alert = alert;
		this.count = count;
	}

	public SMSMMSAlert getAlert() {
		return alert;
	}

	public int getCount() {
		return count;
	}

	public void setAlert(SMSMMSAlert alert) {
		this.alert = alert;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
