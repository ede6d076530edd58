package com.belviren.core.internal.lmtt.cloud;

import android.os.Handler;

import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.training.TrainerItem;
import com.belviren.sdk.training.VLTrainer;
import com.belviren.sdk.training.VLTrainerUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles sending chunks to the cloud.
 */
public class LmttChunkManager implements VLTrainerUpdateListener {

    /** The number of ms in a minute. */
    private static final long MS_PER_MINUTE = 60000;
    
    /** Delay between attempts to transmit a chunk. */
    private static final long RETRY_CHECK_DELAY_MS = 60000;
    
    /** Used to detect the case when chunks were transmitted and then a rate limit error is received. */
    private boolean mChunksUploaded;
    
    /** The update's type. */
    private LmttUpdateType mUpdateType;

    /** If true then perform a full update. */
    private boolean mIsFullUpdate;

    /** Chunks waiting to be transmitted. */
    private List<LmttChunk> mChunkQueue;

    /** The current chunk. */
    private LmttChunk mCurrentChunk;
    
    /** Used to run code delayed. */
    private Handler mHandler;
    
    /** Object to notify about events. */
    private LmttChunkManager.Listener mListener;
    
    /** The version that the current set of items upload to. */
    private int mLastUploadVersion;
    
    /** The default max count of items per chunk. */
    private static final int DEFAULT_CHUNK_SIZE = 2500;

    /**
     * Interface for receiving status updates from the Chunk Manager.
     */
    interface Listener {
        /**
         * Called when chunks were successfully uploaded.
         * @param clientShieldMinutes The minutes to wait until the next update.
         * @param waitNumUtt The number of utterances to wait until the next update.
         */
        void onSuccess(int clientShieldMinutes, int waitNumUtt);
        
        /**
         * Called when an error occurred during upload.
         * @param error The type of error that occurred.
         * @param waitMinutes If error is RATE_LIMIT, then this is the minutes to wait until the next update.
         * @param waitNumUtt The number of utterances to wait until the next update, if error is RATE_LIMIT.
         * @param chunksSuccessfullyUploaded If the error happened after a chunk was uploaded (for example, RATE_LIMIT).
         * @param message Error message.
         */
        void onError(
            VLTrainerUpdateListener.UpdateError error, int waitMinutes, int waitNumUtt, 
            boolean chunksSuccessfullyUploaded, String message);
    }
    
    /**
     * Constructor.
     * @param updateType The update's type.
     * @param itemsList List of items to upload.
     * @param isFullUpdate Whether the update is a full update.
     * @param listener Listener to notify about events.
     */
    LmttChunkManager(LmttUpdateType updateType, List<TrainerItem> itemsList, boolean isFullUpdate, Listener listener) {
        if (updateType == null) {
            throw new IllegalArgumentException("updateType cannot be null");
        }
        if (itemsList == null) {
            throw new IllegalArgumentException("itemsList cannot be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        mUpdateType = updateType;
        mIsFullUpdate = isFullUpdate;
        mListener = listener;
        mChunkQueue = createChunkQueue(itemsList);
        mHandler = new Handler();
    }
    
    /**
     * Starts transmitting chunks.
     */
    void transmitChunks() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handleNextChunk();
            }
        });
    }
    
    /**
     * Transmit the next available chunk.
     */
    private void handleNextChunk () {
        if (mChunkQueue.isEmpty()) {
            mListener.onSuccess(-1, -1);
        }
        else {
            mCurrentChunk = mChunkQueue.remove(0);
            
            // The delay is rechecked until it has expired, at most
            // RETRY_CHECK_DELAY_MS apart.
            Runnable transmitRunnable = new Runnable() {
                @Override
                public void run() {
                    long transmitDelay = getTransmitDelay(mCurrentChunk);
                    if (transmitDelay <= 1000) {
                        transmitChunk(mCurrentChunk);
                    }
                    else {
                        if (transmitDelay < RETRY_CHECK_DELAY_MS) {
                            mHandler.postDelayed(this, transmitDelay);
                        }
                        else {
                            mHandler.postDelayed(this, RETRY_CHECK_DELAY_MS);
                        }
                    }
                }
            };
            transmitRunnable.run();
        }
    }
    
    /**
     * Transmit a chunk.
     * @param chunk The chunk to transmit.
     */
    private void transmitChunk(LmttChunk chunk) {
        updateTransmitTime();
        
        // Capture the values used for this upload.
        final VLTrainer.TrainerUpdateType trainerUpdateType = mUpdateType.getTrainerUpdateType();
        final String grammarId = mUpdateType.getGrammarId();
        final int currentVersion = mUpdateType.getCurrentGrammarVersion();
        mLastUploadVersion = mUpdateType.getNextGrammarVersion();
        final Language language = LanguageSettings.getLanguage();
        final boolean doFullUpdate = mIsFullUpdate && chunk.isFirst();
        final List<TrainerItem> itemList = chunk.getItemList();
        
        ActivityUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    VLSdk.getInstance().getTrainer().sendUpdate(
                        trainerUpdateType, 
                        grammarId, 
                        currentVersion, 
                        mLastUploadVersion, 
                        language, 
                        doFullUpdate, 
                        itemList, 
                        LmttChunkManager.this);
                }
                catch (Exception e) {
                    LmttChunkManager.this.onError(UpdateError.NETWORK, -1, -1, -1, null);
                }
            }
        });
    }

    /**
     * Creates a queue of chunks to process.
     * @return The queue of chunks to process.
     */
    private static List<LmttChunk> createChunkQueue(List<TrainerItem> itemList) {
        int chunkSize = Settings.getInt("lmtt.chunk_size", DEFAULT_CHUNK_SIZE);
        int listSize = itemList.size();
        ArrayList<LmttChunk> chunkQueue = new ArrayList<LmttChunk>(listSize / chunkSize + 1);

        for (int chunkStart = 0; chunkStart < listSize; chunkStart += chunkSize) {
            boolean isFirst = (chunkStart == 0);
            int chunkEnd = chunkStart + chunkSize;
            if (chunkEnd > listSize) {
                chunkEnd = listSize;
            }
            LmttChunk chunk = new LmttChunk(itemList.subList(chunkStart, chunkEnd), isFirst);
            chunkQueue.add(chunk);
        }
        return chunkQueue;
    }
    
    /**
     * Gets the delay before the next transmission.
     * @param nextTransmitChunk The next chunk to transmit.
     * @return The delay in ms.
     */
    private long getTransmitDelay(LmttChunk nextTransmitChunk) {
        // First get the chunk delay.
        // If retrying a chunk then the delay will already be non-zero.
        long delayMs = nextTransmitChunk.getDelay();
        if (mUpdateType.isInitialUpdateDone()) {
            long shieldDelay = 0;
            int shieldMinutes = Settings.getInt("lmtt.client_shield_duration_mins", 0);
            shieldDelay = shieldMinutes * MS_PER_MINUTE;
            delayMs = Math.max(delayMs, shieldDelay);
        }
        if (delayMs < 0) {
            delayMs = 0;
        }
        
        // Now subtract any time that has already elapsed since the last transmission.
        long lastTransmitTime = getLastTransmitTime();
        long targetTime = lastTransmitTime + delayMs;
        long currentTime = System.currentTimeMillis();
        delayMs = targetTime - currentTime;
        if (delayMs < 0) {
            delayMs = 0;
        }
        return delayMs;
    }
    
    /**
     * Get the time when the last chunk was transmitted.
     * @return The last transmit time.
     */
    private static long getLastTransmitTime() {
        long lastTransmitTime = Settings.getLong("lmtt.last_transmit_timestamp", 0);
        
        // If the time is in the future something is wrong, move the timestamp to now.
        long currentTime = System.currentTimeMillis();
        if (lastTransmitTime > currentTime) {
            lastTransmitTime = currentTime;
        }
        return lastTransmitTime;
    }
    
    /**
     * Update the last transmit time to now.
     */
    private static void updateTransmitTime() {
        Settings.setLong("lmtt.last_transmit_timestamp", System.currentTimeMillis());
    }

    /** {@inheritDoc} */
    @Override
    public void onSuccess(final int waitMinutes, final int waitNumUtt) {
        // State is only updated on the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateTransmitTime();
                mChunksUploaded = true;
                
                mCurrentChunk.updateState(true);
                mUpdateType.setCurrentGrammarVersion(mLastUploadVersion);
                LmttDbUtils.updateSynchedItems(mUpdateType, mCurrentChunk.getItemList());
                
                if (mChunkQueue.isEmpty()) {
                    mListener.onSuccess(waitMinutes, waitNumUtt);
                }
                else if ((waitMinutes > 0) || (waitNumUtt > 0)) {
                    mListener.onError(
                        UpdateError.RATE_LIMIT, waitMinutes, waitNumUtt, mChunksUploaded, null);
                }
                else {
                    // Possible optimization: it may be possible that no delay is needed, 
                    // but we won't know this until getTransmitDelay() is run. This code is 
                    // depending on the transmit delay to be 0 for this optimization to work. 
                    handleNextChunk();
                }
            }
        });

    }

    /** {@inheritDoc} */
    @Override
    public void onError(final UpdateError error, int serverGrammarVersion, final int waitMinutes, final int waitNumUtt, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reset the transmit time so that a chunk retry won't transmit immediately.
                updateTransmitTime();
                
                switch(error) {
                case NETWORK: 
                case CANCELLED: {
                    // First update the current state so that it knows how many retries of this chunk there were.
                    LmttChunk.ChunkState state = mCurrentChunk.updateState(false);
                    
                    // Retry the chunk unless it has run out of retries.
                    if (state == LmttChunk.ChunkState.ERRORED_OUT_STATE) {
                        mListener.onError(error, waitMinutes, waitNumUtt, mChunksUploaded, message);
                    }
                    else {
                        mChunkQueue.add(0, mCurrentChunk);
                        handleNextChunk();
                    }
                    break;
                }
                    
                case GRAMMAR_GENERATION_FAILURE:
                    // Handle grammar gen errors as if upload was successful.
                    LmttChunkManager.this.onSuccess(waitMinutes, waitNumUtt);
                    break;
                    
                default:
                    // No other errors are retried.
                    mCurrentChunk.updateState(true);
                    mListener.onError(error, waitMinutes, waitNumUtt, mChunksUploaded, message);
                    break;
                }
            }
        });
    }
}
