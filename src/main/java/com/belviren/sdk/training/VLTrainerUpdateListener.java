package com.belviren.sdk.training;

/**
 * Class to provide update feedback from grammar generation.  This is
 * used with VLTrainer.sendUpdate().
 */
public interface VLTrainerUpdateListener
{
    /**
     * Possible errors that this method can return.  These are passed into
     * onError().
     */
    public enum UpdateError
    {
        /** Upload failed because the version requested to merge is outdated. */
        OUT_OF_SYNC,

        /** Upload failed because requests from this user are being
         * rate limited.
         */
        RATE_LIMIT,

        /**
         * Storage failure when attempting to save grammar.
         */
        STORAGE_FAILURE,

        /**
         * Failure during grammar generation.
         */
        GRAMMAR_GENERATION_FAILURE,

        /**
         * A network error preventing this update from occurring.
         */
        NETWORK,

        /**
         * @hide
         *
         * Update was cancelled.
         */
        CANCELLED;

    }

    /**
     * Called on errors for grammar generation service calls.
     *
     * @param error The reason for this failed upload attempt.
     * @param message Additional information about the error.
     */
    void onError(UpdateError error, int added, int removed, int version, String message);

    /**
     * Called upon successful update.
     */
    void onSuccess(int version, int committed);

}
