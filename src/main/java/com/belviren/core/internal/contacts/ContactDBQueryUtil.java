package com.belviren.core.internal.contacts;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the SQL where clauses of the contact rules. Each clause matches the raw rows of a
 * mimetype and their normalised copies (mimetype + {@link ContactDBNormalizeUtil#NORMALIZED_MIME_EXTENSION}).
 * A '%' at the start or end of a query is a LIKE wildcard.
 */
public final class ContactDBQueryUtil {

    private ContactDBQueryUtil() {
    }

    /** The raw and the normalised query, each against the raw and the normalised rows. */
    public static String queryToWhereClauseWithTwoWayNormalization(String query, String mimetype, String... columns) {
        Set<String> values = new LinkedHashSet<String>();
        values.add(query);
        values.add(normalizeKeepingWildcards(query));
        return clause(new String[] { mimetype, mimetype + ContactDBNormalizeUtil.NORMALIZED_MIME_EXTENSION }, values, columns);
    }

    public static String queryToWhereClauseWithoutNormalization(String query, String mimetype, String... columns) {
        Set<String> values = new LinkedHashSet<String>();
        values.add(query);
        return clause(new String[] { mimetype }, values, columns);
    }

    /** Rows where any word of the column starts with one of the (normalised) query words. */
    public static String appendBasicMatchToWhereClauseOnlyWithNorm(List<String> words, String column, String[] mimetypes) {
        Set<String> values = new LinkedHashSet<String>();
        for (String word : words) {
            if (word.trim().length() > 0) {
                for (String w : new String[] { word, ContactDBNormalizeUtil.normalizeValue(word) }) {
                    if (w.trim().length() > 0) {
                        values.add(w.trim() + "%");
                        values.add("% " + w.trim() + "%");
                    }
                }
            }
        }
        String[] allMimetypes = new String[mimetypes.length * 2];
        for (int i = 0; i < mimetypes.length; i++) {
            allMimetypes[2 * i] = mimetypes[i];
            allMimetypes[2 * i + 1] = mimetypes[i] + ContactDBNormalizeUtil.NORMALIZED_MIME_EXTENSION;
        }
        return values.isEmpty() ? "(0=1)" : clause(allMimetypes, values, column);
    }

    private static String normalizeKeepingWildcards(String query) {
        String core = query;
        String prefix = core.startsWith("%") ? "%" : "";
        String suffix = core.length() > 1 && core.endsWith("%") ? "%" : "";
        core = core.substring(prefix.length(), core.length() - suffix.length());
        return prefix + ContactDBNormalizeUtil.normalizeValue(core) + suffix;
    }

    private static String clause(String[] mimetypes, Set<String> values, String... columns) {
        StringBuilder sb = new StringBuilder("(mimetype IN (");
        for (int i = 0; i < mimetypes.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(quote(mimetypes[i]));
        }
        sb.append(") AND (");
        boolean first = true;
        for (String column : columns) {
            for (String value : values) {
                sb.append(first ? "" : " OR ").append("(").append(column).append(") LIKE ").append(quote(value));
                first = false;
            }
        }
        return sb.append("))").toString();
    }

    private static String quote(String value) {
        return "'" + value.replace("'", "''") + "'";
    }
}
