/*
 * Shows a list with one row per message sender, built from the summaries handed to initialize.
 * Each row shows the sender's name, a message count and a preview of the first queued message.
 * Under the KitKat-style GUI a row also gets a time, a contact or default avatar and an MMS
 * marker. initialize stores the listener and the body-visibility flag, then posts adapter setup
 * onto the list view; the adapter reads that shared state each time it binds a row. Clicking a row
 * sends a Choice intent back through the listener.
 */
package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviren.core.internal.dialogmanager.DecoratorType;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.types.MessageReadoutType;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.messages.SMSMMSAlert;
import com.belviren.core.internal.schedule.DateUtil;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.midas.R;
import com.belviren.midas.settings.MidasSettings;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

/**
 * Unlike its parent, hides the per-message button container and binds rows through its own
 * adapter.
 */
public class MultipleSenderMessageReadoutWidget extends MultipleMessageReadoutWidget {
	
	/**
	 * Holds the list given to initialize, cut to at most
	 * ClientSuppliedValues.getMaxDisplayNumber() entries.
	 */
	private List<MessageReadoutType> summaries;
	private Context mContext;
	
	public MultipleSenderMessageReadoutWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	
		// The container exists only after inflation, so this lookup has to follow
		// super.onFinishInflate().
		ll_message_button_container = (LinearLayout)findViewById(R.id.message_button_container);
			
		// hide the message button container
        ll_message_button_container.setVisibility(View.GONE);
        
	}
	
	/**
	 * A non-null summaryList is handed to a new adapter. A null list leaves the list view
	 * untouched, though the listener is still stored.
	 */
	@Override
	public void initialize(List summaryList, WidgetDecorator decor, WidgetUtil.WidgetKey widgetKey, WidgetActionListener listener) {
		this.summaries = summaryList;
		this.listener = listener;
		
		// The flag is only ever set to true here, so a value already true stays true even when a
		// later decorator lacks ShowMessageBody.
		if (decor != null) {
            if (decor.has(DecoratorType.ShowMessageBody)) {
               showMessageBody = true;
            }
        }
        if (summaries != null) {
        	
        	// Don't display more than certain number
        	if (summaries.size() > ClientSuppliedValues.getMaxDisplayNumber()) {
        		// subList returns a view of the caller's list, not a copy. With a maximum of 5 and
        		// 8 summaries, rows 0 to 4 are kept.
        		summaries = summaries.subList(0, ClientSuppliedValues.getMaxDisplayNumber());
        	}
            
            // Adapter setup is posted, so it runs later on the view's message queue, after this
            // method returns.
            mMultipleMessages.post(new Runnable() {
                @Override
                public void run() {
                    ListAdapterLineItems adapter = new ListAdapterLineItems(context, summaries);
                    mMultipleMessages.setAdapter(adapter);
                    mMultipleMessages.setOnItemClickListener(MultipleSenderMessageReadoutWidget.this);
                    adapter.notifyDataSetChanged();
                
                }
            });
        }
		
	}
	
	private class ListAdapterLineItems extends ListAdapterMessages {
		
		/**
		 * Advances once each time a row falls back to a default avatar, and also on each
		 * LOS-device bind. Defaults therefore rotate in binding order, not by row position.
		 */
		private int img_cnt = 0;
		private int DEFAULT_IMG[] = {R.drawable.contacts_default_image_01, R.drawable.contacts_default_image_02,
									 R.drawable.contacts_default_image_03, R.drawable.contacts_default_image_04,
									 R.drawable.contacts_default_image_05};
		
		/**
		 * Index 5 (white) is only picked on zero devices; img_cnt % 5 reaches indices 0 to 4 only.
		 */
		int DEFAULT_COLOR[] = {R.color.contact_img_1_bg_color, R.color.contact_img_2_bg_color,
							   R.color.contact_img_3_bg_color, R.color.contact_img_4_bg_color,
							   R.color.contact_img_5_bg_color, R.color.solid_white};

		private final List list;
		
		public ListAdapterLineItems(Context context, List<MessageReadoutType> list) {
			super(context, list);
			this.list = list;
		}

        /**
         * With the body shown, long text is cut to 30 characters, or 25 under the KitKat GUI, and
         * "..." is added. A 40-character message under KitKat becomes 28 characters. With the body
         * hidden, a fixed placeholder string is returned instead.
         */
        private String getDisplayMessage(SMSMMSAlert s, boolean showMessageBody) {
            String msg = s.getDisplayableMessageText(MultipleSenderMessageReadoutWidget.this.context);
            if (showMessageBody) {
            	if(!MidasSettings.isKitkatGUI()) {
            		if (msg.length() > 30) {
                        msg = msg.substring(0, 30);
                        msg += "...";
                    }
            	} else {
            		if(msg.length() > 25) {
            			msg = msg.substring(0, 25);
            			msg += "...";
            		}
            	}
                
            }
            else {
                msg = MultipleSenderMessageReadoutWidget.this.context.getResources().getString(R.string.core_car_safereader_hidden_message_body);
            }
            return msg;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            // size is captured at bind time so the click handler can check position against it
            // later.
            final int size = list.size();
            final MessageReadoutType mmr = ((MessageReadoutType) list.get(position));
            // Recycled row views are reused, so anything set below carries over to the next row
            // bound into that view.
            if (v == null) {
                v = View.inflate(MultipleSenderMessageReadoutWidget.this.getContext(), R.layout.item_message_details, null);

            }
            TextView from = (TextView) v.findViewById(R.id.from);
            from.setText(mmr.getDisplayName());
                

            TextView count = (TextView) v.findViewById(R.id.count);
            final int c = mmr.getMessageCount();
            if (count != null) {
                // The count is shown only for two or more messages.
                if (c > 1) {
                    count.setText(mmr.getMessageCount() + "");
                }
                else {
                    count.setVisibility(View.GONE);
                }
            }
            
            if(MidasSettings.isKitkatGUI()){
            	ImageView contact_image = (ImageView) v.findViewById(R.id.message_image_contact);
            	
            	TextView time = (TextView) v.findViewById(R.id.date_msg);
            	
            	View lineDevider = v.findViewById(R.id.message_row_title_line);
            	
				RelativeLayout layout1 = (RelativeLayout) v.findViewById(R.id.relativelayout_1);
				layout1.setBackground(null);
            	
            	// On LOS devices a rounded default avatar is set first. A contact photo found
            	// below replaces it.
            	if(MidasSettings.isLOSDevice()){
	            	Bitmap avatar = BitmapFactory.decodeResource(getResources(), DEFAULT_IMG[img_cnt % 5]);
	            	avatar = getRoundedShape(avatar);
	            	contact_image.setImageBitmap(avatar);
	            	
	            	img_cnt++;
            	}
            	
            	Date date = new Date(mmr.getMostRecentTimestamp());
            	// The timestamp is turned into this text form only so DateUtil.isToday can test
            	// it.
            	SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            	
            	if(DateUtil.isToday(formatDate.format(date))){
            		
            		// A zero is put in front for times before 10:00 when the device uses 24-hour
            		// time. Other days show day and month instead, e.g. "03/03" for 3 March.
            		if((date.getHours() < 10) && DateFormat.is24HourFormat(MultipleSenderMessageReadoutWidget.this.context)){
            			time.setText("0" + DateUtil.formatDisplayTime(date));
            		} else{
            			time.setText(DateUtil.formatDisplayTime(date));
            		}
            	} else {
            		SimpleDateFormat dateMonthFormat = new SimpleDateFormat("dd/MM");
            		String formatted = dateMonthFormat.format(date);
            		time.setText(formatted);
            	}
            	
            	time.setVisibility(View.VISIBLE);
            	lineDevider.setVisibility(View.VISIBLE);
            	
            	Queue<SMSMMSAlert> alertQueue = mmr.getMessagesFromSender();
	    		
	    		// Contacts are looked up by the sender's address using the widget's own context.
	    		List<ContactDetail> contactLList = fetchContactIdFromPhoneNumber(mmr.getAddress(), mContext);
	    		Iterator<ContactDetail> iter = contactLList.iterator();
	    		
	    		Bitmap photo = null;
	    		
	    		// use the photo of the first contact whose name matches the sender
	    		while(iter.hasNext()){
	    			ContactDetail contactItem = iter.next();
	    			// A contact is used only if its id is present and its name is non-empty and
	    			// equals the row's display name. The loop stops at the first such contact
	    			// whose photo stream decodes to a bitmap.
	    			if(contactItem.contactId != null){
	    				if(!contactItem.contactName.equals("") && mmr.getDisplayName().equals(contactItem.contactName) ){
	    	    			Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactItem.contactId);
	    	    			InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(MultipleSenderMessageReadoutWidget.this.context.getContentResolver(), uri);
	    	    			
	    	    			if((photo = BitmapFactory.decodeStream(is)) != null)
	    	    					break;
	    				}
	    			}
	    			
	    		}
	    		if(photo != null){
        			photo = getRoundedShape(photo);
                	contact_image.setImageBitmap(photo);
        		} else{
        			// With no photo, the KitKat phone GUI uses a rotating background colour, or
        			// white on zero devices. Other layouts use a rotating rounded default image.
        			if(MidasSettings.isKitkatPhoneGUI()){
        				contact_image.setBackgroundResource(DEFAULT_COLOR[img_cnt%5]);
        				if(MidasSettings.isZeroDevice()){
        					contact_image.setBackgroundResource(DEFAULT_COLOR[5]);
        				}
        			} else {
        				photo = BitmapFactory.decodeResource(getResources(), DEFAULT_IMG[img_cnt % 5]);
        				photo = getRoundedShape(photo);
                    	contact_image.setImageBitmap(photo);
        			}
        			img_cnt++;
            	}
        		
        		contact_image.setVisibility(View.VISIBLE);
        		
        		// Only the head of the sender's queue is checked; if it is MMS, the source icon is
        		// shown.
        		SMSMMSAlert smsMMSAlert = alertQueue.peek();
        		if(smsMMSAlert != null && smsMMSAlert.getType().equals("MMS")){
        			ImageView dateMsgSrcIcon = (ImageView) v.findViewById(R.id.date_msg_src);
        			dateMsgSrcIcon.setVisibility(View.VISIBLE);
        		
        		}
        		
            }
            
            TextView body = (TextView) v.findViewById(R.id.body);
            String displayMessage = "";
            // The same head message is used for the preview and for the click's message_type. An
            // empty queue leaves the body blank.
            final SMSMMSAlert s = ((Queue<SMSMMSAlert>) mmr.getMessagesFromSender()).peek();
            if (s != null) {
                displayMessage = getDisplayMessage(s, showMessageBody);
            }
            body.setText(displayMessage);

            
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is checked against the row count captured when the row was
                    // bound.
                    if (position >= 0 && position < size) {
                        Intent i = new Intent();
                        // The extras carry the row index, the type of the head message, a "true"
                        // string flag and the message count c.
                        i.setAction("com.belviren.core.internal.dialogmanager.Choice");
                        i.putExtra("id", position);
                        i.putExtra("message_type", s.getType());
                        i.putExtra("from_read_messages", "true");
                        i.putExtra("item_count", c);
                        listener.handleIntent(i, null);
                    }
                }
            });
            
            // The first row gets the top shape and the last row the bottom shape. A single-row
            // list takes the top shape, because that test comes first.
            if(position == 0) {
            	v.setBackgroundResource(R.drawable.ripple_list_top);
            } else if(position >= (getCount() - 1)) {
            	v.setBackgroundResource(R.drawable.ripple_list_bottom);
            } else {
            	v.setBackgroundResource(R.drawable.ripple_list_middle);
            }
            
            return v;
        }
	}
	
	@Override
	public Bitmap getRoundedShape(Bitmap bitmap)
	{
		// Only LOS devices get a circle; elsewhere the bitmap is returned unchanged. A null or
		// recycled input gives null.
		if(MidasSettings.isLOSDevice()){
			if (bitmap == null || bitmap.isRecycled()) return null;
	        
	        int offset = (int) getResources().getDimension(R.dimen.contact_border_width);
			// The canvas grows by the border width on each side. A 100x80 bitmap with a 4-pixel
			// border becomes 108x88.
			int targetWidth = bitmap.getWidth() + (offset << 1);
			int targetHeight = bitmap.getHeight() + (offset << 1);
			
			Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
			// The shader has no translation, so the source sits at the top-left. CLAMP repeats its
			// edge pixels into the extra border area.
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(shader);
	
			Canvas canvas = new Canvas(targetBitmap);
			float rx = 0;
			
	
			// The radius is half the smaller side: 44 for the 108x88 example.
			if(targetWidth > targetHeight) {
				rx = targetHeight / 2.0F;
			} else { // (targetWidth <= targetHeight)
				rx = targetWidth / 2.0F;
			}
			
			canvas.drawCircle(targetWidth/2, targetHeight/2, rx , paint);
			paint.setShader(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(getResources().getColor(R.color.contact_border_color));
			paint.setStrokeWidth(offset);
			// The stroke is centred on rx minus the border width, with that width. In the example
			// it covers radii 38 to 42, just inside the filled circle's edge.
			canvas.drawCircle(targetWidth/2, targetHeight/2, rx-((float)offset), paint);
			
			return targetBitmap;
		}
		else{
			return bitmap;
		}
	}
	
}
