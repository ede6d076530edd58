package com.belviren.core.internal.contacts;

import com.belviren.core.internal.contacts.scoring.ContactScore;

/**
 * One step of a contact lookup: an SQL where clause on the contact matching data and the
 * scorer for the contacts it finds.
 */
public class ContactRule {
    private final String name;
    private final String whereClause;
    private final ContactScore scorer;

    public ContactRule(String name, String whereClause, ContactScore scorer) {
        this.name = name;
        this.whereClause = whereClause;
        this.scorer = scorer;
    }

    public String getName() {
        return name;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public ContactScore getScorer() {
        return scorer;
    }
}
