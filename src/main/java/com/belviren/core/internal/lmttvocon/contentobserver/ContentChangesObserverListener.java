/*
 * Callback run when a delayed sync-up fires after content changes.
 */
package com.belviren.core.internal.lmttvocon.contentobserver;

public interface ContentChangesObserverListener {
    void  onContentChanges();
}
