/*
 * Shows a list of message senders, one row per sender summary, in the list view inherited from
 * MultipleMessageWidget. initialize stores the summaries and the action listener, then queues
 * adapter creation on the list view. The inner adapter builds each row from its summary's alert:
 * sender name or address, a count badge, and a shortened body. The row's background varies with
 * its position: top, bottom or middle. Tapping a row sends a choice intent describing that alert
 * to the stored listener.
 */
package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.messages.MessageSenderSummary;
import com.belviren.core.internal.messages.SMSMMSAlert;
import com.belviren.core.internal.safereader.SafeReaderAlert;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.midas.R;

import java.util.List;

public class MultipleMessageShowWidget extends MultipleMessageWidget {

	private List<MessageSenderSummary> senderSummaries;

	/*
	 * Adds a class to handle the creation of individual line items.
	 */
	private class ListAdapterLineItems extends ListAdapterMessages {

		/**
		 * Raw-typed copy of the summaries passed to the constructor; getView casts each element
		 * back to MessageSenderSummary.
		 */
		private final List list;

		public ListAdapterLineItems(Context context, List<MessageSenderSummary> lineItems) {
			super(context, lineItems);
			list = lineItems;
		}

		private String getDisplayMessage(SMSMMSAlert smsMMSAlert, boolean readMessages) {
			String message = smsMMSAlert.getDisplayableMessageText(MultipleMessageShowWidget.this.context);
			if (readMessages) {
			    // Bodies longer than 30 characters keep their first 30 plus "...", so a
			    // 45-character body becomes 33 characters; exactly 30 characters are left
			    // unchanged.
			    message = (message.length() > 30)? message.substring(0, 30) + "...": message;
			} else {
				// When reading is not allowed, the real text is replaced by a fixed hidden-body
				// string.
				message = MultipleMessageShowWidget.this.context.getResources().getString(
		    			R.string.core_car_safereader_hidden_message_body);
			}
			return message;
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			MessageSenderSummary lineItem = (MessageSenderSummary) list.get(position);
			final SafeReaderAlert alert = lineItem.getAlert();

			View rowView = view;
			if(rowView == null){
				// get a new view
				rowView = View.inflate(MultipleMessageShowWidget.this.getContext(), R.layout.item_message_details, null);
			}

			TextView from = (TextView) rowView.findViewById(R.id.from);
			String name = alert.getSenderDisplayName();
			// A blank or whitespace-only display name falls back to the raw address.
			if (StringUtils.isNullOrWhiteSpace(name)) {
				name = alert.getAddress();
			}
			from.setText(MultipleMessageShowWidget.this.context.getResources().getString(R.string.msg_from) + ": " + name);

			final TextView count = (TextView) rowView.findViewById(R.id.count);
			final int c = lineItem.getCount();
			if (count != null) {
				// A single message from a sender shows no badge.
				if(c > 1){
					count.setText(""+lineItem.getCount());
				}
				else{
					count.setVisibility(View.GONE);
				}
			}
 
			final TextView body = (TextView) rowView.findViewById(R.id.body);
			// Every summary's alert is expected to be an SMSMMSAlert; any other alert type fails
			// this cast.
			SMSMMSAlert smsMMSAlert = (SMSMMSAlert) alert;
			String message = getDisplayMessage(smsMMSAlert, true);
			body.setText(message);

			rowView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.belviren.core.internal.dialogmanager.Choice");
					intent.putExtra("id", alert.getId());
					intent.putExtra("message_type", alert.getType());
					intent.putExtra("from_read_messages", "true");
					// The count is captured when the row is bound, so a later click reports the
					// value from that binding.
					intent.putExtra("item_count", c);
					listener.handleIntent(intent, null);
				}
			});
			
			//set individual item background
			if(position == 0)
				rowView.setBackgroundResource(R.drawable.ripple_list_top);
			else if(position == getCount()-1)
				rowView.setBackgroundResource(R.drawable.ripple_list_bottom);
			else
				rowView.setBackgroundResource(R.drawable.ripple_list_middle);
			
			return rowView;
		}
	}

	public MultipleMessageShowWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(final List senderSummaries, WidgetDecorator decorator, WidgetUtil.WidgetKey id, WidgetActionListener handler) {
		this.senderSummaries = senderSummaries;
		this.listener = handler;

		// With null summaries no adapter is set, but the listener is still replaced.
		if ( senderSummaries != null ) {
			// Adapter setup is deferred through the list view's message queue rather than done
			// inside initialize.
			mMultipleMessages.post(new Runnable() {

				@Override
				public void run() {
					ListAdapterLineItems adapter = new ListAdapterLineItems(context, senderSummaries);
					mMultipleMessages.setAdapter(adapter);
					mMultipleMessages.setOnItemClickListener(MultipleMessageShowWidget.this);
					adapter.notifyDataSetChanged();					
				}
			});
		}
	}
}
