/*
 * Manages the send-SMS task form. Fill keeps the op value from before the inherited fill for
 * add-type parses that name a contact, and then, when no op is left, moves filled text into the
 * message slot. Resolution applies the append template to the message field, but only after the
 * inherited steps succeed.
 */
package com.belviren.dialog.manager.model;

import com.google.common.collect.Sets;
import com.belviren.dialog.DMContext;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.util.Parse;

import java.util.Set;

public class SmsSendTaskFormManager extends SmsSendTaskFormManagerBase {

    public static final String SLOT_MESSAGE = "message";
    public static final String SLOT_OP = "op";
    public static final String SLOT_TEXT = "text";

    /**
     * Parse types for which the op value captured before super.fill is written back afterwards.
     */
    public static final Set<String> PT_SET_ADD = Sets.newHashSet(
        "sms:add", "cmd:add", "sms:contactadd", "sms:msgappend");

    public static final String TAG_CONTACT = "contact";

    @Override
    public void fill(DMContext context, IForm form) {
        Parse parse = context.getActiveParse();
        String ptype = parse.getType();

        IForm opSlot = form.getSlot(SLOT_OP);
        String opValue = (opSlot == null) ? null : opSlot.getValue();

        super.fill(context, form);

        if (PT_SET_ADD.contains(ptype)
                && parse.get(TAG_CONTACT, true) != null
                && opSlot != null) {
            opSlot.setValue(opValue);
        }
        IForm textSlot = form.getSlot(SLOT_TEXT);
        IForm messageSlot = form.getSlot(SLOT_MESSAGE);
        // This step needs op, message and text slots, with text filled. Example: op is null after
        // the restore and text holds "hello", so message becomes "hello" and filled, and text
        // becomes null and unfilled. A non-null op leaves both slots as they are.
        if (opSlot!= null && messageSlot != null && textSlot != null && textSlot.getFilled()) {
            if (opSlot.getValue() == null) {
                messageSlot.setValue(textSlot.getValue());
                messageSlot.setFilled(true);
                textSlot.setValue(null);
                textSlot.setFilled(false);
            }
        }
    }

    @Override
    public boolean processResolve(DMContext context, IForm form) {
        if (!super.processResolve(context, form)) {
            return false;
        }
        IFormManager messageSlot = getSlot(SLOT_MESSAGE);
        String messageFID = messageSlot.getFieldIdRecursive();
        String template = getAppendTemplate();
        return SmsBaseTaskFormManager.resolveAddReplace(context, form, template, messageFID);
    }

}
