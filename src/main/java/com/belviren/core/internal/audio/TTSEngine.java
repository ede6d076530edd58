package com.belviren.core.internal.audio;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.belviren.core.facade.tts.ITTSEngine;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.settings.LanguageChangeReceiver;
import com.belviren.core.internal.settings.Settings;
import com.belviren.sdk.internal.settings.Language;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The local text-to-speech engine: Android's TextToSpeech, preferring the engine named by the
 * "tts_local_required_engine" setting, else by the client's core_tts_local_required_engine_name, where it is
 * installed. Speech is synthesized to
 * {@link TTSCache} files, in the application language.
 */
public class TTSEngine implements ITTSEngine, TextToSpeech.OnInitListener {
    private static final String TAG = TTSEngine.class.getSimpleName();
    private static final long INIT_TIMEOUT_S = 5;
    private static final long SYNTHESIS_TIMEOUT_S = 30;
    private static TTSEngine instance;

    private final Context context;
    private TextToSpeech tts;
    private CountDownLatch initialized;
    private boolean ready;
    private float speechRate = 1.0f;
    private Locale locale;
    private final Map<String, CountDownLatch> pending = new HashMap<String, CountDownLatch>();
    private final Map<String, Boolean> results = new HashMap<String, Boolean>();
    private int nextUtterance;

    private final LanguageChangeReceiver languageListener = new LanguageChangeReceiver() {
        @Override
        public void onLanguageChanged(Language newLanguage) {
            onApplicationLanguageChanged();
        }
    };

    protected TTSEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TTSEngine getInstance(Context context) {
        if (instance == null) {
            instance = new TTSEngine(context);
        }
        return instance;
    }

    @Override
    public synchronized void prepare() {
        if (tts != null) {
            return;
        }
        initialized = new CountDownLatch(1);
        ready = false;
        String engine = Settings.getString("tts_local_required_engine",
                BelvirenAndroidCore.getResourceProvider().getString(ResourceIdProvider.string.core_tts_local_required_engine_name));
        tts = new TextToSpeech(context, this, engine);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                finished(utteranceId, true);
            }

            @Override
            public void onError(String utteranceId) {
                finished(utteranceId, false);
            }
        });
        languageListener.register(context);
    }

    @Override
    public void onInit(int status) {
        synchronized (this) {
            ready = status == TextToSpeech.SUCCESS;
        }
        if (ready) {
            onApplicationLanguageChanged();
            setTtsSpeechRate(speechRate);
        } else {
            Log.w(TAG, "TTS engine failed to start: " + status);
        }
        initialized.countDown();
    }

    @Override
    public synchronized void destroy() {
        if (tts != null) {
            languageListener.unregister(context);
            tts.shutdown();
            tts = null;
            ready = false;
        }
    }

    @Override
    public synchronized void onApplicationLanguageChanged() {
        Language language = Language.fromBelvirenLanguage(Settings.getLanguageApplication());
        locale = language != null ? language.getLocale() : Locale.US;
        if (tts != null && ready) {
            tts.setLanguage(locale);
        }
    }

    @Override
    public synchronized void setTtsSpeechRate(float rate) {
        speechRate = rate;
        if (tts != null && ready) {
            tts.setSpeechRate(rate);
        }
    }

    @Override
    public synchronized TextToSpeech getTTS() {
        return tts;
    }

    /**
     * Synthesizes the request's text to a cache file (blocking; not on the main thread) and returns its path, or null
     * when the engine is missing or fails.
     */
    @Override
    public String getFilePathForTTSRequest(Context context, TTSRequest request) {
        CountDownLatch init;
        synchronized (this) {
            prepare();
            init = initialized;
        }
        try {
            if (!init.await(INIT_TIMEOUT_S, TimeUnit.SECONDS)) {
                return null;
            }
            String id;
            CountDownLatch done = new CountDownLatch(1);
            File file;
            synchronized (this) {
                if (!ready) {
                    return null;
                }
                file = TTSCache.getFile(context, locale + "|" + speechRate + "|" + request.getText());
                if (file == null) {
                    return null;
                }
                if (file.length() > 0) {
                    return file.getPath();
                }
                id = "tts" + (nextUtterance++);
                pending.put(id, done);
                if (tts.synthesizeToFile(request.getText(), new Bundle(), file, id) != TextToSpeech.SUCCESS) {
                    pending.remove(id);
                    return null;
                }
            }
            boolean ok = done.await(SYNTHESIS_TIMEOUT_S, TimeUnit.SECONDS);
            synchronized (this) {
                pending.remove(id);
                ok &= Boolean.TRUE.equals(results.remove(id));
            }
            if (!ok) {
                file.delete();
                return null;
            }
            return file.getPath();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private void finished(String utteranceId, boolean ok) {
        CountDownLatch done;
        synchronized (this) {
            done = pending.get(utteranceId);
            if (done != null) {
                results.put(utteranceId, ok);
            }
        }
        if (done != null) {
            done.countDown();
        }
    }
}
