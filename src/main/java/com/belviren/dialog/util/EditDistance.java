package com.belviren.dialog.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Weighted Levenshtein distance between strings, and the best matches of reference strings
 * among hypotheses.
 */
public class EditDistance
{
    /** The costs of the edits that turn a reference into a hypothesis. */
    public interface Cost
    {
        int insert(char c);

        int delete(char c);

        int substitute(char ref, char hyp);
    }

    /**
     * Ignores case; inserting or deleting a space costs {@code space}, other characters their
     * insertion, substitution and deletion costs.
     */
    public static class IgnoreCaseInsSubDelSpaceCost implements Cost
    {
        private final int ins, sub, del, space;

        public IgnoreCaseInsSubDelSpaceCost(int ins, int sub, int del, int space)
        {
            this.ins = ins;
            this.sub = sub;
            this.del = del;
            this.space = space;
        }

        public int insert(char c)
        {
            return Character.isWhitespace(c) ? space : ins;
        }

        public int delete(char c)
        {
            return Character.isWhitespace(c) ? space : del;
        }

        public int substitute(char ref, char hyp)
        {
            return Character.toLowerCase(ref) == Character.toLowerCase(hyp) ? 0 : sub;
        }
    }

    /** A reference and a hypothesis, by index, with their distance divided by the longer length (spaces not counted). */
    public static class Match
    {
        public final int refIndex;
        public final int hypIndex;
        public final double normalizedDistance;

        public Match(int refIndex, int hypIndex, double normalizedDistance)
        {
            this.refIndex = refIndex;
            this.hypIndex = hypIndex;
            this.normalizedDistance = normalizedDistance;
        }
    }

    private final Cost cost;

    public EditDistance(Cost cost)
    {
        this.cost = cost;
    }

    int distance(String ref, String hyp)
    {
        int[] row = new int[hyp.length() + 1];
        for (int j = 1; j <= hyp.length(); j++) {
            row[j] = row[j - 1] + cost.insert(hyp.charAt(j - 1));
        }
        for (int i = 1; i <= ref.length(); i++) {
            char r = ref.charAt(i - 1);
            int diagonal = row[0];
            row[0] += cost.delete(r);
            for (int j = 1; j <= hyp.length(); j++) {
                char h = hyp.charAt(j - 1);
                int next = Math.min(diagonal + cost.substitute(r, h),
                        Math.min(row[j] + cost.delete(r), row[j - 1] + cost.insert(h)));
                diagonal = row[j];
                row[j] = next;
            }
        }
        return row[hyp.length()];
    }

    private static int letters(String s)
    {
        return s.replaceAll("\\s", "").length();
    }

    /**
     * For each hypothesis its closest reference; of those, the ones at the smallest distance
     * (several when tied), in hypothesis order.
     */
    public Iterable<Match> bestMatches(String[] refs, String[] hyps)
    {
        List<Match> closest = new ArrayList<Match>();
        double best = Double.MAX_VALUE;
        for (int h = 0; h < hyps.length; h++) {
            Match match = null;
            for (int r = 0; r < refs.length; r++) {
                if (refs[r] == null || hyps[h] == null) {
                    continue;
                }
                int length = Math.max(1, Math.max(letters(refs[r]), letters(hyps[h])));
                double d = (double)distance(refs[r], hyps[h]) / length;
                if (match == null || d < match.normalizedDistance) {
                    match = new Match(r, h, d);
                }
            }
            if (match != null) {
                closest.add(match);
                best = Math.min(best, match.normalizedDistance);
            }
        }
        List<Match> result = new ArrayList<Match>();
        for (Match match : closest) {
            if (match.normalizedDistance == best) {
                result.add(match);
            }
        }
        return result;
    }
}
