package com.belviren.sdk.internal.recognizer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.belviren.core.api.audio.IAudioStream;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.edm.EDMResultsProcessor;
import com.belviren.sdk.internal.recognizer.arbiter.ArbiterFactory;
import com.belviren.sdk.internal.recognizer.arbiter.ArbiterListener;
import com.belviren.sdk.internal.recognizer.arbiter.IArbiter;
import com.belviren.sdk.internal.recognizer.arbiter.VoconRecognitionResult;
import com.belviren.sdk.internal.recognizer.embedded.IEmbeddedListener;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconRecognizer;
import com.belviren.sdk.internal.recognizer.network.NetworkRecognizer;
import com.belviren.sdk.internal.recognizer.results.SRRecognitionResponse;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.IEndpointer;
import com.belviren.sdk.recognition.RecognitionMode;
import com.belviren.sdk.recognition.VLRecognitionContext;
import com.belviren.sdk.recognition.VLRecognitionErrors;
import com.belviren.sdk.recognition.VLRecognitionListener;
import com.belviren.sdk.recognition.VLRecognitionResult;
import com.belviren.sdk.recognition.VLRecognitionStates;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Runs one recognition at a time on its worker thread (a Looper thread, as the Vocon controller needs): audio goes
 * to the embedded recognizer (and, in hybrid and cloud mode, to the network recognizer), typed text to the network
 * recognizer; the arbiter of the recognition mode picks the result, which goes through the EDM when it holds an
 * NluAction and the EDM is on. The listener is called on the main thread.
 */
public class SRRecognizer implements ArbiterListener, IEmbeddedListener {
    private static final int FRAME_SIZE = 320; // 20 ms at 16 kHz
    private static final String NLU_ACTION = "NluAction";

    private final Handler worker;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final NetworkRecognizer networkRecognizer = new NetworkRecognizer();

    private volatile Turn turn;

    public SRRecognizer() {
        HandlerThread thread = new HandlerThread("SRRecognizer");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    /** One recognition: what the callbacks of its recognizers and arbiter belong to. */
    private static final class Turn {
        final SRContext context;
        final VLRecognitionListener listener;
        IArbiter arbiter;
        VoconRecognizer embedded;
        volatile boolean endpointed;
        volatile boolean done;

        Turn(SRContext context, VLRecognitionListener listener) {
            this.context = context;
            this.listener = listener;
        }
    }

    /**
     * Recognizes speech read from the stream until it ends, the endpointer (if any) detects the end of speech or
     * {@link #endpoint()} is called; the stream is closed then.
     */
    public void recognize(final SRContext context, final IAudioStream stream, final IEndpointer endpointer,
                          final VLRecognitionListener listener) {
        final Turn current = start(context, listener);
        worker.post(new Runnable() {
            @Override
            public void run() {
                RecognitionMode mode = context.getRecoMode();
                current.arbiter = ArbiterFactory.createArbiter(mode, SRRecognizer.this);
                if (mode != RecognitionMode.CLOUD) {
                    current.embedded = new VoconRecognizer(SRRecognizer.this);
                    if (!current.embedded.prepareForRequest(context, false)) {
                        current.embedded = null;
                        close(current, stream);
                        return;
                    }
                }
                if (mode != RecognitionMode.EMBEDDED) {
                    networkRecognizer.recognizeAudio(context, current.arbiter);
                }
                showState(current, VLRecognitionStates.LISTENING);
                readAudio(current, stream, endpointer);
            }
        });
    }

    private void readAudio(final Turn current, IAudioStream stream, IEndpointer endpointer) {
        post(current, new Runnable() {
            @Override
            public void run() {
                current.listener.onASRRecorderOpened();
            }
        });
        short[] buffer = new short[FRAME_SIZE];
        try {
            while (!current.endpointed && turn == current) {
                int read = stream.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    break;
                }
                short[] frame = Arrays.copyOf(buffer, read);
                if (current.embedded != null) {
                    current.embedded.processAudio(frame);
                }
                final int rms = rmsDb(frame);
                post(current, new Runnable() {
                    @Override
                    public void run() {
                        current.listener.onRmsChanged(rms);
                    }
                });
                if (endpointer != null && endpointer.isEndOfSpeechDetected(frame, 0, read)) {
                    break;
                }
            }
        } catch (IOException e) {
            current.arbiter.notifyOfVoconError(RecognizerListener.RecognizerError.READER_ERROR, e.getMessage());
        }
        close(current, stream);
        if (current.embedded != null && turn == current) {
            showState(current, VLRecognitionStates.THINKING);
            current.embedded.completeAudioRecognition();
        }
    }

    private void close(final Turn current, IAudioStream stream) {
        try {
            stream.close();
        } catch (IOException ignored) {
            // closed anyway
        }
        post(current, new Runnable() {
            @Override
            public void run() {
                current.listener.onASRRecorderClosed();
            }
        });
    }

    /**
     * Recognizes typed text the cloud way.
     */
    public void recognize(final SRContext context, final String text, final VLRecognitionListener listener) {
        final Turn current = start(context, listener);
        worker.post(new Runnable() {
            @Override
            public void run() {
                current.arbiter = ArbiterFactory.createArbiter(RecognitionMode.CLOUD, SRRecognizer.this);
                showState(current, VLRecognitionStates.THINKING);
                networkRecognizer.recognize(context, text, current.arbiter);
            }
        });
    }

    private Turn start(SRContext context, VLRecognitionListener listener) {
        cancel();
        Turn current = new Turn(context, listener);
        turn = current;
        return current;
    }

    /** Stops reading audio; what was read is recognized. */
    public void endpoint() {
        Turn current = turn;
        if (current != null) {
            current.endpointed = true;
        }
    }

    /** Ends the recognition without a result; the listener hears onCancelled. */
    public void cancel() {
        final Turn current = turn;
        if (current == null || current.done) {
            return;
        }
        current.done = true;
        turn = null;
        worker.post(new Runnable() {
            @Override
            public void run() {
                if (current.embedded != null) {
                    current.embedded.onCancelled();
                }
                if (current.arbiter != null) {
                    current.arbiter.notifyRecognitionCancelled();
                }
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                current.listener.onCancelled();
            }
        });
    }

    // ---- IEmbeddedListener: from the Vocon recognition task

    @Override
    public void onRecognitionResponse(VoconRecognitionResult result) {
        Turn current = turn;
        if (current != null && current.arbiter != null) {
            current.arbiter.notifyOfVoconResult(result);
        }
    }

    @Override
    public void onRecognizerError(RecognizerListener.RecognizerError error, String recognizerData) {
        Turn current = turn;
        if (current != null && current.arbiter != null) {
            current.arbiter.notifyOfVoconError(error, recognizerData);
        } else if (current != null) {
            onNetworkError(error, recognizerData);
        }
    }

    // ---- ArbiterListener: the result or error the arbiter picked

    @Override
    public void onVoconResult(SRRecognitionResponse result) {
        deliver(result);
    }

    @Override
    public void onNetworkResult(SRRecognitionResponse result) {
        deliver(result);
    }

    private void deliver(SRRecognitionResponse response) {
        final Turn current = finish();
        if (current == null) {
            return;
        }
        VLRecognitionResult result = response;
        if (VLSdk.getInstance().doesUseEDM() && EDMResultsProcessor.hasNluAction(result)) {
            // the EDM takes the turn: the result's other actions are those the program runs without it
            for (Iterator<Action> actions = response.getActionList().iterator(); actions.hasNext(); ) {
                if (!NLU_ACTION.equals(actions.next().getName())) {
                    actions.remove();
                }
            }
            final SRContext context = current.context;
            result = EDMResultsProcessor.conformResult(result, new VLRecognitionContext() {
                @Override
                public String getFieldID() {
                    return context.getFieldID();
                }

                @Override
                public Language getLanguage() {
                    return context.getLanguage();
                }
            }, context);
        }
        final VLRecognitionResult recognitionResult = result;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (recognitionResult == null) {
                    current.listener.onError(VLRecognitionErrors.ERROR_NO_MATCH, "No dialog result");
                } else {
                    current.listener.onRecognitionResults(recognitionResult);
                }
            }
        });
    }

    @Override
    public void onNetworkError(RecognizerListener.RecognizerError recError, final String recMessage) {
        final Turn current = finish();
        if (current == null) {
            return;
        }
        final VLRecognitionErrors error;
        switch (recError) {
            case FAIL_CONNECT:
                error = VLRecognitionErrors.ERROR_NETWORK;
                break;
            case READER_ERROR:
                error = VLRecognitionErrors.ERROR_AUDIO;
                break;
            default:
                error = VLRecognitionErrors.ERROR_NO_MATCH;
                break;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                current.listener.onError(error, recMessage);
            }
        });
    }

    private synchronized Turn finish() {
        Turn current = turn;
        if (current == null || current.done) {
            return null;
        }
        current.done = true;
        turn = null;
        return current;
    }

    private void showState(final Turn current, final VLRecognitionStates state) {
        post(current, new Runnable() {
            @Override
            public void run() {
                current.listener.onStateChanged(state);
            }
        });
    }

    private void post(final Turn current, final Runnable runnable) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!current.done) {
                    runnable.run();
                }
            }
        });
    }

    private static int rmsDb(short[] frame) {
        double sum = 0;
        for (short sample : frame) {
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / Math.max(1, frame.length));
        return rms < 1 ? 0 : (int) (20 * Math.log10(rms));
    }
}
