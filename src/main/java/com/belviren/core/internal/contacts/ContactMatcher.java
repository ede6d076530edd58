package com.belviren.core.internal.contacts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the contacts for a spoken name in the background and reports the ranked result
 * to the listener on the main thread.
 */
public class ContactMatcher implements AsyncContactSorterCallback {
    private final Context context;
    private final ContactMatchListener listener;
    private final ContactType actionType;
    private final int[] requestedTypes;
    private final String query;
    private final float autoActionCutoff;
    private final List<ContactMatch> superList;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ContactMatcher(Context context, ContactMatchListener listener, ContactType actionType,
            int[] phoneTypes, int[] emailTypes, int[] socialTypes, int[] addressTypes, String query,
            float cutoff, int exitCriteria, List<ContactMatch> superList) {
        this.context = context;
        this.listener = listener;
        this.actionType = actionType;
        this.query = query == null ? "" : query;
        this.autoActionCutoff = cutoff;
        this.superList = superList;
        switch (actionType) {
            case EMAIL:
                requestedTypes = emailTypes;
                break;
            case ADDRESS:
                requestedTypes = addressTypes;
                break;
            default:
                requestedTypes = phoneTypes;
                break;
        }
        getContactFetchAndSortRequest().start();
    }

    protected ContactFetchAndSortRequestBase getContactFetchAndSortRequest() {
        return new ContactFetchAndSortRequest(getContext(), getQuery(), getActionType(), getRequestedTypes(), this);
    }

    public Context getContext() {
        return context;
    }

    public String getQuery() {
        return query;
    }

    public ContactType getActionType() {
        return actionType;
    }

    public int[] getRequestedTypes() {
        return requestedTypes;
    }

    /** Keeps only the contacts of the earlier list, when narrowing down a former result. */
    private List<ContactMatch> restrict(List<ContactMatch> rankings) {
        List<ContactMatch> result = new ArrayList<ContactMatch>();
        for (ContactMatch match : rankings) {
            boolean keep = superList == null;
            for (int i = 0; !keep && i < superList.size(); i++) {
                keep = superList.get(i).primaryContactID == match.primaryContactID;
            }
            if (keep) {
                result.add(match);
            }
        }
        return result;
    }

    @Override
    public void onAsyncSortingFinished(List<ContactMatch> finalRankings) {
        final List<ContactMatch> result = restrict(finalRankings);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!result.isEmpty() && isConfident(result)) {
                    listener.onAutoAction(result.get(0));
                }
                listener.onContactMatchingFinished(result);
            }
        });
    }

    // one contact, or a best one that reaches the cutoff and clearly leads the next one
    private boolean isConfident(List<ContactMatch> result) {
        ContactMatch best = result.get(0);
        return result.size() == 1 || (best.score >= autoActionCutoff
                && result.get(1).score < best.score * (1 - ContactConstants.THRESHOLD_AUTO_ACTION_SCORE_WHEN_CONFIDENT));
    }

    @Override
    public void onAsyncSortingFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onContactMatchingFailed();
            }
        });
    }

    @Override
    public void onAsyncSortingUpdated(List<ContactMatch> tempRankings) {
        final List<ContactMatch> result = restrict(tempRankings);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onContactMatchResultsUpdated(result);
            }
        });
    }
}
