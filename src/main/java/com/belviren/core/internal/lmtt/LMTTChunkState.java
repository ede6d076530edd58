package com.belviren.core.internal.lmtt;

/**
 * Possible states for a chunk sent to LMTT.
 */
enum LMTTChunkState {
    ERRORED_OUT_STATE,
    FINISHED_STATE,
    STATE_RETRY,
    START_STATE
}
