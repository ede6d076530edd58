/*
 * Handles the reply-to-SMS task form. Fill keeps the op slot value through the inherited fill for
 * add-type parses that name a contact. Resolution applies the append template to the message
 * field. Parses that name a recipient are handed to the send task instead.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.util.Parse;

public class SmsReplyTaskFormManager extends SmsReplyTaskFormManagerBase {

    protected static final String SLOT_MESSAGE = "message";

    @Override
    public void fill(DMContext context, IForm form) {
        Parse parse = context.getActiveParse();
        String ptype = parse.getType();

        IForm opSlot = form.getSlot("op");
        String opValue = (opSlot == null) ? null : opSlot.getValue();

        // super.fill may overwrite the op value read above; it is written back below only when the
        // parse type is in PT_SET_ADD, the parse has a contact and the op slot exists.
        super.fill(context, form);

        if (PT_SET_ADD.contains(ptype)
                && parse.get("contact") != null
                && opSlot != null) {
            opSlot.setValue(opValue);
        }
    }
    @Override
    public boolean processResolve(DMContext context, IForm form) {
        // Returns early when the inherited resolution fails; a message slot manager must be
        // configured, since its field id is read without a check.
        if (!super.processResolve(context, form)) {
            return false;
        }
        IFormManager messageSlot = getSlot(SLOT_MESSAGE);
        String messageFID = messageSlot.getFieldIdRecursive();
        String template = getAppendTemplate();
        return resolveAddReplace(context, form, template, messageFID);
    }

    @Override
    public void processParse(DMContext context, IForm form) {
        Parse parse = context.getActiveParse();
        // a contact or phone number in the parse turns the reply into a send task
        String contactCF = parse.get("contact:cf");
        // The contact:cf value takes precedence, and plain contact is the fallback.
        if (contactCF == null)
            contactCF = parse.get("contact");
        String pn = parse.get("pn");
        // An anaphora contact keeps the reply task even when a phone number is also present.
        if ((contactCF == null && pn == null) || "anaphora".equals(contactCF))
            super.processParse(context, form);
        else {
            convertTask(context, form, "sms_send");
        }
    }

}
