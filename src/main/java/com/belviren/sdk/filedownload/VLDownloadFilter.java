package com.belviren.sdk.filedownload;

/**
 * Download filter interface. The filter can 'filter' item according to some rule starting from checking of a 
 * download item uri to a rule that more time is left to a dawn.<br>
 * But be aware that a long-time filtering will hold all downloads as well.
 */
public interface VLDownloadFilter extends VLDownloadListener {

    /**
     * Applies to some rule to VLDownloadData item and returns true or false if rule was applied successfully.
     *
     * @param data Download item to check.
     */
    boolean apply(VLDownloadData data);

}
