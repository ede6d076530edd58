package com.belviren.core.internal.lmtt.cloud;

import com.belviren.core.internal.settings.Settings;
import com.belviren.sdk.training.TrainerItem;

import java.util.List;

/**
 * Contains all the state about a chunk of Lmtt data to transmit.
 */
class LmttChunk {
    private static final int DEFAULT_CHUNK_DELAY_MS = 15000;
    private static final int DEFAULT_CHUNK_RETRY_DELAY = 120000;
    private static final int DEFAULT_MAX_RETRIES = 3;
    
    enum ChunkState {
        ERRORED_OUT_STATE,
        FINISHED_STATE,
        STATE_RETRY,
        START_STATE
    }
    
    private boolean mIsFirst;
    private List<TrainerItem> mChunkItems;
    private ChunkState mCurrentState;
    private int mRetryCount;

    /**
     * Constructor.
     * @param itemList A list of the items to include in this chunk.
     * @param isFirst Whether this is the first chunk in the update.
     */
    LmttChunk(List<TrainerItem> itemList, boolean isFirst) {
        mChunkItems = itemList;
        mIsFirst = isFirst;
        mCurrentState = ChunkState.START_STATE;
        mRetryCount = 0;
        if (mIsFirst) {
            // See whether we are retrying this chunk, using the saved retry count.
            int savedRetryCount = Settings.getInt("lmtt.last_chunk_retrycount", 0);
            if (savedRetryCount > 0) {
                mCurrentState = ChunkState.STATE_RETRY;
                mRetryCount = savedRetryCount;
            }
        }
    }

    public int getSize() {
        return mChunkItems.size();
    }

    public boolean isFirst() {
        return mIsFirst;
    }

    public List<TrainerItem> getItemList() {
        return mChunkItems;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        builder.append("@").append(hashCode());
        builder.append(" [mCurrentState=").append(mCurrentState);
        builder.append(", mRetryCount=").append(mRetryCount);
        builder.append(", mIsFirst=").append(mIsFirst);
        builder.append(", Size=").append(getSize());
        builder.append("]");
        return builder.toString();
    }
    
    /**
     * Updates the state of the chunk.
     * 
     * @param success Whether the chunk was successfully uploaded.
     * 
     * @return The state after the update.
     */
    public ChunkState updateState(boolean success) {
        ChunkState newState;
        if (((mCurrentState == ChunkState.FINISHED_STATE) 
            || (mCurrentState == ChunkState.ERRORED_OUT_STATE))) {
            
            newState = mCurrentState;
        }
        else if (success) {
            newState = ChunkState.FINISHED_STATE;
        }
        else {
            int maxRetries = Settings.getInt("lmtt.chunk_retries", DEFAULT_MAX_RETRIES);
            ++mRetryCount;
            if (maxRetries >= 0 && mRetryCount > maxRetries) {
                newState = ChunkState.ERRORED_OUT_STATE;
            }
            else {
                newState = ChunkState.STATE_RETRY;
            }
        }
        
        // Persist the retry count so a retrying first chunk can resume its retry state.
        if (newState == ChunkState.STATE_RETRY) {
            Settings.setInt("lmtt.last_chunk_retrycount", mRetryCount);
        }
        else {
            Settings.setInt("lmtt.last_chunk_retrycount", 0);
        }
        mCurrentState = newState;
        return newState;
    }

    /**
     * Gets the delay before sending this chunk.
     * 
     * @return The delay in milliseconds.
     */
    public long getDelay() {
        int delay = 0;
        if (mCurrentState == ChunkState.START_STATE) {
            if (!mIsFirst) {
                delay = Settings.getInt("lmtt.chunk_delay_ms", DEFAULT_CHUNK_DELAY_MS);
            } 
        }
        else if (mCurrentState == ChunkState.STATE_RETRY) {
            delay = Settings.getInt("lmtt.chunk_retry_delay_ms", DEFAULT_CHUNK_RETRY_DELAY);
            for (int i = 1; i < mRetryCount; ++i) {
                delay *= 2;
            }
        }
        return delay;
    }
}
