/*
 * SQL column types written into the tables' CREATE TABLE statements.
 */
package com.belviren.core.internal.contacts.contentprovider;

public enum FieldType {
    TEXT, INTEGER, STRING, LONG;
}
