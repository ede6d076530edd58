package com.belviren.core.internal.phrasespotter;

import android.util.Log;

import com.belviren.core.facade.phrasespotter.IPhraseSpotter;
import com.belviren.core.internal.CoreAdapter;
import com.belviren.core.internal.CoreAdapterRegistrar;
import com.belviren.core.internal.audio.MicrophoneStream;

import java.io.IOException;

/**
 * The wake-up phrase spotter. While it listens, a worker thread reads the microphone and hands it, frame by frame,
 * to the client's {@link VLPhraseSpotter} (registered as {@link CoreAdapterRegistrar.AdapterList#PhraseSpotter}).
 * A spotted phrase goes to the listener: with the open microphone when the adapter continues seamlessly into the
 * recognition, else after the microphone is closed. The listener hears when spotting starts and when it has stopped.
 */
public class PhraseSpotter implements IPhraseSpotter {
    private static final String TAG = PhraseSpotter.class.getSimpleName();
    /** 100 ms at 16 kHz. */
    private static final int FRAME_SAMPLES = 1600;

    private static PhraseSpotter instance;

    private PhraseSpotterParameters parameters;
    private PhraseSpotterListener listener;
    private SpotterThread thread;

    public static synchronized PhraseSpotter getInstance() {
        if (instance == null) {
            instance = new PhraseSpotter();
        }
        return instance;
    }

    public static void destroy() {
        PhraseSpotter spotter;
        synchronized (PhraseSpotter.class) {
            spotter = instance;
            instance = null;
        }
        if (spotter != null) {
            spotter.stopPhraseSpottingRightNow();
        }
    }

    @Override
    public synchronized void init(PhraseSpotterParameters parameters, PhraseSpotterListener phraseSpotterListener) {
        this.parameters = parameters;
        this.listener = phraseSpotterListener;
    }

    @Override
    public void startPhraseSpotting() {
        PhraseSpotterListener client;
        synchronized (this) {
            if (thread != null || listener == null) {
                return;
            }
            VLPhraseSpotter adapter = createAdapter();
            if (adapter == null) {
                Log.e(TAG, "No phrase spotter adapter is registered");
                return;
            }
            client = listener;
            thread = new SpotterThread(adapter, client);
            thread.start();
        }
        client.onPhraseSpotterStarted();
    }

    /** Asks the worker to stop; the listener hears {@code onPhraseSpotterStopped} once the microphone is closed. */
    @Override
    public synchronized void stopPhraseSpotting() {
        if (thread != null) {
            thread.stopRequested = true;
        }
    }

    /** Stops and waits until the worker has closed the microphone. */
    @Override
    public void stopPhraseSpottingRightNow() {
        SpotterThread current;
        synchronized (this) {
            current = thread;
            stopPhraseSpotting();
        }
        if (current != null && current != Thread.currentThread()) {
            try {
                current.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public synchronized boolean isListening() {
        return thread != null;
    }

    @Override
    public synchronized void updateParameters(PhraseSpotterParameters parameters) {
        this.parameters = parameters;
    }

    /** The spotter reads the microphone as the recognizer does: there are no audio settings of its own. */
    public void updateAudioSettings(boolean audioEnabled) {
    }

    private static VLPhraseSpotter createAdapter() {
        Class<? extends CoreAdapter> adapter = CoreAdapterRegistrar.get(CoreAdapterRegistrar.AdapterList.PhraseSpotter);
        try {
            return adapter == null ? null : (VLPhraseSpotter) adapter.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "Cannot create " + adapter, e);
            return null;
        }
    }

    private synchronized void finished(SpotterThread ended) {
        if (thread == ended) {
            thread = null;
        }
    }

    private class SpotterThread extends Thread {
        private final VLPhraseSpotter adapter;
        private final PhraseSpotterListener client;
        volatile boolean stopRequested;

        SpotterThread(VLPhraseSpotter adapter, PhraseSpotterListener client) {
            super("PhraseSpotter");
            this.adapter = adapter;
            this.client = client;
        }

        @Override
        public void run() {
            MicrophoneStream mic = new MicrophoneStream(MicrophoneStream.TaskType.RECOGNITION,
                    MicrophoneStream.AudioSourceType.VOICE_RECOGNITION);
            short[] frame = new short[FRAME_SAMPLES];
            String phrase = null;
            boolean initialized = false;
            try {
                while (!stopRequested) {
                    int read = mic.read(frame, 0, frame.length);
                    if (read <= 0) {
                        break;
                    }
                    if (!initialized) {
                        adapter.init(mic.getAudioStreamSampleRate().intValue());
                        initialized = true;
                    }
                    phrase = adapter.processShortArray(frame, 0, read);
                    if (phrase != null) {
                        break;
                    }
                }
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Phrase spotting failed", e);
                phrase = null;
            }
            boolean seamless = phrase != null && adapter.useSeamlessFeature(phrase);
            if (initialized) {
                adapter.destroy();
            }
            if (!seamless) {
                closeQuietly(mic);
            }
            finished(this);
            if (phrase != null) {
                client.onPhraseDetected(phrase);
                if (seamless) {
                    client.onSeamlessPhraseSpotted(phrase, mic);
                } else {
                    client.onPhraseSpotted(phrase);
                }
            }
            client.onPhraseSpotterStopped();
        }
    }

    private static void closeQuietly(MicrophoneStream mic) {
        try {
            mic.close();
        } catch (IOException e) {
            Log.e(TAG, "Cannot close the microphone", e);
        }
    }
}
