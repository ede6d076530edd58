package com.samsung.msg;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;
import android.util.Log;

import com.android.DomParser.dom.model.SmilHelper;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.util.SqliteWrapper;
import com.samsung.android.telephony.MultiSimManager;
import com.samsung.wrapper.reflect.SystemPropertiesWrapper;
import com.belviren.core.internal.messages.SMSMMSProvider;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.MsgUtil;
import com.belviren.midas.ClientConfiguration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.smil.SMILDocument;
import org.w3c.dom.smil.SMILElement;
import org.w3c.dom.smil.SMILMediaElement;
import org.w3c.dom.smil.SMILParElement;

public class SamsungMSGUtil implements MsgUtil {

	private static final String[] MMS_STATUS_PROJECTION = new String[] {
			"thread_id", "_id", "date", "sub", "sub_cs", "pri" };
	private static final String NEW_INCOMING_MM_CONSTRAINT = "(msg_box=1 AND read=0 AND (m_type=130 OR m_type=132))";

	private static final String CID_COLON = "cid:";
	private static final String CID_COLON_CAP = "Cid:";

	private PduPersister pduPersister;
	
	private String getBodyTextLineFromPduBody(final Context context, final PduBody pb, final boolean addAttachmentSlide) throws MmsException {
		final StringBuffer TempText = new StringBuffer();
		final SMILDocument document = SmilHelper.getDocument(pb, context);
		final SMILElement docBody = document.getBody();
		final NodeList slideNodes = docBody.getChildNodes();
		final int slidesNum = slideNodes.getLength();
		int attatchments = 0;

		for (int i = 0; i < slidesNum; i++) {
			final SMILParElement par = (SMILParElement) slideNodes.item(i);
			final NodeList mediaNodes = par.getChildNodes();
			final int mediaNum = mediaNodes.getLength();
			for (int j = 0; j < mediaNum; j++) {
				final SMILMediaElement sme = getSmilMediaElement(mediaNodes
						.item(j));
				if (sme == null) {
					continue;
				}
				final String tag = sme.getTagName();
				final String src = sme.getSrc();
				final PduPart part = findPart(pb, src);
				int charset = part.getCharset();

				if (tag.equals("text")) {

					if (charset == 1000) {
						charset = 4;
					}
					String mText = null;
					if (part.getData() != null) {
						final byte[] data = part.getData();
						try {
							if (charset == 0) {
								mText = new String(data);
							} else {
								final String name = CharacterSets
										.getMimeName(charset);

								mText = new String(data, name);
							}
						} catch (UnsupportedEncodingException e) {
							mText = new String(data);
						}
					}
					TempText.append(mText);

				} else if ((tag.equals("img"))
						|| (tag.equals("audio"))
						|| (tag.equals("video"))) {
					attatchments++;
				}
			}
		}

		return TempText.toString();

	}

	private int countAttachmentFromPduBody(final Context context, final PduBody pb,
			final boolean addAttachmentSlide) throws MmsException {
		final SMILDocument document = SmilHelper.getDocument(pb, context);
		final SMILElement docBody = document.getBody();
		final NodeList slideNodes = docBody.getChildNodes();
		final int slidesNum = slideNodes.getLength();
		int attatchments = 0;

		for (int i = 0; i < slidesNum; i++) {
			final SMILParElement par = (SMILParElement) slideNodes.item(i);
			final NodeList mediaNodes = par.getChildNodes();
			final int mediaNum = mediaNodes.getLength();
			for (int j = 0; j < mediaNum; j++) {
				final SMILMediaElement sme = getSmilMediaElement(mediaNodes
						.item(j));
				if (sme == null) {
					continue;
				}
				final String tag = sme.getTagName();

				if ((tag.equals("img"))
						|| (tag.equals("audio"))
						|| (tag.equals("video"))) {
					attatchments++;
				}
			}
		}
		return attatchments;
	}

	private PduPersister getPduPersister(Context context) {
		if (pduPersister == null) {
			pduPersister = PduPersister.getPduPersister(context);
		}
		return pduPersister;
	}

	private SMILMediaElement getSmilMediaElement(final Node node) {
		Node mNode = node;
		SMILMediaElement mSME = null;
		NodeList mNodeList = mNode.getChildNodes();
		int mChildCount = mNodeList.getLength();
		if (mNode instanceof SMILMediaElement) {
			mSME = ((SMILMediaElement) mNode);
		} else {
			for (int j = 0; j < mChildCount; j++) {
				mSME = getSmilMediaElement(mNodeList.item(j));
			}
		}
		return mSME;
	}

	private PduPart findPart(PduBody pb, String src) {
		PduPart part = null;

		if (src != null) {
			String newSrc = escapeXML(src);

			if (newSrc.startsWith(CID_COLON)) {
				String contentId = newSrc.substring(CID_COLON.length());
				part = pb.getPartByContentId("<" + contentId + ">");
			} else if (newSrc.startsWith(CID_COLON_CAP)) {
				String contentId = newSrc.substring(CID_COLON_CAP.length());
				part = pb.getPartByContentId("<" + contentId + ">");
			} else {
				part = pb.getPartByContentId("<" + newSrc + ">");

				if (part == null) {
					part = pb.getPartByName(src);
				}

				if (part == null) {
					part = pb.getPartByFileName(src);

					if (part == null) {
						// Try using Content-Location.
						part = pb.getPartByContentLocation(src);

						if (part == null) {
							/*
							 * if the src has upper case character and
							 * getPartByContentLocation failed , convert to
							 * lower case and try again.
							 */
							int index = src.lastIndexOf('.');
							String extention = src.substring(index + 1)
									.toLowerCase();
							newSrc = src.substring(0, index + 1);
							newSrc = newSrc.concat(extention);

							part = pb.getPartByContentLocation(newSrc);
						}
					}
				}
			}
		}

		if (part == null) {
			throw new IllegalArgumentException(
					"No part found for the model.");
		}

		return part;
	}

	private String escapeXML(String str) {
		return str.replaceAll("&lt;", "").replaceAll("&gt;", "");
	}
	
	@Override
	public String getMmsTextByCursor(Cursor cursor) { 
		String bodyText = "";
		Context context = ApplicationAdapter.getInstance().getApplicationContext();
		try {
			long msgId = cursor.getLong(1);
			Uri msgUri = SMSMMSProvider.MMS_URI.buildUpon().appendPath(Long.toString(msgId)).build();
	    	GenericPdu pdu = getPduPersister(context).load(msgUri); 
	    	if(pdu != null){
	    		if(pdu instanceof MultimediaMessagePdu){

	    			MultimediaMessagePdu mPdu = (MultimediaMessagePdu) pdu;
	    			bodyText += this.getBodyTextLineFromPduBody(context, mPdu.getBody(), false);
	    			
	    		}
	    	}
	    	Log.e("Temp", "Return_Value : " + bodyText);

		} catch (MmsException e) {
			e.printStackTrace();
		}
		
		if (bodyText.equals("\n"))
			bodyText = "";
		
		return bodyText;
	}
	
	@Override
	public Cursor getMmsQueryCursor(long queryTimeMS) {
		Context context = ApplicationAdapter.getInstance().getApplicationContext();
		ContentResolver Resolver = context.getContentResolver();
		Cursor cursor = null;
		boolean bQueryError = false;
		String where;
		
		if (queryTimeMS > 0) {
			// MS to seconds
			long queryTimeS = queryTimeMS / 1000;
			
			where = NEW_INCOMING_MM_CONSTRAINT + " AND date > " + queryTimeS;
		} else {
			where = NEW_INCOMING_MM_CONSTRAINT;
		}
		Log.e("Temp", "[MMS readout] where : " + where);
		
		try {
			cursor = SqliteWrapper.query(context, Resolver, SMSMMSProvider.MMS_URI, MMS_STATUS_PROJECTION, where, null, "date asc");
		} catch (Exception e) {
			bQueryError = true;
		} finally {
			if (bQueryError) {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}
		
		return cursor;
	}

	@Override
	public void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		SmsManager smsManager = getDualSimSmsManager();
	
		boolean sim1Status = SystemPropertiesWrapper.getInstance().get(
				"gsm.sim.currentcardstatus")
				.equals("3");
		boolean sim2Status = SystemPropertiesWrapper.getInstance().get(
				"gsm.sim.currentcardstatus2")
				.equals("3");
		int simState = SystemPropertiesWrapper.getInstance().getInt(
				"gsm.sim.currentnetwork", 0);
		if (isSalesCodeChinaTelecom()) {
			if (sim1Status && sim2Status) {
				if (simState == 1) {
					smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
				} else {
					smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
				}
			} else if (sim1Status) {
				smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
			} else if (sim2Status) {
				smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
			} else {
				smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
			}
		} else {
			smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		}
	}

	@Override
	public void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		SmsManager smsManager = getDualSimSmsManager();
		boolean sim1Status = SystemPropertiesWrapper.getInstance().get(
				"gsm.sim.currentcardstatus")
				.equals("3");
		boolean sim2Status = SystemPropertiesWrapper.getInstance().get(
				"gsm.sim.currentcardstatus2")
				.equals("3");
		int simState = SystemPropertiesWrapper.getInstance().getInt(
				"gsm.sim.currentnetwork", 0);
		if (isSalesCodeChinaTelecom()) {
			if (sim1Status && sim2Status) {
				if (simState == 1) {
					smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
				} else {
					smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
				}
			} else if (sim1Status) {
				smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
			} else if (sim2Status) {
				smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
			} else {
				smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
			}
		} else {
			smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
		}
	}

	private boolean isSalesCodeChinaTelecom() {
		return ("CTC".equals(ClientConfiguration.getSalesCodeProperty()));
	}

	@Override
	public int countAttachmentMMS(Cursor cursor) {
		Context context = ApplicationAdapter.getInstance().getApplicationContext();
		int attachments = 0;
		try {
			long msgId = cursor.getLong(1);
			Uri msgUri = SMSMMSProvider.MMS_URI.buildUpon().appendPath(Long.toString(msgId)).build();
	    	GenericPdu pdu = getPduPersister(context).load(msgUri); 
	    	if(pdu != null){
	    		if(pdu instanceof MultimediaMessagePdu){

	    			MultimediaMessagePdu mPdu = (MultimediaMessagePdu) pdu;
	    			attachments = this.countAttachmentFromPduBody(context, mPdu.getBody(), false);
	    			
	    		}
	    	}
		} catch (MmsException e) {
			e.printStackTrace();
		}
		return attachments;
	}
	
	private SmsManager getDualSimSmsManager() {
		SmsManager smsManager = SmsManager.getDefault();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			try {
				long subId = MultiSimManager.getDefaultSubId(1);
				long slotId = MultiSimManager.getSlotId(subId);
				int simSlot = 0;

				if (slotId == 0) simSlot = 0;
				else if (slotId == 1) simSlot = 1;

				MultiSimManager.setDefaultSubId(2, 
						MultiSimManager.getSubId(simSlot)[0]);
				
				smsManager = SmsManager.getDefault();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return smsManager;
	}
}
