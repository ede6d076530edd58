package com.belviren.core.internal.util;

import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.settings.Settings;
import com.belviren.sdk.internal.http.HttpCallback;
import com.belviren.sdk.internal.http.HttpRequest;
import com.belviren.sdk.internal.http.HttpResponse;
import com.belviren.sdk.internal.http.URL;
import com.belviren.sdk.internal.vlservice.VLHttpServiceRequest;

/**
 * The "hello" request: introduces the client to the hello server, which answers with its current configuration.
 * The server's host is the client's hello host, overridden by the "HELLO_HOST_NAME" setting.
 */
public final class SayHello {
    private static final String HELLO_APPLET = "voicepad/sayhello";

    public interface SayHelloCallback {
        void onSuccess();

        void onError();
    }

    private SayHello() {
    }

    public static void sendHello() {
        sendHello(null);
    }

    public static void sendHello(final SayHelloCallback callback) {
        CoreServerInfo info = BelvirenAndroidCore.getServerInfo();
        String host = Settings.getString("HELLO_HOST_NAME", info == null ? null : info.getHelloHost());
        if (StringUtils.isNullOrWhiteSpace(host)) {
            notifyResult(callback, false);
            return;
        }
        String scheme = Settings.getBoolean("https.hello_enabled", false) ? "https://" : "http://";
        String root = host.contains("://") ? host : scheme + host;
        String body = "<Hello Language=\"" + Settings.getLanguageApplication() + "\" CoreVersion=\""
                + BelvirenAndroidCore.getCoreVersion() + "\"/>";
        VLHttpServiceRequest.createVLRequest("SayHello-Request", new HttpCallback() {
            @Override
            public void onWillExecuteRequest(HttpRequest request) {
            }

            @Override
            public void onResponse(HttpRequest request, HttpResponse response) {
                boolean success = response.responseCode == 200;
                if (success) {
                    Settings.setBoolean("hello_request_complete", true);
                    DynamicConfigUtil.onHelloResult();
                }
                notifyResult(callback, success);
            }

            @Override
            public boolean onTimeout(HttpRequest request) {
                notifyResult(callback, false);
                return true;
            }

            @Override
            public void onFailure(HttpRequest request) {
                notifyResult(callback, false);
            }

            @Override
            public void onCancelled(HttpRequest request) {
                notifyResult(callback, false);
            }
        }, new URL(root + "/" + HELLO_APPLET), body).start();
    }

    private static void notifyResult(final SayHelloCallback callback, final boolean success) {
        if (callback != null) {
            ActivityUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        callback.onSuccess();
                    } else {
                        callback.onError();
                    }
                }
            });
        }
    }
}
