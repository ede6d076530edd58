/*
 * Asks the server to delete the user's personal data and reports the outcome to a caller-supplied
 * listener on the main thread. deleteServerData logs the event, builds the request URL from the
 * ASR server root and starts an HTTP request whose callbacks go to a handler made for that call. A
 * 200 reply counts as success unless its XML body carries an error message. Any other status, a
 * failure or a timeout reports failure with an empty message, while cancellation reports nothing.
 */
package com.belviren.core.internal.userdata;

import com.belviren.core.api.userdata.IDeleteUserDataListener;
import com.belviren.core.api.userdata.IUserDataManager;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.lmtt.cloud.util.LmttEventHelper;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.CoreServerInfoUtils;
import com.belviren.core.internal.util.ServerErrorUtil;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.internal.http.HttpCallback;
import com.belviren.sdk.internal.http.HttpRequest;
import com.belviren.sdk.internal.http.HttpResponse;
import com.belviren.sdk.internal.http.URL;
import com.belviren.sdk.internal.vlservice.VLHttpServiceRequest;

import java.io.ByteArrayInputStream;

public class UserDataManager implements IUserDataManager {
    private static final String DELETE_PERSONAL_DATA_APPLET = "voicepad/deletepersonaldata";

    private final static UserDataManager INSTANCE = new UserDataManager();

    public static UserDataManager getInstance() {
        return INSTANCE;
    }

    /** Told once the server has deleted the user's data (the facade callback's success hands one on). */
    public interface ServerDataDeletionListener {
    }

    @Override
    public void deleteServerData(final IDeleteUserDataListener callback) {
        // The clearing event is logged before the request is sent, so it is recorded even if the
        // request later fails.
        LmttEventHelper.onUserDataCleared();

        final String rootUri = CoreServerInfoUtils.getAsrUri(BelvirenAndroidCore.getServerInfo());
        // Example: an ASR root R gives the request URI R/voicepad/deletepersonaldata.
        final String requestUri = rootUri + "/" + DELETE_PERSONAL_DATA_APPLET;
        final URL root = new URL(requestUri);

        final HttpRequest currentRequest =
                VLHttpServiceRequest.createVLRequest("UserDataRequest-Request", new UserDataHTTPHandler(callback), root, "");

        currentRequest.start();
    }

    /**
     * Holds the listener for one request; when the listener is null, every outcome is dropped.
     */
    private static class UserDataHTTPHandler implements HttpCallback {
        private final IDeleteUserDataListener callback;

        UserDataHTTPHandler(final IDeleteUserDataListener callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(final HttpRequest request) {
            onFailure("");
        }

        public boolean onTimeout(final HttpRequest request) {
            onFailure("");
            return false;
        }

        @Override
        public void onWillExecuteRequest(final HttpRequest request) {
        }

        @Override
        public void onResponse(final HttpRequest request, final HttpResponse response) {
            final int responseCode = response.responseCode;
            if (responseCode == 200) {
                final byte[] responseData = response.getDataAsBytes();

                String tmpErrMsg = null;
                // A 200 reply with no body skips the XML check and so counts as success.
                if (responseData != null) {
                    tmpErrMsg = ServerErrorUtil.getErrorMessageFromXML(
                            new ByteArrayInputStream(responseData), UserDataManager.class.getSimpleName());
                }
                // Copied into a final local because the anonymous Runnable below can only capture
                // final variables.
                final String errorMessage = tmpErrMsg;

                ActivityUtil.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!StringUtils.isBlank(errorMessage) && callback != null) {
                            callback.onServerFailure(errorMessage);
                        } else if (callback != null) {
                            callback.onServerSuccess();
                        }
                    }
                });
            } else {
                onFailure("");
            }
        }

        /**
         * Cancellation does not notify the listener, so a caller waiting on it gets no callback.
         */
        public void onCancelled(final HttpRequest request) {
        }

        /**
         * Failures are posted to the main thread like the success path, so listener methods run
         * there and not on the HTTP callback's thread.
         */
        private void onFailure(final String msg) {
            if (callback != null) {
                ActivityUtil.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        callback.onServerFailure(msg);
                    }
                });
            }
        }
    }
}
