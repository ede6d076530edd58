package com.belviren.core.internal.contacts.scoring;

import com.belviren.core.internal.contacts.ContactMatch;

/**
 * A contact score to use for partial matches of things.
 */
public class PartialContactScore extends ContactScore {
    final int score;

    public PartialContactScore(int score) {
        this.score = score;
    }

    @Override
    public int getScore(String query, ContactMatch cm) {
        return score;
    }
}
