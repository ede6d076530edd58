/*
 * Accepts a score only if it is at least rawMin and within maxDiff of the highest score tallied so
 * far; for example, with rawMin 50 and maxDiff 10, after a 70 a score of 65 is kept but 55 is not,
 * and since high only rises, keepMatch can later reject a score it once accepted.
 */
package com.belviren.core.internal.contacts;

public class EFIGSContactExitCriteria extends ContactExitCriteria {

    int high = -1;
    final int rawMin;
    final int maxDiff;

    public EFIGSContactExitCriteria(int rawMin, int diffMin) {
        super(false);
        this.rawMin = rawMin;
        this.maxDiff = diffMin;
    }

    @Override
    public boolean tallyScore(int score) {
        if (high < score)
            high = score;
        return keepMatch(score);
    }

    @Override
    public boolean keepMatch(int score) {
        return (high - score) <= maxDiff && score >= rawMin;
    }

}
