/*
 * Maps a recognition error to a localized message string taken from the app's resources, using the
 * given context to resolve it.
 */
package com.belviren.midas.util;

import android.content.Context;

import com.belviren.midas.R;
import com.belviren.sdk.recognition.VLRecognitionErrors;

public class ErrorCodeUtils {

    static public String getLocalizedMessageForErrorCode(VLRecognitionErrors err, Context context) {
        // reco_error_0 is the message returned for any error that the switch does not list,
        // reached through the default case.
        String res = context.getString(R.string.reco_error_0);

        // err must not be null, because switching on a null enum throws NullPointerException.
        switch (err) {
            case ERROR_CLIENT:
                res = context.getString(R.string.reco_error_5);
                break;
            case ERROR_SERVER:
                res = context.getString(R.string.reco_error_4);
                break;
            case ERROR_NETWORK_TIMEOUT:
                res = context.getString(R.string.reco_error_1);
                break;
            case ERROR_NETWORK:
                res = context.getString(R.string.reco_error_2);
                break;
            case ERROR_AUDIO:
                // Audio errors are reported with the microphone-in-use message rather than a
                // numbered recognition error.
                res = context.getString(R.string.core_mic_in_use);
                break;
            case ERROR_INSUFFICENT_PERMISSIONS:
                res = context.getString(R.string.reco_error_10);
                break;
            case ERROR_SPEECH_TIMEOUT:
                res = context.getString(R.string.reco_error_6);
                break;
            case ERROR_NO_MATCH:
                res = context.getString(R.string.reco_error_7);
                break;
            case ERROR_RECOGNIZER_BUSY:
                res = context.getString(R.string.reco_error_8);
                break;
            default:
                break;
        }

        return res;
    }
}
