package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.belviren.core.internal.contacts.ContactMatch;

/** The contacts that match a looked-up name, to choose one from. */
public class AddressBookWidget extends ListWidget<ContactMatch> {

    public AddressBookWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getLabel(ContactMatch contact) {
        return contact.primaryDisplayName;
    }

    @Override
    protected String getChoiceAction() {
        return "com.belviren.core.internal.dialogmanager.ContactChoice";
    }
}
