package com.belviren.sdk.training;

/**
 * Class to provide version feedback from grammar generation.  This is
 * used by VLTrainer.getVersion().
 */
public interface VLTrainerVersionListener
{
    /**
     * Possible errors that this method can return.  These are passed into
     * onError().
     */
    public enum VersionError
    {
        /** No grammar for this type exists. */
        NO_GRAMMAR,

        /** Network error occurred before the call could finish. */
        NETWORK,

        /**
         * @hidden
         * The request was cancelled.
         */
        CANCELLED;

    }

    /**
     * Called on errors for grammar generation service calls.
     */
    void onError(VersionError error, int version, int added, int removed, String errMsg);

    /**
     * Called upon successful retrieval of grammar generation version.
     *
     * @param major Major part of the version.
     * @param minor Minor part of the version.
     * @param revision Revision part of the version.
     */
    void onSuccess(int major, int minor, int revision);
}
