/*
 * Captures mono 16-bit PCM from the microphone on a background thread and passes each buffer to
 * voice enrollment, verification and wake-up phrase engines. Results, smoothed level values and
 * spectrum arrays go back to a VoiceEngineResultListener through two Handlers. Callers set the
 * options and the static recording mode, then call initRecorder or startRecord, which initializes
 * lazily; pauseRecord and startRecord toggle processing, and closeRecord then destroy tear it
 * down. The caller and the worker thread share the isRunning_all and isRecording flags. A verify
 * success, cancel or failure switches the mode to VR_RECOGNITON and stops processing.
 */
package com.samsung.vsgshell;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belsatia.fluentvsg.SensoryUDTSIDEngine;
import com.belsatia.fluentvsg.SensoryUDTSIDEngineWrapper;
import com.belsatia.fluentvsg.SensoryWakeUpEngine;
import com.belsatia.fluentvsg.SensoryWakeUpEngineWrapper;

public class AudioRecordHaydn
{
    private String TAG = AudioRecordHaydn.class.getSimpleName();
    
    /**
     * Passed to AudioRecord as its buffer size in bytes: 40000 bytes of 16-bit mono at 16 kHz is
     * 20000 samples, or 1.25 s of audio.
     */
    private final static int RECORDER_BUFFER_SIZE_16kHz = 40000;
    /**
     * 88200 bytes at 44.1 kHz 16-bit mono is 44100 samples, or exactly one second of audio.
     */
    private final static int RECORDER_BUFFER_SIZE_44p1kHz = 88200;
    
    
    /**
     * Only startRecord sets STATE_RUNNING, and only after AudioRecord reports it is recording;
     * closeRecord uses it to decide whether stop() is needed.
     */
    private int mState = STATE_READY;
    /**
     * Default rate; initAudio overwrites it with 16000 in verify mode, and that value stays for
     * later initializations unless setSampleRate is called again.
     */
    private int sampleRate = 44100;
    final int channelNum = AudioFormat.CHANNEL_IN_MONO;
    final int encodeFormat = AudioFormat.ENCODING_PCM_16BIT;

    // Variables to contain the recorded audio data
    public AudioRecord aRecord = null;
    /**
     * Samples requested per read; readLength holds what read() actually returned, which may be
     * shorter or a negative error code.
     */
    private int readSize = 0;
    private int readLength = 0;
    private int readBufferSize = 0;
    
    /**
     * Worker created by initThread; waitForBackgroundRecordThread joins on it.
     */
    private Thread threadRecord = null;

    // engine
    public short[] recordBuffer;
    
    /**
     * One-element array filled by the engine call, used as an out parameter; the worker zeroes it
     * before each read.
     */
    public short[] frameLeftNumber = new short[1];
    
    /**
     * Out parameter filled by processVerify or processBuffer; each loop copies it into
     * VerifiedCommand, which is reported with a verify result.
     */
    public short[] CommandType = new short[1];
    
    /**
     * isRunning_all keeps the worker loop alive, and isRecording chooses between reading audio and
     * sleeping.
     */
    private boolean isRecording = false;
    private boolean isRunning_all = false;

    /**
     * Running count of samples read, reset to zero by startRecord.
     */
    private int processedSample = 0;
    private int sampleDelay_wave = 17640;
    private int sampleDelay_engine = 8820;

    /**
     * Previous smoothed level, reset to 0 by initAudio so a new session starts from silence.
     */
    private int oldrms = 0;

    public VoiceEngine VElib = null;
    
    public SensoryWakeUpEngine mSensoryWakeUpEngine = null;
    /**
     * Handle passed to phrasespotPipe; it stays -1 until setConsoleInitReturn is called.
     */
    public long consoleInitReturn = -1;
    /**
     * Set by phrasespotPipe; a non-null value is reported as a wake-up success and then cleared.
     */
    public String consoleResult = null;
    
    private VoiceEngineResultListener mResultListener = null;
    private boolean isCustomVoiceTalkEnable = false;
    
    public short VerifiedCommand = 0x0;
    
    /**
     * The worker checks values 1, 3, 4 and any value above 0; -1 leaves wake-up spotting off.
     */
    private int mWakeUpType = -1;
    /**
     * Combined with verify mode and wake-up type 1, this skips the enroll and verify engines but
     * still runs the level and spectrum steps.
     */
    private boolean weHaveNoModel = false;
    public boolean isNewVersionSensoryWakeUpLib = false;
    
    public SensoryUDTSIDEngine mSensoryUDTSIDEngine = null;
    public boolean isSensoryUDTSIDEngine = false;
    /**
     * Written by the worker and by destroy; once true, enrollment buffers are no longer passed to
     * processEnroll.
     */
    public volatile boolean isPipeRecogEnrollSuccess = false;

    
    /**
     * Number of samples handed to getSpectrum per chunk.
     */
    private static final int SAMPLE_SIZE = 160;
    /**
     * Static, so all instances share it; getSpectrum fills it and the same array is posted once
     * per chunk.
     */
    private static int[] stats = new int[128];


    public static final int STATE_READY = 0;
    public static final int STATE_RUNNING = 1;
    public static final int AL_NONE = -1;
    public static final int AL_ENROLL = 0;
    public static final int AL_VERIFY = 1;
    public static final int VR_RECOGNITON = 2;

    public final static int VERIFY_SUCCEEDED = 1;
    public final static int VERIFY_CANCELLED = -3;
    public final static int VERIFY_FAILED = -12;
    
    /**
     * Static, so SetRecordingMode on any instance changes the mode seen by every worker.
     */
    private static int m_nRecordingMode = AL_NONE;

    private static short temp[] = new short[SAMPLE_SIZE];
    
    /**
     * Fetches the shared engine instances; the two Sensory engine fields are set only when their
     * flag is true and otherwise stay null.
     */
    public AudioRecordHaydn(VoiceEngineResultListener listener, boolean isNewVersion, boolean isSensoryUDTSID)
    {
        isNewVersionSensoryWakeUpLib = isNewVersion;
        isSensoryUDTSIDEngine = isSensoryUDTSID;
        
        VElib = VoiceEngineWrapper.getInstance();
        
        if (isNewVersionSensoryWakeUpLib) 
        {
            mSensoryWakeUpEngine = SensoryWakeUpEngineWrapper.getInstance();
        }
        
        if (isSensoryUDTSIDEngine)
        {
            mSensoryUDTSIDEngine = SensoryUDTSIDEngineWrapper.getInstance();
        }
        
        setVoiceEngineResultListener(listener);
    }
    
    public void setConsoleInitReturn(long value)
    {
        consoleInitReturn = value;
    }
    
    public void setVoiceEngineResultListener(VoiceEngineResultListener listener)
    {
        mResultListener = listener;
    }
    
    public void setCustomVoiceTalkFlag(boolean flag)
    {
        isCustomVoiceTalkEnable = flag;
    }
    
    public void setWakeUpType(int type)
    {
        mWakeUpType = type;
    }
    
    public void setWeHaveNoModel(boolean flag)
    {
        weHaveNoModel = flag;
    }
    
    public void setSampleRate(int nRate) 
    {
        sampleRate = nRate;
    }

    /**
     * Picks the rate, read size and buffer size from the mode, then builds the AudioRecord. It
     * must run before initThread because the worker reads aRecord and recordBuffer. Either case
     * reads 100 ms per call: 1600 samples at 16 kHz or 4410 at 44.1 kHz.
     */
    private void initAudio()
    {
        Log.e(TAG, "initAudio, mode : "+ m_nRecordingMode + ", sampleRate : "+ sampleRate);
        if (m_nRecordingMode == AL_VERIFY)
        {
            // Verify always runs at 16 kHz, whatever rate was set.
            sampleRate = 16000;
        }
        
        if (m_nRecordingMode == AL_VERIFY) 
        {
            readSize = 1600;
            readBufferSize = RECORDER_BUFFER_SIZE_16kHz;
            Log.e(TAG, "secMM: Passing 16K data to VERIFY");
        } else 
        {
            // Any rate other than 44100 falls through to the 16 kHz sizes, while the AudioRecord
            // is still built with that rate.
            if (sampleRate == 44100)
            {
                readSize = 4410;
                readBufferSize = RECORDER_BUFFER_SIZE_44p1kHz;
                Log.e(TAG, "secMM: Passing 44K data to ENROLL");
            } else
            {
                readSize = 1600;
                readBufferSize = RECORDER_BUFFER_SIZE_16kHz;
                
                Log.e(TAG, "secMM: Passing 16K data to ENROLL");
            }
        }
        
        Log.e(TAG, "secMM: pcm readSize "+readSize);
        recordBuffer = new short[readSize];
        
        oldrms = 0;

        // Uses the VOICE_RECOGNITION source with mono 16-bit PCM.
        aRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, sampleRate, channelNum, encodeFormat, readBufferSize);
        
        Log.d(TAG, "secMM: initAudio, aRecord="+aRecord);
    }

    public AudioRecord getAudioInstance() {
        return aRecord;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates this object, and verify results reach the listener on that thread.
     */
    public Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            int iResult = msg.getData().getInt("verify_result");
            short cResult = msg.getData().getShort("verify_command");
            Log.d(TAG, "secMM: hanlder, verify result : "+iResult+", verify command : "+ cResult);
            
            if (mResultListener != null)
            {
                mResultListener.OnVerifyResult(iResult, cResult);
            }

        }

    };

    /**
     * Carries level and spectrum updates; a bundle holding both keys would only deliver the
     * spectrum.
     */
    public Handler rmshandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (mResultListener != null)            
            {
                Bundle b = msg.getData();
                if (b.containsKey("spectrum_value"))
                { 
                    mResultListener.OnSpectrumData(b.getIntArray("spectrum_value"));
                }
                else if (b.containsKey("rms_value")){
                    mResultListener.OnRmsForWave(b.getInt("rms_value"));
                }

            }
        }

    };
        
    /**
     * Packs the result code and command into a bundle and posts it so the listener runs on the
     * handler's thread rather than the worker.
     */
    public void SendHandlerMessage(int value, short sValue)
    {
        Log.d(TAG, "secMM: SendHandlerMessage, verify result : "+value +", verify command : "+ sValue);
        Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("verify_result", value);
        b.putShort("verify_command", sValue);
        msg.setData(b);

        handler.sendMessage(msg);
    }
    
    /**
     * Posts one smoothed level value to rmshandler under the rms_value key.
     */
    public void rmsSendHandlerMessage(int value)
    {
        Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("rms_value", value);
        msg.setData(b);

        rmshandler.sendMessage(msg);
    }
    
    /**
     * Posts a spectrum array to rmshandler under the spectrum_value key.
     */
    public void spectrumSendHandlerMessage(int[] stats)
    {
        Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        
        b.putIntArray("spectrum_value", stats);
        msg.setData(b);

        rmshandler.sendMessage(msg);
    }

    /**
     * Starts the worker only if none is running. isRunning_all is set to true before start()
     * because the run loop exits as soon as it sees false.
     */
    private void initThread() {
        Log.d(TAG, "initThread, isRunning_all="+ isRunning_all);
        if (!isRunning_all){
            threadRecord = new Thread(new Runnable() {

                public void run() {
                    try {
                        while (isRunning_all) {
                            if (!isRecording) 
                            {
                                // While paused, polls every 10 ms and keeps the thread alive.
                                Thread.sleep(10);
                            } 
                            else //isRecording
                            {
                                int iResult = 0;
                                int vResult = 0;
                                frameLeftNumber[0] = 0;
                                //recordBuffer: short array to store PCM data
                                readLength = aRecord.read(recordBuffer, 0, readSize);
                                
                                // In this case there is no model to verify against, so no engine
                                // result is produced for this buffer.
                                if (weHaveNoModel == true && m_nRecordingMode == AL_VERIFY && mWakeUpType == 1) 
                                {
                                    //do nothing
                                } else 
                                {
                                    if (m_nRecordingMode == AL_ENROLL) 
                                    {
                                        if (isSensoryUDTSIDEngine && !isPipeRecogEnrollSuccess)
                                        {
                                            // Holds the recognizer's process lock around
                                            // processEnroll and releases it right after.
                                            WakeUpCmdRecognizer.SetProcessLock(true);
                                            int uResult = mSensoryUDTSIDEngine.processEnroll(recordBuffer, readLength);
                                            WakeUpCmdRecognizer.SetProcessLock(false);
                                            
                                            // A return of 2 means enrollment completed. A return
                                            // of 0 is logged as an error and also stops further
                                            // enroll calls. Any other value keeps feeding buffers.
                                            if (uResult == 2)
                                            {
                                                isPipeRecogEnrollSuccess = true;
                                                Log.e(TAG, "secMM: isPipeRecogEnrollSuccess = true");
                                                Log.e(TAG, "processEnroll Result : WType : "+ WakeUpCmdRecognizer.WType +", WMode : "+WakeUpCmdRecognizer.WMode);
                                            }
                                            else if (uResult == 0)
                                            {
                                                Log.e(TAG, "ERROR: processEnroll uResult : "+ uResult);
                                                isPipeRecogEnrollSuccess = true;
                                            }
                                        }
                                        else if (!isSensoryUDTSIDEngine)
                                        {
                                            // The non-UDTSID path only stores the PCM; iResult
                                            // stays 0, so no result is posted during enrollment.
                                            VElib.store1chPCM(recordBuffer, readLength);
                                            iResult = 0;
                                        }//(!isSensoryUDTSIDEngine)
                                    } 
                                    else if (m_nRecordingMode == AL_VERIFY) 
                                    {
                                        if (isSensoryUDTSIDEngine)
                                        {
                                            // Either verify engine returns a code that is compared
                                            // against VERIFY_SUCCEEDED, VERIFY_CANCELLED and
                                            // VERIFY_FAILED below.
                                            iResult = mSensoryUDTSIDEngine.processVerify(recordBuffer, readLength, VoiceEngine.ROOT, CommandType);
                                        }
                                        else
                                        {
                                            iResult = VElib.processBuffer(recordBuffer, readLength, VoiceEngine.ROOT, frameLeftNumber, CommandType);
                                            Log.d(TAG, "secMM: processBuffer iResult : "+ iResult+", CommandType : "+CommandType[0]);
                                            
                                        }
                                        
                                        
                                    } 
                                    else if (mWakeUpType == 3)
                                    {
                                        Log.d(TAG, "ERROR: weHaveNoModel : "+weHaveNoModel+", m_nRecordingMode : "+ m_nRecordingMode);
                                        // Wake-up type 3 outside enroll and verify reports a
                                        // failure, which below posts VERIFY_FAILED and stops
                                        // processing.
                                        iResult = VERIFY_FAILED;
                                    }
                                }

                                //Sensory Wake Up
                                if (mWakeUpType == 3 || mWakeUpType == 4) 
                                {
                                    ///not need to do WakeUpCmd
                                } else 
                                {
                                    // Types 3 and 4 skip spotting. Otherwise phrasespotPipe runs,
                                    // only with the new library, for any positive type when the
                                    // UDTSID engine is in use, or for type 1 when custom voice
                                    // talk is off.
                                    if (mWakeUpType > 0 && isSensoryUDTSIDEngine)
                                    {
                                        if (isNewVersionSensoryWakeUpLib) 
                                        {
                                            consoleResult = mSensoryWakeUpEngine.phrasespotPipe(consoleInitReturn, recordBuffer, readLength, sampleRate);
                                            Log.e(TAG, "secMM: phrasespotPipe consoleResult : "+ consoleResult);
                                        }
                                        
                                    } else if (mWakeUpType == 1 && isCustomVoiceTalkEnable == false)
                                    { 
                                        if (isNewVersionSensoryWakeUpLib) 
                                        {
                                            consoleResult = mSensoryWakeUpEngine.phrasespotPipe(consoleInitReturn, recordBuffer, readLength, sampleRate);
                                            Log.e(TAG, "secMM: phrasespotPipe consoleResult : "+ consoleResult);
                                        }
                                    }
                                }
                                
                                int rms;
                                
                                processedSample = processedSample + readLength;

                                // Maps frame energy linearly to a level; for example, energy 20
                                // gives 1.2*20 - 3.72 = 20.28, which truncates to 20.
                                rms = (int) (1.2 * (float) VElib.computeEnergyFrame(recordBuffer, readLength, sampleRate) - 3.72);
                                
                                
                                    // smooth the level: fast attack, slow release
                                    if (rms > oldrms)
                                    {
                                        // A rising level moves 90% toward the new value; for
                                        // example, old 10 and new 30 give 27 + 1 = 28.
                                        rms = (int) (0.9 * (float) rms + 0.1 * (float) oldrms);
                                    } 
                                    else
                                    {
                                        // A falling level moves only 25% toward the new value; for
                                        // example, old 30 and new 10 give 2.5 + 22.5 = 25.
                                        rms = (int) (0.25 * (float) rms + 0.75 * (float) oldrms);
                                    }
                                    oldrms = rms;
                                    
                                    // Full reads are 1600 or 4410 samples, so short reads and
                                    // negative error codes send no level.
                                    if (readLength > 1500){
                                        rmsSendHandlerMessage(rms);
                                    }
                                    
                                    // The step is readSize/10, which is 160 at 16 kHz and 441 at
                                    // 44.1 kHz, so a full read gives ten 160-sample spectra. The
                                    // last chunk at 44.1 kHz starts at 3969 and ends at 4129,
                                    // inside the 4410-sample buffer. A negative readLength skips
                                    // the loop.
                                    for (int i=0; i < readLength; i += readSize/10)
                                    {
                                        System.arraycopy(recordBuffer, i, temp, 0, SAMPLE_SIZE);
                                        
                                        try {
                                            VElib.getSpectrum(temp, stats);
                                        } catch (NoSuchMethodError nsme) {
                                            Log.d("test_engine", "old Binary");
                                        }
                                        
                                        spectrumSendHandlerMessage(stats);
                                    }
                                
                                VerifiedCommand = CommandType[0];
                                // A wake-up hit takes priority, is reported as success with
                                // command 1, and does not stop recording.
                                if (consoleResult != null)
                                {
                                    SendHandlerMessage(VERIFY_SUCCEEDED, (short)1);
                                    consoleResult = null;
                                } else
                                {
                                    if (vResult == VERIFY_SUCCEEDED)
                                    {
                                        if (mResultListener != null)
                                        {
                                            SendHandlerMessage(vResult, (short)1);
                                        }
                                        isRecording = false;
                                    } else if (iResult == VERIFY_SUCCEEDED)
                                    { //verification succeed
                                        // On success the mode leaves verify, and adaptation runs
                                        // on this worker thread before the result is posted.
                                        // Recording then stops until startRecord is called again.
                                        m_nRecordingMode = VR_RECOGNITON;
                                        
                                        setAdaptation(iResult);
                                        
                                        if (mResultListener != null)
                                        {
                                            SendHandlerMessage(iResult, VerifiedCommand);
                                        }
                                        isRecording = false;
                                    } else if (iResult == VERIFY_CANCELLED || iResult == VERIFY_FAILED)
                                    {
                                        // A cancel or failure also leaves verify mode and stops
                                        // processing, but without adaptation.
                                        m_nRecordingMode = VR_RECOGNITON;
                                        
                                        if (mResultListener != null){
                                            SendHandlerMessage(iResult, VerifiedCommand);
                                        }
                                        isRecording = false;
                                    }
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // Any Throwable ends the loop. isRunning_all stays true, so initThread
                        // will not start a new worker until closeRecord or destroy clears it.
                        Log.e(TAG, "Exception error in Enroll: " + t);
                    }
                }
            });
            isRunning_all = true;
            threadRecord.start();
            Log.d(TAG, "initThread, START!, isRunning_all="+ isRunning_all);
        }    
    }//end initThread

    /**
     * Order matters: initAudio creates the recorder and buffer, and only then is the worker
     * started.
     */
    public void initRecorder() {
        //AudioRecord initialization
        Log.e(TAG, "initRecorder");

        initAudio();
        initThread();
    }
    
    /**
     * Synchronized with closeRecord. From STATE_READY it starts the AudioRecord and enables
     * processing only if the recording state confirms it; otherwise it returns false with nothing
     * enabled. From STATE_RUNNING, as after pauseRecord, it just resumes processing.
     */
    public boolean startRecord() 
    {
        synchronized (this) 
        {
            boolean result = true;
            Log.e(TAG, "startRecord, mState="+ mState);
            
            // If it hasn't called "initRecorder" function, then it has to be
            // initialize recorder.
            if ( aRecord == null ) {
                // A null recorder, either before the first use or after closeRecord, is rebuilt
                // here along with a new worker thread.
                initRecorder();
            }

            if (mState == STATE_READY) 
            {
                aRecord.startRecording();
                
                int nRecordingState = aRecord.getRecordingState();
                Log.d(TAG, "secMM: Recording state="+ nRecordingState);
                
                if (nRecordingState != aRecord.RECORDSTATE_RECORDING) 
                {
                    result = false;
                } 
                else 
                {
                    mState = STATE_RUNNING;
                    isRecording = true;
                    Log.d(TAG, "secMM: startRecord, Set mState to STATE_RUNNING, isRecording="+ isRecording);
                }
            } else 
            {
                Log.e(TAG, "secMM: mState is NOT ready="+ mState);
                isRecording = true;
            }

            processedSample = 0;
            return result;
        }
    }
    
    /**
     * Only stops the worker from reading; the AudioRecord keeps running and mState stays RUNNING,
     * so the next startRecord resumes without restarting it.
     */
    public void pauseRecord() {
        Log.e(TAG, "pauseRecord");
        isRecording = false;
    }
    
    /**
     * Stops the worker, waits up to 300 ms for it, stops the AudioRecord if it was started, then
     * releases and nulls it so the next startRecord rebuilds everything.
     */
    public void closeRecord() {
        synchronized (this) 
        {
            Log.e(TAG, "closeRecord");
            
            isRunning_all = false;
            isRecording = false;
            
            Log.e(TAG, "waitForBackgroundRecordThread start");
            waitForBackgroundRecordThread();
            Log.e(TAG, "waitForBackgroundRecordThread end");
            
            if (aRecord != null) 
            {
                Log.e(TAG, "closeRecord, mState="+ mState);
                if (mState == STATE_RUNNING) {
                    aRecord.stop();
                    mState = STATE_READY;
                }
                aRecord.release();
                aRecord = null;
            } else
            {
                Log.e(TAG, "closeRecord, aRecord is null");
            }
            
        }
    
        
    }
    
    /**
     * Clears both flags so the loop exits, then waits at most 300 ms; if the worker is inside a
     * read or an engine call, it may still be running afterwards.
     */
    private void waitForBackgroundRecordThread()
    {
        
        isRunning_all = false;
        isRecording = false;

        if (threadRecord != null)
        {
            Log.e(TAG, "waitForBackgroundRecordThread");
            try 
            {
                threadRecord.join(300);
            } 
            catch (InterruptedException e1) 
            {
                e1.printStackTrace();
            }
        }
        
        
    }
    
    /**
     * Marking enrollment as finished keeps the worker from calling processEnroll again. The thread
     * is joined only while a listener is set. The AudioRecord is not released here, so closeRecord
     * is needed for that.
     */
    public void destroy()
    {
        Log.e(TAG, "destroy");
        isRunning_all = false;
        isRecording = false;
        isPipeRecogEnrollSuccess = true;
        
        if (mResultListener != null){
            Log.e(TAG, "waitForBackgroundRecordThread start");
            waitForBackgroundRecordThread();
            Log.e(TAG, "waitForBackgroundRecordThread end");
            mResultListener = null;
        }
        
        VElib = null;
        
        if (isNewVersionSensoryWakeUpLib && mSensoryWakeUpEngine != null)
        {
            mSensoryWakeUpEngine = null;
        }
        
        if (isSensoryUDTSIDEngine && mSensoryUDTSIDEngine != null)
        {
            mSensoryUDTSIDEngine = null;
        }
        
        
    }

    /**
     * Runs continuous adaptation only for a successful result on the VoiceEngine path, blocking
     * the caller until it returns; it returns 0 in every case.
     */
    public int setAdaptation(int verifyResult)
    {
        Log.e(TAG, "setAdaptation");
        if (verifyResult == VERIFY_SUCCEEDED && !this.isSensoryUDTSIDEngine && VElib != null)
        {
            Log.e(TAG, "Adaptation Start");
            VElib.setIsRunningAdaptation(true);
            int contADAPTreturn = VElib.performContinuousAdaptation(
                    VElib.m_UBMpath_default, VoiceEngine.ROOT);
            Log.e(TAG, "Adaptation End contADAPTreturn : "+contADAPTreturn);
        }
        return 0;
    }
    
    /**
     * Must be set before initRecorder or startRecord builds the recorder, since initAudio reads it
     * to choose the sample rate and read size.
     */
    public void SetRecordingMode(int nRecordingMode)
    {
        Log.d(TAG, "SetRecordingMode : "+ nRecordingMode);
        m_nRecordingMode = nRecordingMode;
        
    }
    
    public static int GetRecordingMode()
    {
        return m_nRecordingMode;
    }

}
