/*
 * Holds the custom permission name as a string constant for code that checks it.
 */
package com.samsung.commonimsservice;

public final class Manifest {
    public static final class permission {
        public static final String PERMISSION="com.samsung.commonimsinterface.PERMISSION";
    }
}
