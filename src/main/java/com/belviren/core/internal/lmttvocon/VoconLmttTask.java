/*
 * Performs one upload for a single slot type. run resolves the language, opens a batch update on
 * the contact mapping, and decides between an incremental and a from-scratch upload. It then hands
 * the content iterator and the stored checksums to the grammar updater. The updater reports back
 * through the callback methods: onFinished stores the new checksums, and each terminal callback
 * calls notifyCompleted. An atomic status (PREPARING, ITERATING, CANCELLED) settles races between
 * run and cancel, and the updater's control object is kept so a later cancel can stop it.
 */
package com.belviren.core.internal.lmttvocon;

import android.util.Pair;

import com.belviren.core.internal.contacts.mapping.ContactMappingManager;
import com.belviren.core.internal.lmttvocon.checksumprovider.UploadedChecksumProvider;
import com.belviren.core.internal.lmttvocon.contentprovider.ContentItem;
import com.belviren.core.internal.lmttvocon.contentprovider.ContentProvider;
import com.belviren.core.internal.lmttvocon.vocon.GrammarUpdater;
import com.belviren.core.internal.lmttvocon.vocon.OrthographiesFilterFactory;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.internal.settings.Language;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class VoconLmttTask extends VoconLmttQueue.Task implements GrammarUpdater.GrammarUpdateCallback {

    /**
     * Set only once the updater has been started. Because getAndSet(null) is used by both run and
     * cancel, the control's cancel is called at most once, whichever side sees the cancellation.
     */
    private final AtomicReference<GrammarUpdater.GrammarUpdateControl> grammarUpdateControlRef = new AtomicReference<GrammarUpdater.GrammarUpdateControl>(null);
    private final AtomicReference<ProgressStatus> status = new AtomicReference<VoconLmttTask.ProgressStatus>(ProgressStatus.PREPARING);
    private final GrammarUpdater grammarUpdater;
    private final ContentProvider<? extends ContentItem> contentProvider;
    private final UploadedChecksumProvider uploadedChecksumProvider;
    protected Language language;
    protected boolean startFromScratchActual;
    
    public VoconLmttTask(UploadType uploadType, boolean startFromScratch, 
            ContentProvider<? extends ContentItem> contentProvider, 
            UploadedChecksumProvider uploadedChecksumProvider, GrammarUpdater grammarUpdater) {
        super(uploadType, startFromScratch);
        this.contentProvider = contentProvider;
        this.grammarUpdater = grammarUpdater;
        this.uploadedChecksumProvider = uploadedChecksumProvider;
    }

    @Override
    public void run() {
        initLanguage();
        ContactMappingManager.getInstance().startBatchUpdate(ApplicationAdapter.getInstance().getApplicationContext());
        // Begins as the caller's request, and the checks below can only force it to true.
        startFromScratchActual = isStartFromScratch();

        Iterator<? extends ContentItem> contentIterator = null;
        if (contentProvider != null) {
            contentIterator = contentProvider.getContentIterator(language);
        }
        if (contentIterator == null) {
            // if content iterator is null that means we could not access content
            // let's start from scratch
            startFromScratchActual = true;
        }

        Pair<Integer, Map<Long, Integer>> checksumData;
        if (startFromScratchActual) {
            checksumData = new Pair<Integer, Map<Long,Integer>>(0, null);
        } else {
            checksumData = uploadedChecksumProvider.getCurrentChecksums(getUploadType(), language);
        }
        // An incremental upload needs stored checksums. If the store returns a null or empty map,
        // for example when nothing has been saved yet for this type and language, the task
        // switches to a from-scratch upload with no checksums.
        if (!startFromScratchActual && (checksumData.second == null || checksumData.second.isEmpty())) {
            startFromScratchActual = true;
            checksumData = new Pair<Integer, Map<Long,Integer>>(0, null);
        }
        // really start upload only if task was not cancelled
        if (status.compareAndSet(ProgressStatus.PREPARING, ProgressStatus.ITERATING)) {
            grammarUpdateControlRef.set(grammarUpdater.updateGrammar(
                    getUploadType(), language, VoconLmttTask.this, startFromScratchActual, contentIterator, 
                    checksumData.second, OrthographiesFilterFactory.create(getUploadType())));
            // cancel may set CANCELLED while updateGrammar is still running, before the control is
            // stored; cancel then finds no control, so the cancellation is applied here instead.
            if (ProgressStatus.CANCELLED.equals(status.get())) {
                GrammarUpdater.GrammarUpdateControl grammarUpdateControl = grammarUpdateControlRef.getAndSet(null);
                if (grammarUpdateControl != null) {
                    grammarUpdateControl.cancel();
                }
            }
        }
        // Runs on both paths, whether the updater was started or the task had already been
        // cancelled in PREPARING.
        ContactMappingManager.getInstance().endBatchUpdate();
    }

    protected void initLanguage(){
        language = Language.fromBelvirenLanguage(Settings.getLanguageApplication());
    }

    @Override
    public void cancel() {
        if (status.compareAndSet(ProgressStatus.PREPARING, ProgressStatus.CANCELLED)) {
            onCancelled();
        } else if (status.compareAndSet(ProgressStatus.ITERATING, ProgressStatus.CANCELLED)) {
            GrammarUpdater.GrammarUpdateControl grammarUpdateControl = grammarUpdateControlRef.getAndSet(null);
            if (grammarUpdateControl != null) {
                grammarUpdateControl.cancel();
            }
        }
    }
    
    @Override
    public void onStarted() {
    }

    @Override
    public void onNothingToUpload() {
        notifyCompleted();
    }

    @Override
    public void onFinished(boolean uploadedFromScratch, List<? extends Pair<Long, Integer>> addedChecksums) {
        // A from-scratch upload clears the stored checksums for this type and language first, so
        // only the newly added ones remain. An incremental upload adds the new ones to those
        // already stored.
        if (uploadedFromScratch) {
            uploadedChecksumProvider.clearCurrentChecksums(getUploadType(), language);
            uploadedChecksumProvider.updateChecksums(getUploadType(), language, null, null, addedChecksums.iterator());
        } else {
            uploadedChecksumProvider.updateChecksums(getUploadType(), language, null, null, addedChecksums.iterator());
        }
        notifyCompleted();
    }

    @Override
    public void onCancelled() {
        notifyCompleted();
    }

    @Override
    public void onError() {
        notifyCompleted();
    }
    
    @Override
    public String toString() {
        // Produces, for example, CONTACT_UPLOAD@1b2c3d from the type and the hex identity hash.
        return getUploadType() + "_UPLOAD@" + Integer.toHexString(hashCode());
    }
    
    private static enum ProgressStatus {
        CANCELLED, PREPARING, ITERATING
    }
}
