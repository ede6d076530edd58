/*
 * Shared SQL fragments and the _id column name for the contacts provider tables, plus the hook
 * that gives each table its contacts-provider source URI.
 */
package com.belviren.core.internal.contacts.contentprovider;

import android.net.Uri;

public interface IBase {
    // SQL keywords
    static final String CREATE_TABLE = "CREATE TABLE ";
    static final String CREATE_VIEW = "CREATE VIEW ";
    static final String AS_SELECT = " AS SELECT ";
    /**
     * The fragments carry their own spaces, so plain concatenation yields valid SQL: COMMA adds a
     * trailing space, and PRIMARY_KEY and AUTOINCREMENT are padded on both sides.
     */
    static final String COMMA = ", ";
    static final String AND = " AND ";
    static final String WHERE = " WHERE ";
    static final String FROM = " FROM ";
    static final String SPACE = " ";
    static final String CLOSING_BRACKET = ")";
    static final String OPENING_BRACKET = "(";
    static final String EQUALS = "=";
    static final String AUTOINCREMENT = " AUTOINCREMENT ";
    public static final String PRIMARY_KEY = " PRIMARY KEY ";
    static final String DOT = ".";
    static final String AS = " AS ";
    static final String SEMICOLON = ";";

    public static final String COLUMN_ID = "_id";

    /**
     * @return The contacts contract URI for use in this provider
     */
    public abstract Uri getContactsContractUri();
}
