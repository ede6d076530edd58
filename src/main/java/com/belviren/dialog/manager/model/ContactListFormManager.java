package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.model.Form;
import com.belviren.dialog.model.IForm;

public class ContactListFormManager extends ContactListFormManagerBase {
        
    @Override
    public void prompt(DMContext context, IForm form) {
        IFormManager singleFormManager = getSlots().get(0);
        IForm singleForm = form.getSlot(singleFormManager.getName());

        singleFormManager.prompt(context, singleForm);
    }

    @Override
    public void fill(DMContext context, IForm form) {
        super.fill(context, form);

        IFormManager singleFormManager = getSlots().get(0);
        IForm singleForm = form.getSlot(singleFormManager.getName());
                
        if (singleForm.isComplete()) {
            addChildToList(context, form, singleForm);
        }
    }

    // only called for user single contact subform
    @Override
    public void childCompleted(DMContext context, IForm form, IForm child) {
        if (child.getValue() == null) {
            child.setComplete(false);
        } else {
            addChildToList(context, form, child);
        }

        getParent().childCompleted(context, form.getParent(), form);
    }

    private void addChildToList(DMContext context, IForm form, IForm child) {
        ContactFormManager contactFormManager = (ContactFormManager)getSlot(child.getName());
                
        int index = 0;
        while (true) {
            String name = Integer.toString(index);

            IForm slot = form.getSlot(name);
            if (slot == null) {
                break;
            }

            if (ContactFormManager.equivalent(child, slot)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("not adding duplicate to list: " + child);
                }

                String template = getDuplicateContactTemplate();
                if (template != null) {
                    context.addPromptGoal(template, child.copy(), null, false);
                }

                return;
            }
            // NOTE -- we could replace, which behavior?
                                        
            index++;
        }

        String template = getAddedContactTemplate();
        if (template != null) {
            context.addPromptGoal(template, child.copy(), null, false);
        }

        Form f = (Form)child.copy();
        f.setName(Integer.toString(index));

        contactFormManager.removeTemporarySlots(f);
                
        form.addSlot(f);
        contactFormManager.reset(child);

        context.setContactClearCache(false);
                
        form.setComplete(true);
    }
}
