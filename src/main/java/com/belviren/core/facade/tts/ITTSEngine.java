package com.belviren.core.facade.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.belviren.core.internal.audio.TTSRequest;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface ITTSEngine {
    public void destroy();

    public void prepare();

    /**
     * Initializes the instance of the tts engine to use the current Locale.
     */
    public void onApplicationLanguageChanged();

    public void setTtsSpeechRate(float rate);

    public String getFilePathForTTSRequest(Context context, TTSRequest tts);

    public TextToSpeech getTTS();
}
