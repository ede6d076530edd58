/*
 * Builds the accepted-text XML for a task edit. The constructor stores four optional strings, and
 * getAcceptedTextXML wraps each non-null one, HTML-encoded, in a Tag element inside an
 * AcceptedText element with pt task:edit.
 */
package com.belviren.core.internal.recognition.acceptedtext;

import android.text.TextUtils;

public class EditTaskAcceptedText extends AcceptedText {
	
	private String title;
	private String date; 
	private String reminderdate;
	private String remindertime;

	
	public EditTaskAcceptedText(String title, String startdate, String reminderdate,String remindertime ){
		super(null);
		this.title = title;
		// The startdate argument is kept as date and written under the u="date" tag.
		this.date = startdate;
		this.reminderdate = reminderdate;
		this.remindertime = remindertime;
	}	
	@Override
	protected String getAcceptedTextXML() {

		StringBuffer sb = new StringBuffer();
		sb.append("<AcceptedText pt=\"task:edit\">");
		// A null field writes no Tag, so with all four null the result is an empty AcceptedText
		// element; the order is date, remindertime, reminderdate, title.
		if (date != null) {

			sb.append("<Tag u=\"date\">");
			sb.append(TextUtils.htmlEncode(date));
			sb.append("</Tag>");
		}
		if (remindertime != null) {

			sb.append("<Tag u=\"remindertime\">");
			sb.append(TextUtils.htmlEncode(remindertime));
			sb.append("</Tag>");
		}
		if (reminderdate != null) {

			sb.append("<Tag u=\"reminderdate\">");
			sb.append(TextUtils.htmlEncode(reminderdate));
			sb.append("</Tag>");
		}
		
		if (title != null) {

			sb.append("<Tag u=\"title\">");
			sb.append(TextUtils.htmlEncode(title));
			sb.append("</Tag>");
		}
		
		sb.append("</AcceptedText>");

		return sb.toString();
	}

	@Override
	public String toString() {
		return "AddCalEventAcceptedText [" + super.toString() + ", title=" + title + ", reminderdate=" 
				+ reminderdate + "]";
	}
}
