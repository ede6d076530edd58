package com.belviren.sdk.internal.trainer;

import android.os.Handler;

import com.belviren.sdk.internal.AndroidServerDetails;
import com.belviren.sdk.internal.http.HttpCallback;
import com.belviren.sdk.internal.http.HttpRequest;
import com.belviren.sdk.internal.http.HttpResponse;
import com.belviren.sdk.internal.http.URL;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.internal.vlservice.VLHttpServiceRequest;
import com.belviren.sdk.training.TrainerItem;
import com.belviren.sdk.training.VLTrainer;
import com.belviren.sdk.training.VLTrainerUpdateListener.UpdateError;

import java.util.List;

/**
 * An object used to represent an update request to the LMTT server.
 */
public class TrainerUpdateRequest implements HttpCallback {

    /**
     * Listener Interface
     */
    public interface Listener {
        /**
         * Called if the update is successful.
         *
         * @param waitMins Return the number of minutes to wait before sending more data (-1 if not provided).
         * @param waitUtts Return the number of utterances to wait before sending more data (-1 if not provided).
         */
        public void onSuccess(int waitMins, int waitUtts);

        /**
         * Called if there is an error.
         *
         * @param error The type of error that occurred.
         * @param serverGrammarVersion If we are out of sync, the current version on the server is returned.
         * @param waitMins Return the number of minutes to wait before sending more data (-1 if not provided).  (Rate limit).
         * @param waitUtts Return the number of utterances to wait before sending more data (-1 if not provided).  (Rate limit).
         * @param msg Error message if one exists
         */
        public void onError(UpdateError error, int serverGrammarVersion, int waitMins, int waitUtts, String msg);
    }

    private Handler mWorkHandler;           //For kicking work off to a different thread
    private Handler mNotificationHandler;   //For sending results on the caller's thread
    private volatile boolean mIsCancelled;
    private volatile VLHttpServiceRequest mRequest;

    private VLTrainer.TrainerUpdateType mUpdateType;
    private String mGrammarId;
    private int mCurrentVersion;
    private int mNewVersion;
    private Language mLanguage;
    private boolean mFullUpdate;
    private List<TrainerItem> mItemList;
    private Listener mListener;

    /**
     * Constructor
     */
    public TrainerUpdateRequest(
            VLTrainer.TrainerUpdateType updateType, String grammarId,
            int currentVersion, int newVersion,
            Language language, boolean fullUpdate,
            List<TrainerItem> itemList, Listener listener,
            Handler handler) {
        mUpdateType = updateType;
        mGrammarId = grammarId;
        mCurrentVersion = currentVersion;
        mNewVersion = newVersion;
        mLanguage = language;
        mFullUpdate = fullUpdate;
        mItemList = itemList;
        mListener = listener;
        mWorkHandler = handler;

        mNotificationHandler = new Handler();
    }

    /**
     * Schedules this update request for execution.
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
     * Cancels this update request.
     */
    public synchronized void cancelRequest() {
        mIsCancelled = true;
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        notifyError(UpdateError.CANCELLED, -1, -1, -1, "Request cancelled");
    }

    private void runInternal() {
        if (!mIsCancelled) {
            String xml = TrainerUtils .generateUpdateXML(mUpdateType, mGrammarId, mCurrentVersion, mNewVersion, mItemList, mFullUpdate);
            synchronized (this) {
                //Double check that we haven't been cancelled
                if (!mIsCancelled) {
                    //Kick off the network request.
                    URL url = AndroidServerDetails.getLMTTURL();
                    mRequest = VLHttpServiceRequest.createVLRequest("LMTT", this, url, xml, mLanguage);
                    mRequest.setGzipPostData(true);
                    mRequest.setMaxRetry(0);  //No retries in the HTTP layer
                    mRequest.schedule(0, true, true);
                }
            }
        }
    }

    private void notifySuccess(final int waitMins, final int waitUtts) {
        mNotificationHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    //Clear the listener so it is notified only once
                    Listener l = mListener;
                    mListener = null;
                    l.onSuccess(waitMins, waitUtts);
                }
            }
        });
    }

    private synchronized void notifyError(final UpdateError error, final int serverGrammarVersion, final int waitMins, final int waitUtts, final String msg) {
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
                UpdateResponse lmttResponse = new UpdateResponse(xmlString);
                handleLmttResponse(lmttResponse);
                return;
            } catch (Exception e) {
                //Fall through to error handling
            }
        }
        notifyError(UpdateError.NETWORK, -1, -1, -1, "Unexpected server response");
    }

    @Override
    public boolean onTimeout(HttpRequest request) {
        notifyError(UpdateError.NETWORK, -1, -1, -1, "Timeout waiting for request");
        return true;
    }

    @Override
    public void onFailure(HttpRequest request) {
        notifyError(UpdateError.NETWORK, -1, -1, -1, "Network error");
    }

    @Override
    public void onCancelled(HttpRequest request) {
        notifyError(UpdateError.CANCELLED, -1, -1, -1, "Request cancelled");
    }

    //----------------------------------------
    // LMTT Response Section
    //----------------------------------------

    private void handleLmttResponse(UpdateResponse lmttResponse) {
        int waitMins = lmttResponse.getTimeDelay(UpdateResponse.ResultType.DATA_STORAGE);
        int waitUtts = lmttResponse.getUttDelay(UpdateResponse.ResultType.DATA_STORAGE);

        boolean storageSuccess = processDataStorageResult(lmttResponse, waitMins, waitUtts);
        boolean genSuccess = storageSuccess && processGrammarGenerationResult(lmttResponse, waitMins, waitUtts);

        if (storageSuccess && genSuccess) {
            notifySuccess(waitMins, waitUtts);
        }
    }

    private boolean processDataStorageResult(UpdateResponse response, int waitMins, int waitUtts) {
        UpdateResponse.DataStorageStatus status = response.getDataStorageStatus();
        switch (status) {
            case SUCCESS:
                return true;
            case FAILURE: {
                String failureCode = response.getFailureCode(UpdateResponse.ResultType.DATA_STORAGE);
                notifyError(UpdateError.STORAGE_FAILURE, -1, waitMins, waitUtts, "failure_code: " + failureCode);
                break;
            }
            case NOT_POSSIBLE:
                if (waitMins == -1 && waitUtts == -1) {
                    notifyError(UpdateError.NETWORK, -1, -1, -1, "Unexpected server response");
                } else {
                    notifyError(UpdateError.RATE_LIMIT, -1, waitMins, waitUtts, null);
                }
                break;
            case OUT_OF_SYNC: {
                int serverGrammarVersion = response.getVersionServer(UpdateResponse.ResultType.DATA_STORAGE);
                notifyError(UpdateError.OUT_OF_SYNC, serverGrammarVersion, waitMins, waitUtts, null);
                break;
            }
            default:
                notifyError(UpdateError.NETWORK, -1, -1, -1, "Unexpected server response");
                break;
        }

        return false;
    }

    private boolean processGrammarGenerationResult(UpdateResponse response, int waitMins, int waitUtts) {
        UpdateResponse.GrammarGenerationStatus status = response.getGrammarGenerationStatus();
        switch (status) {
            case SUCCESS:
                return true;
            case FAILURE: {
                String failureCode = response.getFailureCode(UpdateResponse.ResultType.GRAMMAR_GENERATION);
                notifyError(UpdateError.GRAMMAR_GENERATION_FAILURE, -1, waitMins, waitUtts, "failure_code: " + failureCode);
                break;
            }
            default:
                notifyError(UpdateError.NETWORK, -1, -1, -1, "Unexpected server response");
                break;
        }

        return false;
    }
}
