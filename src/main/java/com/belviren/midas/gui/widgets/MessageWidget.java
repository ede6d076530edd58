/*
 * A message bubble view that offers send, cancel and edit buttons for a pending message and then
 * settles into a retired, read-only state. Android calls onFinishInflate first, which looks up the
 * buttons and wires their click handlers; initialize then disables or hides them based on the
 * message text and the decorator. Send and cancel hide the buttons, retire the widget and hand the
 * listener an intent whose action names the choice. Edit and taps on the message body open the
 * native SMS app.
 */
package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.belviren.core.internal.dialogmanager.DecoratorType;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.types.MessageType;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.midas.R;

public class MessageWidget extends MessageWidgetBase implements View.OnClickListener {

    /**
     * Set only by the send handler, and reported through isTranslated.
     */
    private boolean isClicked = false;
    private Button sendBtn;
    private Button cancelBtn;
    private Button editBtn;

    /**
     * Passed as the last argument of getAccessibilityString: EDIT while send and cancel both show,
     * RETIRED once the widget is settled.
     */
    final private int EDIT = 1;
    final private int DETAIL = 2;
    final private int RETIRED = 0;

    public MessageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Taps on the message body go to this class's onClick, which picks an action from the
        // buttons' visibility.
        messageContainer.setOnClickListener(this);
        sendBtn = (Button) findViewById(R.id.btn_send);

        if (sendBtn != null) {
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, a send tap does nothing and the buttons stay visible.
                    if (listener != null) {
                        sendBtn.setVisibility(View.GONE);
                        isClicked = true;
                        if (cancelBtn != null) {
                            cancelBtn.setVisibility(View.GONE);
                        }
                        if (editBtn != null) {
                            editBtn.setVisibility(View.GONE);
                        }
                        retire();

                        Intent intent = new Intent();
                        // The action string is the only thing that tells the listener which button
                        // was chosen; the cancel handler sends a different one.
                        intent.setAction("com.belviren.core.internal.dialogmanager.Default");
                        listener.handleIntent(intent, null);
                    }
                }
            });
        }
        cancelBtn = (Button) findViewById(R.id.btn_cancel);

        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        cancelBtn.setVisibility(View.GONE);
                        if (sendBtn != null) {
                            sendBtn.setVisibility(View.GONE);
                        }
                        if (editBtn != null) {
                            editBtn.setVisibility(View.GONE);
                        }
                        // Unlike the send path, this goes through retireCancel, which also runs
                        // the base class retire.
                        retireCancel();

                        Intent intent = new Intent();
                        intent.setAction("com.belviren.core.internal.dialogmanager.Cancel");
                        listener.handleIntent(intent, null);
                    }
                }
            });
        }
        editBtn = (Button) findViewById(R.id.btn_edit);

        if (editBtn != null) {
            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The native app opens either way; the widget retires only when receiver
                    // addresses exist.
                    if (receiverAddresses != null){
                        retire();
                    }
                    editInNativeSmsApp();
                }
            });
        }
    }

    @Override
    public void initialize(MessageType messageType, WidgetDecorator decor, WidgetUtil.WidgetKey widgetKey, WidgetActionListener listener) {
        super.initialize(messageType, decor, widgetKey, listener);
        // A null, empty or whitespace-only message leaves send disabled, though still visible.
        if (sendBtn != null && StringUtils.isNullOrWhiteSpace(messageType.getMessage())) {
            sendBtn.setEnabled(false);
        }
        // A null decorator, or one lacking either the SendButton or the CancelButton type, retires
        // the widget at once.
        if (decor == null || !decor.has(DecoratorType.SendButton) || !decor.has(DecoratorType.CancelButton)) {
            retire();
        }
        // Checked after the retire above, so a retired widget always gets the RETIRED description
        // here.
        if (sendBtn != null && sendBtn.getVisibility() == View.VISIBLE &&
                cancelBtn != null && cancelBtn.getVisibility() == View.VISIBLE) {
            messageContainer.setContentDescription(getAccessibilityString(getContext().getString(R.string.msg_to) + name + ". " + this.text, EDIT));
        } else {
            messageContainer.setContentDescription(getAccessibilityString(getContext().getString(R.string.msg_to) + name + ". " + this.text, RETIRED));
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons showing means the message is still pending, so a tap edits it; both hidden
        // opens the app; if only one shows, nothing happens.
        if (v == this.messageContainer && sendBtn!=null && sendBtn.isShown() && cancelBtn!=null && cancelBtn.isShown()) {
            editInNativeSmsApp();
        } else  if (v == this.messageContainer && sendBtn!=null && !sendBtn.isShown() && cancelBtn!=null && !cancelBtn.isShown()) {
            openNativeSmsApp();
            super.retire();
        }
    }

    /**
     * Always true, whatever the widget's state.
     */
    @Override
    public boolean isWidgetReplaceable() {
    	return true;
    }

    @Override
    public boolean isTranslated() {
        return this.isClicked;
    }

    /**
     * Does not call the base class retire. The accessibility label uses the "to" prefix when a
     * titleTo view exists and the "from" prefix otherwise.
     */
    @Override
    public void retire() {
        if (sendBtn != null) {
            sendBtn.setVisibility(View.GONE);
        }
        if (cancelBtn != null) {
            cancelBtn.setVisibility(View.GONE);
        }
        if (editBtn != null) {
            editBtn.setVisibility(View.GONE);
        }
        if (messageButtonContainer != null) {
            messageButtonContainer.setVisibility(View.GONE);
        }
        if (titleTo != null) {
            messageContainer.setContentDescription(getAccessibilityString(getContext().getString(R.string.msg_to) + name + ". " + this.text, RETIRED));
        } else {
            messageContainer.setContentDescription(getAccessibilityString(getContext().getString(R.string.msg_from) + name + ". " + this.text, RETIRED));
        }
    }

    /**
     * Differs from retire by running the base class retire first and by leaving the edit button's
     * visibility to the caller.
     */
    public void retireCancel() {
        super.retire();
        if (sendBtn != null) {
            sendBtn.setVisibility(View.GONE);
        }
        if (cancelBtn != null) {
            cancelBtn.setVisibility(View.GONE);
        }
        if (messageButtonContainer != null) {
            messageButtonContainer.setVisibility(View.GONE);
        }
        if (titleTo != null) {
            messageContainer.setContentDescription(getAccessibilityString(getContext().getString(R.string.msg_to) + name + ". " + this.text, RETIRED));
        } else {
            messageContainer.setContentDescription(getAccessibilityString(getContext().getString(R.string.msg_from) + name + ". " + this.text, RETIRED));
        }
    }

}
