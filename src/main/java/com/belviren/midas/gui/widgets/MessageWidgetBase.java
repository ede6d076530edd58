package com.belviren.midas.gui.widgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.types.MessageType;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.midas.R;

/**
 * A message in the conversation: the other party, the text and how many new messages follow; its buttons
 * (message_button_container) act on it until the widget is retired. A tap opens the message in the phone's
 * messaging app.
 */
public abstract class MessageWidgetBase extends BargeInWidget<MessageType> {
    protected View messageContainer;
    protected View messageButtonContainer;
    /** The "To" heading of a message being written; a message read out has none. */
    protected TextView titleTo;
    protected String name;
    protected String text;
    protected String receiverAddresses;
    protected WidgetActionListener listener;

    public MessageWidgetBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageContainer = findViewById(R.id.message_container);
        messageButtonContainer = findViewById(R.id.message_button_container);
    }

    @Override
    public void initialize(MessageType messageType, WidgetDecorator decor, WidgetUtil.WidgetKey widgetKey,
            WidgetActionListener listener) {
        this.listener = listener;
        name = StringUtils.isNullOrWhiteSpace(messageType.getContactName()) ? messageType.getAddress()
                : messageType.getContactName();
        text = messageType.getMessage();
        receiverAddresses = messageType.getAddress();
        ((TextView) findViewById(R.id.from)).setText(name);
        ((TextView) findViewById(R.id.body)).setText(text);
        TextView count = (TextView) findViewById(R.id.count);
        count.setText(String.valueOf(messageType.getUnreadCount()));
        count.setVisibility(messageType.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** What accessibility services read for the message in the given state (retired, editable, detail). */
    protected String getAccessibilityString(String description, int state) {
        return description;
    }

    /** Opens the phone's messaging app to write the text to the receiver. */
    protected void editInNativeSmsApp() {
        startMessaging(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(receiverAddresses)))
                .putExtra("sms_body", text));
    }

    /** Opens the phone's messaging app. */
    protected void openNativeSmsApp() {
        startMessaging(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING));
    }

    private void startMessaging(Intent intent) {
        try {
            getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // no messaging app
        }
    }

    @Override
    public void retire() {
        super.retire();
        if (messageButtonContainer != null) {
            messageButtonContainer.setVisibility(View.GONE);
        }
    }
}
