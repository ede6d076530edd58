package com.belviren.midas;

import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.midas.samsungutils.SalesCodeProperties;

/**
 * Device configuration the app branches on: the phone's sales code (Samsung CSC) and what it implies.
 */
public final class ClientConfiguration {
    private ClientConfiguration() {
    }

    public static String getSalesCodeProperty() {
        return SalesCodeProperties.getInstance().getSalesCodeProperty();
    }

    public static boolean isChinesePhone() {
        return SalesCodeProperties.getInstance().isChinesePhone();
    }

    public static boolean supportsSVoiceAssociatedServiceOnly() {
        return ClientSuppliedValues.supportsSVoiceAssociatedServiceOnly();
    }
}
