/*
 * When a child completes and the parent form has no recipient, plays the none template under the
 * parent manager's field id and resets to this manager's top. Otherwise it completes as usual.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.model.IForm;

public class RedialTaskFormManager extends RedialTaskFormManagerBase {

    private final String SLOT_RECIPIENT = "recipient";

    public void childCompleted(DMContext ctx, IForm parent, IForm child) {
        if (parent.get(SLOT_RECIPIENT) == null) {
            ctx.addPromptGoal(getNoneTemplate(), parent, getParent()
                    .getFieldId(), false);
            ctx.resetToTop(this, parent);
        } else {
            super.childCompleted(ctx, parent, child);
        }
    }
    
}
