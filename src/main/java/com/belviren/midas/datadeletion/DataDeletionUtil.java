/*
 * Groups private string constants naming the related-app key, the clear-data intent action and
 * suffix, and the clear-data permission.
 */
package com.belviren.midas.datadeletion;

public class DataDeletionUtil {

    private static final String KEY_RELATED_APP_NAMES_FOR_DATA_DELETOING = "com.belviren.midas.datadeletion.RelatedAppNames";
    private static final String CLEAR_DATA_INTENT_SUFFIX = ".datadeletion.ClearAppData";
    private static final String CLEAR_DATA_INTENT = "com.belviren.midas.datadeletion.ClearAppData";
    private static final String CLEAR_DATA_PERMISSION = "com.belviren.midas.permission.Clearappdata";
}
