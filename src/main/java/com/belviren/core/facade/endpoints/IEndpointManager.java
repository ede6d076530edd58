package com.belviren.core.facade.endpoints;

import com.belviren.core.internal.dialogmanager.DialogFieldID;
import com.belviren.core.internal.audio.EndpointTimeWithSpeech;

public interface IEndpointManager {

    /**
     * Sets duration of slient speech for given parameters for the recognition of speech.
     * @param category Non-Safe Reader Category
     * @param centiseconds Duration in centiseconds
     * @return value set
     */
    int setSilenceDurationWithSpeech(EndpointTimeWithSpeech category,
                                     int centiseconds);

    /**
     * Sets duration of slient utterance (before speech begins) for the recognition of speech.
     * @param centiseconds
     * @return
     */
    int setSilenceDurationNoSpeech(int centiseconds);

    /**
     * Sets duration of slient utterance (before speech begins) for the recognition of speech.
     * @param fieldID
     * @param centiseconds
     * @return
     */
    int setFieldIdSilenceDuration(FieldIdsInterface fieldID, int centiseconds);

    /**
     * Returns Field ID by field name
     * @param fieldName Name of field
     * @return inner object of Field ID
     */
    DialogFieldID getFieldId(String fieldName);

    /**
     * Returns FieldId instance by field name
     * @param fieldName Name of field
     * @return DiealogFieldId
     */
    DialogFieldID getFieldId(FieldIdsInterface fieldName);
}
