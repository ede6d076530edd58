package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.util.Parse;

/**
 * Converts the SMS task into a "call" task when the parse names a contact
 * (other than an anaphora) or a phone number.
 */
public class SmsCallTaskFormManager extends SmsCallTaskFormManagerBase {
	@Override
	public void processParse(DMContext ctx, IForm form) {
		Parse parse = ctx.getActiveParse();
		String contact = parse.get(TAG_CONTACT + SlotManager.CANONICAL_FORM);
		if (contact == null) {
			contact = parse.get(TAG_CONTACT);
		}
		String pn = parse.get("pn");
		if ((contact != null || pn != null) && !"anaphora".equals(contact)) {
			convertTask(ctx, form, "call");
		}
		else {
			super.processParse(ctx, form);
		}
	}
}
