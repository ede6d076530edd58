package com.belviren.midas;

import com.belviren.core.api.lmtt.LmttMode;
import com.belviren.core.internal.contacts.ContactsMatchManager;
import com.belviren.core.internal.lmtt.LmttController;
import com.belviren.midas.settings.MidasSettings;

/**
 * Starts the app's local background work once the terms are accepted: the personal data uploads (LMTT)
 * of the cloud and embedded recognizers and the contact-matching data (mirror contacts) sync, which the core's
 * BackgroundServices service runs.
 */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void startLocalServices() {
        if (MidasSettings.isTOSAccepted()) {
            LmttController.getInstance().updateContent(LmttMode.CLOUD);
            LmttController.getInstance().updateContent(LmttMode.EMBEDDED);
            ContactsMatchManager.getInstance().updateContactMatchingData();
        }
    }
}
