package com.belviren.core.internal.contacts;

import java.util.List;

public interface ContactMatchListener {
    void onAutoAction(ContactMatch autoActionMatch);
    void onContactMatchingFinished(List<ContactMatch> contacts);
    void onContactMatchingFailed();
    void onContactMatchResultsUpdated(List<ContactMatch> contacts);
}
