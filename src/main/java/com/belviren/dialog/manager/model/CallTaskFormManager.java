package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.model.IForm;

public class CallTaskFormManager extends CallTaskFormManagerBase {
    private static final String SLOT_RECIPIENT = "recipient";
    private static final String SLOT_MODE = "mode";


    @Override
        protected void complete(DMContext context, IForm form) {
        IForm slot = form.getSlot(SLOT_MODE);

        if (slot != null) {
            String mode = slot.getValue();

            if ("videophone".equals(mode)) {
                String videoCapability = getVideoCallCapability();
                if (videoCapability != null) {
                    String videoCall = context.getCapabilityValue(videoCapability);

                    if (videoCall != null && videoCall.startsWith("DISABLED")) {
                        String videoTemplate = getVideoDisabledTemplate();
                        if (videoTemplate != null) {
                            context.addPromptGoal(videoTemplate, form, null, false);
                            slot.setValue(null);
                        }
                    }
                }
            }
        }

        super.complete(context, form);
    }

    // return whether confirm should be issued
    @Override
        protected boolean issueConfirmation(DMContext context, IForm form) {
        boolean isConfirm = false;

        String confirmTemplate = getConfirmTemplate();
        if (confirmTemplate != null) {
            // no other form managers have confirm for now -- may need to favor via isLowConfidence() method
            ContactFormManager contactFormManager = (ContactFormManager)getSlot(SLOT_RECIPIENT);
            IForm recipientForm = form.getSlot(SLOT_RECIPIENT);

            if (!contactFormManager.isConfident(context, recipientForm)) {
                isConfirm =  true;
            }
        }

        if (isConfirm) {
            // Note what form to issue -- probably can build a special form for the recipient
            // with just the appropriate fields for confirmation -- this has some roughly implications
            // for the template strings and text gen
            IForm templateForm = confirmationTemplateForm(context, form);

            context.addPromptGoal(confirmTemplate, templateForm, getConfirmFieldId(), true);
            context.setActiveForm(form); // tmp ****
            context.setConfirmExecute();
        }

        return isConfirm;
    }
}
