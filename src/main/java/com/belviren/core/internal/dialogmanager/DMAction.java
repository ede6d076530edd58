package com.belviren.core.internal.dialogmanager;

import android.content.Context;

import com.belviren.core.internal.dialogmanager.actions.interfaces.ActionInterface;
import com.belviren.core.internal.dialogmanager.tasks.ActionTask;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;

/**
 * A device action (dial, send a message, start an intent...). A handler configures it and calls queue();
 * the dialog flow's task queue then runs it in turn, and it reports to its Listener.
 */
public abstract class DMAction implements ActionInterface {
    public interface Listener {
        void actionSuccess();

        void actionFail(String reason);
    }

    private static final Listener NO_LISTENER = new Listener() {
        @Override
        public void actionSuccess() {
        }

        @Override
        public void actionFail(String reason) {
        }
    };

    private Context context;
    private Listener listener = NO_LISTENER;
    private VVSActionHandlerListener vvsListener;
    private boolean aborted;

    void init(Context context, Listener listener, VVSActionHandlerListener vvsListener) {
        this.context = context;
        this.listener = listener != null ? listener : NO_LISTENER;
        this.vvsListener = vvsListener;
    }

    protected abstract void execute();

    protected Context getContext() {
        return context;
    }

    protected Listener getListener() {
        return listener;
    }

    protected VVSActionHandlerListener getVVSActionHandlerListener() {
        return vvsListener;
    }

    @Override
    public void queue() {
        DialogFlow.getInstance().queueTask(new ActionTask(this));
    }

    @Override
    public void readyToExec() {
        if (!aborted) {
            execute();
        }
    }

    @Override
    public void abort() {
        aborted = true;
    }
}
