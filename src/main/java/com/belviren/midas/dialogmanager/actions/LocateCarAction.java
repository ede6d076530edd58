/*
 * Dialog-manager action that, one second after it runs, opens a find-my-car screen in a
 * client-configured car-mode app on the main thread, then reports success or failure to the
 * action's listener.
 */
package com.belviren.midas.dialogmanager.actions;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.belviren.core.internal.dialogmanager.DMAction;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.ClientSuppliedValues;

public class LocateCarAction extends DMAction {
    @Override
    protected void execute() {
        // The runnable runs on the main thread after a 1000 ms delay, so execute returns before
        // any outcome reaches the listener.
        ActivityUtil.scheduleOnMainThread(new Runnable() {
            public void run() {
                boolean locatedCar = locateCar();
                if (locatedCar) {
                    launchFindMyCar();
                } else {
                    getListener().actionFail("locateCar failed");
                }
            }
        }, 1000);
    }

    private boolean locateCar() {
        return true;
    }

    private void launchFindMyCar() {
        try {
            Intent intent = new Intent();
            String packageName = ClientSuppliedValues.getCarModePackageName();
            // The action is built from the configured package name, e.g. "com.example.carmode"
            // gives "com.example.carmode.action.VIEW_FIND_MY_CAR".
            String action = packageName + ".action.VIEW_FIND_MY_CAR";
            intent.setAction(action);
            // NEW_TASK lets the launch succeed from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getContext().startActivity(intent);
            getListener().actionSuccess();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            getListener().actionFail("locateCar failed");
        }
    }
}
