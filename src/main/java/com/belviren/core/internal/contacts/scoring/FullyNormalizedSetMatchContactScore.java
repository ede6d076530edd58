package com.belviren.core.internal.contacts.scoring;

import java.util.Set;

/**
 * A scorer that utilizes two-way word matching of the set of words in a contact
 * to the search query. Scores the match based on how many words it matched.
 */
public class FullyNormalizedSetMatchContactScore extends SetMatchContactScore {
    public FullyNormalizedSetMatchContactScore(int score, int backoff) {
        super(score, backoff);
    }

    @Override
    protected int getScoreDown(int matchedWords, float totalWords, String[] rawQueryWords,
            String[] rawMatchWords) {
        int result = super.getScoreDown(matchedWords, totalWords, rawQueryWords, rawMatchWords);
        if (result > 0) {
            result = (int) (result - ((totalWords / 2) * matchedWords * getBackOff()));
        }
        return result;
    }

    @Override
    protected boolean fourthPathSuits(Set<String> queryMatchedSet, Set<String> contactMatchedSet,
            String queryWord, String matchWord, String normQueryWord, String normMatchWord) {
        return !queryMatchedSet.contains(queryWord) && !contactMatchedSet.contains(matchWord)
                && (matchWord.endsWith(queryWord) || normMatchWord.endsWith(normQueryWord))
                && queryWord.length() > 2;
    }
}
