package com.belviren.core.internal.endpoints;

import com.belviren.core.facade.endpoints.FieldIdsInterface;
import com.belviren.core.facade.endpoints.IEndpointManager;
import com.belviren.core.internal.audio.EndpointTimeWithSpeech;
import com.belviren.core.internal.dialogmanager.DialogFieldID;
import com.belviren.core.internal.settings.Settings;

/**
 * Endpointing silences, kept in Settings: after speech per category, before speech, and per field id.
 */
public class EndpointManager implements IEndpointManager {
    private static final String WITH_SPEECH = "endpoint.time.speech.";
    private static final String NO_SPEECH = "endpoint.time.nospeech";
    private static final String FIELD_ID = "endpoint.time.fieldid.";

    @Override
    public int setSilenceDurationWithSpeech(EndpointTimeWithSpeech category, int centiseconds) {
        Settings.setInt(WITH_SPEECH + category.name(), centiseconds);
        return centiseconds;
    }

    @Override
    public int setSilenceDurationNoSpeech(int centiseconds) {
        Settings.setInt(NO_SPEECH, centiseconds);
        return centiseconds;
    }

    @Override
    public int setFieldIdSilenceDuration(FieldIdsInterface fieldID, int centiseconds) {
        Settings.setInt(FIELD_ID + fieldID.getValue(), centiseconds);
        return centiseconds;
    }

    @Override
    public DialogFieldID getFieldId(String fieldName) {
        return new DialogFieldID(fieldName, Settings.getInt(FIELD_ID + fieldName, 0));
    }

    @Override
    public DialogFieldID getFieldId(FieldIdsInterface fieldName) {
        return getFieldId(fieldName.getValue());
    }
}
