package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviren.core.internal.contacts.ContactData;
import com.belviren.core.internal.contacts.ContactMatch;
import com.belviren.core.internal.contacts.ContactType;
import com.belviren.core.internal.dialogmanager.DecoratorType;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.midas.gui.Widget;

/**
 * A contact's name and the data the turn asks to show (its decorations: home, mobile or work phones, emails,
 * addresses, birthday), or all of its data without decorations.
 */
public class ContactDetailWidget extends Widget<ContactMatch> {

    public ContactDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static TextView addRow(LinearLayout list, String text) {
        TextView row = new TextView(list.getContext());
        int padding = Math.round(8 * list.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        list.addView(row);
        return row;
    }

    @Override
    public void initialize(ContactMatch contact, WidgetDecorator decorator, WidgetUtil.WidgetKey widgetKey,
            WidgetActionListener listener) {
        addRow(this, contact.primaryDisplayName);
        for (ContactData data : contact.getData(ContactType.UNDEFINED)) {
            if (decorator == null || decorator.has(getDecoration(data))) {
                addRow(this, data.getAddress());
            }
        }
    }

    private static DecoratorType getDecoration(ContactData data) {
        switch (data.getLookupType()) {
            case PHONE_NUMBER:
                return data.type == Phone.TYPE_HOME ? DecoratorType.ContactShowHomePhone
                        : data.type == Phone.TYPE_WORK ? DecoratorType.ContactShowWorkPhone : DecoratorType.ContactShowMobilePhone;
            case EMAIL_ADDRESS:
                return data.type == Email.TYPE_WORK ? DecoratorType.ContactShowWorkEmail : DecoratorType.ContactShowHomeEmail;
            case ADDRESS:
                return data.type == StructuredPostal.TYPE_WORK ? DecoratorType.ContactShowWorkAddress
                        : DecoratorType.ContactShowHomeAddress;
            case BIRTHDAY:
                return DecoratorType.ContactShowBirthday;
            default:
                return null;
        }
    }
}
