package com.belviren.core.internal.vcs;

import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.CoreServerInfo;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.internal.http.HttpCallback;
import com.belviren.sdk.internal.http.HttpRequest;
import com.belviren.sdk.internal.http.HttpResponse;
import com.belviren.sdk.internal.http.URL;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.internal.util.XmlUtils;
import com.belviren.sdk.internal.vlservice.VLHttpServiceRequest;

/**
 * A request to the content services (weather, answers, local search) on the services host: the setting
 * "SERVICES_HOST_NAME", else the client's VCS host. The request is one XML element with attributes; the XML
 * answer, or why there is none, comes back on the main thread.
 */
public final class VcsRequest {

    public interface Callback {
        void onResponse(String xml);

        void onFailure(String reason);
    }

    private VcsRequest() {
    }

    /**
     * @param attributes the request element's attributes, name and value in turn; a null value is left out
     */
    public static void send(String applet, String element, final Callback callback, String... attributes) {
        CoreServerInfo info = BelvirenAndroidCore.getServerInfo();
        String host = Settings.getString("SERVICES_HOST_NAME", info == null ? null : info.getVcsHost());
        if (StringUtils.isNullOrWhiteSpace(host)) {
            callback.onFailure("no services host");
            return;
        }
        String scheme = Settings.getBoolean("https.vcs_enabled", false) ? "https://" : "http://";
        StringBuilder body = new StringBuilder("<").append(element);
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            if (attributes[i + 1] != null) {
                body.append(' ').append(attributes[i]).append("=\"");
                XmlUtils.xmlEncode(attributes[i + 1], body);
                body.append('"');
            }
        }
        body.append("/>");
        VLHttpServiceRequest.createVLRequest(element, new HttpCallback() {
            @Override
            public void onWillExecuteRequest(HttpRequest request) {
            }

            @Override
            public void onResponse(HttpRequest request, final HttpResponse response) {
                if (response.responseCode == 200) {
                    ActivityUtil.runOnMainThread(() -> callback.onResponse(response.getDataAsString()));
                } else {
                    fail(callback, "HTTP " + response.responseCode);
                }
            }

            @Override
            public boolean onTimeout(HttpRequest request) {
                fail(callback, "timeout");
                return true;
            }

            @Override
            public void onFailure(HttpRequest request) {
                fail(callback, "no connection");
            }

            @Override
            public void onCancelled(HttpRequest request) {
                fail(callback, "cancelled");
            }
        }, new URL((host.contains("://") ? host : scheme + host) + "/" + applet), body.toString(),
                Language.fromBelvirenLanguage(Settings.getLanguageApplication())).start();
    }

    private static void fail(final Callback callback, final String reason) {
        ActivityUtil.runOnMainThread(() -> callback.onFailure(reason));
    }
}
