/*
 * Defines the provider authority, its base URI, the column names and one path and URI per table
 * family. The provider's matcher expects each CONTENT_URI to be followed by a language segment,
 * which callers append before inserting or querying. DataColumns exposes the union of the app and
 * alias column names.
 */
package com.belviren.core.internal.applications;

import android.net.Uri;

public final class ApplicationContract {
    public static final String AUTHORITY = "com.belviren.applications.provider";
    /**
     * Each table family's CONTENT_URI is built from this URI plus its CONTENT_PATH.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    interface BaseColumns {
        public static final String ID = "_ID";
    }

    interface AppsColumns extends ApplicationContract.BaseColumns {
        public static final String DISPLAY_NAME = "display_name";
        public static final String CANONICAL_FORM = "canonical_form";
        public static final String PACKAGE_NAME = "package_name";
    }

    interface AliasesColumns extends ApplicationContract.BaseColumns {
        /**
         * Holds the id of the owning app row, which the batch insert supplies by back reference.
         */
        public static final String APP_ID = "app_id";
        public static final String ALIAS = "alias";
    }

    /**
     * Inherits the app and alias column names, so the data URI can use both sets.
     */
    interface DataColumns extends AppsColumns, AliasesColumns {}

    public static final class Apps implements AppsColumns {
        public static final String CONTENT_PATH = "apps";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_PATH);
    }

    public static final class Aliases implements AliasesColumns {
        public static final String CONTENT_PATH = "aliases";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_PATH);
    }

    public static final class AppsTemp implements AppsColumns {
        public static final String CONTENT_PATH = "apps_temp";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_PATH);
    }

    public static final class AliasesTemp implements AliasesColumns {
        public static final String CONTENT_PATH = "aliases_temp";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_PATH);
    }

    /**
     * Its path is matched for queries only, and writes through it are ignored.
     */
    public static final class Data implements ApplicationContract.DataColumns {
        public static final String CONTENT_PATH = "data";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_PATH);
    }
}
