package com.belviren.core.internal.dialogmanager.vvs;

import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.dialogmanager.DMAction;
import com.belviren.core.internal.dialogmanager.DMActionFactory;
import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.DialogFieldID;
import com.belviren.core.internal.dialogmanager.DialogTurn;
import com.belviren.sdk.recognition.VLAction;

/**
 * Base of VVS action handlers and controllers: keeps the turn that runs it, and shows system turns,
 * reads strings and makes DM actions on its behalf.
 */
public abstract class VVSActionBase implements DMAction.Listener {
    private VVSActionHandlerListener listener;
    protected DialogTurn turn;

    protected void bind(VVSActionHandlerListener listener) {
        this.listener = listener;
        if (listener instanceof DialogTurn) {
            turn = (DialogTurn) listener;
        }
    }

    /**
     * Runs the action. Returns true when the handler goes on asynchronously and will call
     * {@link VVSActionHandlerListener#asyncHandlerDone()} itself.
     */
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        bind(listener);
        return false;
    }

    public VVSActionHandlerListener getListener() {
        return listener;
    }

    public void reset() {
        listener = null;
        turn = null;
    }

    protected String getString(ResourceIdProvider.string id, Object... args) {
        return BelvirenAndroidCore.getResourceProvider().getString(id, args);
    }

    protected VVSActionBase unified() {
        return this;
    }

    public void showSystemTurn(String text) {
        showSystemTurn(text, text, null);
    }

    public void showSystemTurn(String text, String ttsText) {
        showSystemTurn(text, ttsText, null);
    }

    public void showSystemTurn(String text, DialogFieldID fieldId) {
        showSystemTurn(text, text, fieldId);
    }

    public void showSystemTurn(String text, String ttsText, DialogFieldID fieldId) {
        showSystemTurn(text, ttsText, fieldId != null, fieldId);
    }

    /**
     * Shows and speaks a system turn (a null text shows the spoken one); with a field id, the next turn
     * recognizes in that field; with listen, recognition starts after the prompt.
     */
    public void showSystemTurn(String text, String ttsText, boolean listen, DialogFieldID fieldId) {
        if (fieldId != null) {
            listener.setFieldId(fieldId);
        }
        listener.showBelvirenTextAndTTS(text != null ? text : ttsText, ttsText);
        if (listen) {
            listener.startReco();
        }
    }

    protected <T> T getAction(DMActionType type, Class<T> clazz) {
        return clazz.cast(DMActionFactory.getInstance(type, listener.getActivityContext(), this, listener));
    }

    @Override
    public void actionSuccess() {
    }

    @Override
    public void actionFail(String reason) {
    }
}
