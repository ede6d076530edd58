package com.belviren.core.internal.dialogmanager.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.belviren.core.internal.dialogmanager.DMAction;

/**
 * Starts an activity, or sends a broadcast, for the given intent.
 */
public class ExecuteIntentAction extends DMAction {
    private Intent intent;
    private boolean broadcast;

    public ExecuteIntentAction intent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public ExecuteIntentAction broadcast(boolean broadcast) {
        this.broadcast = broadcast;
        return this;
    }

    @Override
    protected void execute() {
        if (intent == null) {
            getListener().actionFail("No intent");
            return;
        }
        Context context = getContext();
        try {
            if (broadcast) {
                context.sendBroadcast(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            getListener().actionSuccess();
        } catch (ActivityNotFoundException e) {
            getListener().actionFail("Activity could not be found.");
        } catch (SecurityException e) {
            getListener().actionFail(e.getMessage());
        }
    }
}
