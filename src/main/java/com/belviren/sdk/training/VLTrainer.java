package com.belviren.sdk.training;

import com.belviren.sdk.VLComponent;
import com.belviren.sdk.internal.settings.Language;

import java.util.List;

public interface VLTrainer extends VLComponent {

    /**
     * Whether we are updating songs, contacts, playlists, or applications.
     */
    public enum TrainerUpdateType
    {
        /** Contacts upload */
        CONTACT("contacts"),
        /** Songs upload */
        SONG("music"),
        /** Playlists upload */
        PLAYLIST("playlists"),
        /** Applications upload */
        APPLICATION("applications");

        private String mServerTypeString;

        TrainerUpdateType(String serverTypeString)
        {
            mServerTypeString = serverTypeString;
        }

        /**
         * @hide
         */
        public String getServerTypeString()
        {
            return mServerTypeString;
        }
    }

    /**
     * Send a set of personalization data for a particular data type.
     *
     * @param type Type of items being uploaded.
     * @param uiUid User id of the shared grammar.
     * @param fromVersion Version from which this data is to be merged.
     * @param toVersion Version expected to result from the given from version
     * plus the uploaded data.
     * @param language The language for this persistent data grammar.
     * @param commit true to commit the upload, false to just upload.
     * @param items Items to upload for this type.
     * @param listener Listener notified of errors or success.
     */
    void sendUpdate(TrainerUpdateType type, String uiUid, int fromVersion, int toVersion,
                    Language language, boolean commit, List<TrainerItem> items,
                    VLTrainerUpdateListener listener);

    /**
     * Get the version for the grammar available for a data type.
     *
     * @param type Type of item being uploaded.
     * @param uiUid User id used for the shared grammar.
     * @param language The language for this record.
     * @param listener Listener notified of errors or success.
     */
    void getVersion(TrainerUpdateType type, String uiUid, Language language,
                    VLTrainerVersionListener listener);
}
