/*
 * Holds permission name strings as compile-time constants in a nested class, referenced as
 * Manifest.permission.READ and similar.
 */
package com.belviren.midas;

public final class Manifest {

    public static final class permission {

        public static final String READ = "com.belviren.midas.contacts.permission.READ";
        public static final String WRITE = "com.belviren.midas.contacts.permission.WRITE";

        /**
         * Unlike READ and WRITE, these two names omit the contacts segment.
         */
        public static final String BACKUP_RESTORE = "com.belviren.midas.permission.BACKUP_RESTORE";
        public static final String EDGE_PANEL = "com.belviren.midas.permission.EDGE_PANEL";
    }

}
