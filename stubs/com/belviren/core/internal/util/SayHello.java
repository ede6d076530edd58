package com.belviren.core.internal.util;

/**
 * Stand-in for the vendor's "hello" request (server details and dynamic configuration after the terms are
 * accepted): that server can't be had, so no hello completes; a caller's callback hears the failure.
 */
public final class SayHello {

    public interface SayHelloCallback {
        void onSuccess();

        void onError();
    }

    private SayHello() {
    }

    public static void sendHello() {
        sendHello(null);
    }

    public static void sendHello(SayHelloCallback callback) {
        if (callback != null) {
            callback.onError();
        }
    }
}
