/*
 * Entry point that turns upload requests into tasks on a queue and tells its caller when the queue
 * reports completion. The constructor creates the shared pieces: a content provider per supported
 * type, one grammar updater, one checksum store, and a queue given the worker and main handlers.
 * upload wraps these into a VoconLmttTask, and onQueueCompleted forwards to the caller's Callback.
 * release cancels the queued tasks and then stops the worker thread.
 */
package com.belviren.core.internal.lmttvocon;

import android.content.Context;

import com.belviren.core.internal.lmttvocon.checksumprovider.UploadedChecksumProvider;
import com.belviren.core.internal.lmttvocon.checksumprovider.UploadedChecksumProviderFactory;
import com.belviren.core.internal.lmttvocon.contentprovider.ContentProvider;
import com.belviren.core.internal.lmttvocon.contentprovider.ContentProviderFactory;
import com.belviren.core.internal.lmttvocon.vocon.GrammarUpdater;
import com.belviren.core.internal.lmttvocon.vocon.GrammarUpdaterFactory;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class VoconLmttManager implements VoconLmttQueue.Callback {
    /**
     * Only these types pass the check in upload; requests for any other type, including the music
     * slots, are dropped without notice.
     */
    private static final EnumSet<UploadType> SUPPORTED_UPLOAD_TYPES = EnumSet.of(UploadType.CONTACT, UploadType.APPLICATION);
 
    private final UploadContext uploadContext;
    private final Callback callback;
    private final Map<UploadType, ContentProvider> contentProviders;
    private final GrammarUpdater grammarUpdater;
    private final UploadedChecksumProvider uploadedChecksumProvider;
    private final VoconLmttQueue taskQueue;

    public VoconLmttManager(Context context, Callback callback) {
    	uploadContext = new UploadContext(context);
        this.callback = callback;
        final Map<UploadType, ContentProvider> providers = new HashMap<UploadType, ContentProvider>(SUPPORTED_UPLOAD_TYPES.size());
        for (UploadType supportedUploadType : SUPPORTED_UPLOAD_TYPES) {
            final ContentProvider provider = ContentProviderFactory.create(uploadContext, supportedUploadType);
            // A type whose factory returns null gets no map entry. Its task then receives a null
            // provider and, with no content iterator, falls back to a from-scratch upload.
            if (provider != null) {
                providers.put(supportedUploadType, provider);    
            }
        }
        contentProviders = Collections.unmodifiableMap(providers);
        grammarUpdater = GrammarUpdaterFactory.create();
        uploadedChecksumProvider = UploadedChecksumProviderFactory.create(uploadContext.getContext());
        taskQueue = new VoconLmttQueue(uploadContext.getWorkerHandler(), uploadContext.getMainHandler(), this); 
    }

    public void release() {
        // Tasks are cancelled while the worker thread is still alive, and only afterwards is its
        // looper stopped.
        taskQueue.cancelAll();
        uploadContext.release();
    }

    public void upload(UploadType uploadType, boolean startFromScratch) {
        if (SUPPORTED_UPLOAD_TYPES.contains(uploadType)) {
            taskQueue.addTask(new VoconLmttTask(uploadType, startFromScratch, contentProviders.get(uploadType), 
                    uploadedChecksumProvider, grammarUpdater));
        }
    }
    
    public boolean isIdle() {
        return !taskQueue.isBusy();
    }

    @Override
    public void onQueueCompleted() {
        callback.onCompleted();
    }
    
    public interface Callback {
    	public void onCompleted();
    }
}
