package com.belviren.sdk.internal.trainer;

import android.os.Handler;

import com.belviren.sdk.internal.AndroidServerDetails;
import com.belviren.sdk.internal.http.HttpCallback;
import com.belviren.sdk.internal.http.HttpRequest;
import com.belviren.sdk.internal.http.HttpResponse;
import com.belviren.sdk.internal.http.URL;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.internal.vlservice.VLHttpServiceRequest;
import com.belviren.sdk.training.VLTrainer;
import com.belviren.sdk.training.VLTrainerVersionListener.VersionError;

/**
 * An object used to represent a version request to the LMTT server.
 */
public class TrainerVersionRequest implements HttpCallback {

    /**
     * Listener Interface
     */
    public interface Listener {
        /**
         * Called if the version query is successful.
         *
         * @param serverGrammarVersion Version currently on the server
         * @param waitMins Return the number of minutes to wait before sending more data (-1 if not provided).
         * @param waitUtts Return the number of utterances to wait before sending more data (-1 if not provided).
         */
        public void onSuccess(int serverGrammarVersion, int waitMins, int waitUtts);

        /**
         * Called if there is an error.
         *
         * @param error The type of error that occurred.
         * @param serverGrammarVersion The current version on the server is returned if it is available (-1 otherwise)
         * @param waitMins Return the number of minutes to wait before sending more data (-1 if not provided).  (Rate limit).
         * @param waitUtts Return the number of utterances to wait before sending more data (-1 if not provided).  (Rate limit).
         * @param msg Error message if one exists
         */
        public void onError(VersionError error, int serverGrammarVersion, int waitMins, int waitUtts, String msg);
    }

    private Handler mWorkHandler;           //For kicking work off to a different thread
    private Handler mNotificationHandler;   //For sending results on the caller's thread
    private volatile boolean mIsCancelled;
    private volatile VLHttpServiceRequest mRequest;

    private VLTrainer.TrainerUpdateType mUpdateType;
    private String mGrammarId;
    private Language mLanguage;
    private Listener mListener;

    /**
     * Constructor
     */
    public TrainerVersionRequest(
            VLTrainer.TrainerUpdateType updateType, String grammarId,
            Language language, Listener listener,
            Handler handler) {
        mUpdateType = updateType;
        mGrammarId = grammarId;
        mLanguage = language;
        mListener = listener;
        mWorkHandler = handler;

        mNotificationHandler = new Handler();
    }

    /**
     * Schedules this version query for execution.
     */
    public void startRequest() {
        if (!mIsCancelled) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    runInternal();
                }
            });
        }
    }

    /**
     * Cancels this version query.
     */
    public synchronized void cancelRequest() {
        mIsCancelled = true;
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        notifyError(VersionError.CANCELLED, -1, -1, -1, "Request cancelled");
    }

    private void runInternal() {
        if (!mIsCancelled) {
            String xml = TrainerUtils .generateVersionXML(mGrammarId, mUpdateType);
            synchronized (this) {
                //Double check that we haven't been cancelled
                if (!mIsCancelled) {
                    //Kick off the network request.
                    URL url = AndroidServerDetails.getLMTTVersionURL();
                    mRequest = VLHttpServiceRequest.createVLRequest("LMTTVersion", this, url, xml, mLanguage);
                    mRequest.setGzipPostData(true);
                    mRequest.setMaxRetry(0);  //No retries in the HTTP layer
                    mRequest.schedule(0, true, true);
                }
            }
        }
    }

    private void notifySuccess(final int serverGrammarVersion, final int waitMins, final int waitUtts) {
        mNotificationHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    //Clear the listener so it is notified only once
                    Listener l = mListener;
                    mListener = null;
                    l.onSuccess(serverGrammarVersion, waitMins, waitUtts);
                }
            }
        });
    }

    private synchronized void notifyError(final VersionError error, final int serverGrammarVersion, final int waitMins, final int waitUtts, final String msg) {
        mNotificationHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    //Clear the listener so it is notified only once
                    Listener l = mListener;
                    mListener = null;
                    l.onError(error, serverGrammarVersion, waitMins, waitUtts, msg);
                }
            }
        });
    }

    //----------------------------------------
    // HTTPCallback Section
    //----------------------------------------

    @Override
    public void onWillExecuteRequest(HttpRequest request) {
    }

    @Override
    public void onResponse(HttpRequest request, HttpResponse response) {
        if (response.responseCode == 200) {       //If we get a non-200 response the request failed.
            try {
                String xmlString = response.getDataAsString().trim();
                VersionResponse lmttResponse = new VersionResponse(xmlString);
                handleLmttResponse(lmttResponse);
                return;
            } catch (Exception e) {
                //Fall through to error handling
            }
        }
        notifyError(VersionError.NETWORK, -1, -1, -1, "Unexpected server response");
    }

    @Override
    public boolean onTimeout(HttpRequest request) {
        notifyError(VersionError.NETWORK, -1, -1, -1, "Timeout waiting for request");
        return true;
    }

    @Override
    public void onFailure(HttpRequest request) {
        notifyError(VersionError.NETWORK, -1, -1, -1, "Network error");
    }

    @Override
    public void onCancelled(HttpRequest request) {
        notifyError(VersionError.CANCELLED, -1, -1, -1, "Request cancelled");
    }

    //----------------------------------------
    // LMTT Response Section
    //----------------------------------------

    private void handleLmttResponse(VersionResponse lmttResponse) {
        VersionResponse.Status status = lmttResponse.getStatus();
        int version = lmttResponse.getVersionServer();
        int waitMins = lmttResponse.getTimeDelay();
        int waitUtts = lmttResponse.getUttDelay();

        if (status != VersionResponse.Status.FAILURE && version != -1) {
            notifySuccess(version, waitMins, waitUtts);
        } else {
            notifyError(VersionError.NO_GRAMMAR, version, waitMins, waitUtts, null);
        }
    }
}
