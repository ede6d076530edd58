package com.belviren.core.internal.contacts;

import java.util.List;

//Callback for the asynchronous contact sort

public interface AsyncContactSorterCallback {
    void onAsyncSortingFinished(List<ContactMatch> finalRankings);
    void onAsyncSortingFailed();
    void onAsyncSortingUpdated(List<ContactMatch> tempRankings);
}
