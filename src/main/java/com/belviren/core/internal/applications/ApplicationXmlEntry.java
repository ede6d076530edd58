/*
 * Holds the data of one parsed Application element, namely its locale, label, package name,
 * canonical form and alias list, all set once at construction.
 */
package com.belviren.core.internal.applications;

import java.util.Collections;
import java.util.List;

/**
 * DTO for application data parsed from the application aliases XML.
 */
public class ApplicationXmlEntry {
    public final List<String> aliases;
    public final String canonicalForm;
    public final String locale;
    public final String label;
    public final String packageName;

    public ApplicationXmlEntry(String locale, String label, String packageName, String canonicalForm, List<String> aliases) {
        this.locale = locale;
        this.label = label;
        this.packageName = packageName;
        this.canonicalForm = canonicalForm;
        // A null alias list becomes an immutable empty list, so toString and callers can iterate
        // without a null check. A non-null list is stored as given, not copied.
        this.aliases = aliases == null ? Collections.<String> emptyList() : aliases;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("AppAliases{");
        s.append("locale=").append(this.locale);
        s.append(",label=").append(this.label);
        s.append(",package=").append(this.packageName);
        s.append(",cf=").append(this.canonicalForm);
        s.append(",aliases=[");
        // Each alias is followed by a comma, so aliases phone and dialer print as
        // aliases=[phone,dialer,].
        for (String alias : this.aliases) {
            s.append(alias).append(",");
        }
        s.append("]");
        return s.toString();
    }
}
