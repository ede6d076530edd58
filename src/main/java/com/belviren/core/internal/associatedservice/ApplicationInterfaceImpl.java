/*
 * Supplies one lazily created application interface instance whose service and activity start
 * calls do nothing and which always reports the app as being in the foreground.
 */
package com.belviren.core.internal.associatedservice;

import com.belviren.core.internal.util.BelvirenApplicationInterface;

public final class ApplicationInterfaceImpl implements BelvirenApplicationInterface {
    private static ApplicationInterfaceImpl instance = null;

    /**
     * The instance is built on the first call and the same object is returned on every later call.
     */
    public static ApplicationInterfaceImpl getInstance() {
        if (instance == null) {
            instance = new ApplicationInterfaceImpl();
        }
        return instance;
    }

    private ApplicationInterfaceImpl() {
    }

    @Override
    public void startMainService(boolean finish) {
        // do nothing
    }

    @Override
    public void startMainActivity() {
      // do nothing
    }

    @Override
    public boolean isAppInForeground() {
        return true;
    }

}
