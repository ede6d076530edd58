package com.samsung.wakeupsetting;

import android.content.Intent;
import android.os.Bundle;

import com.belviren.midas.R;
import com.belviren.midas.ui.VLActivity;
import com.samsung.vsgshell.VoiceEngineResultListener;
import com.samsung.vsgshell.WakeUpCmdRecognizer;

/**
 * The wake-up command recording: the user says the command four times to the Samsung/Sensory engines
 * (WakeUpCmdRecognizer), the wave shows each trial and the screen returns RESULT_OK once the command is enrolled
 * (and tells the always-on receiver that the commands changed). Extras: trainType (0 for the wake-up command,
 * n for the command of function n), svoice (false records "OK Google"), fromAlwaysOnSettings.
 * Without the engines (their libraries under system/lib) it says so and returns RESULT_CANCELED.
 */
public class CustomCommandRecordingActivity extends VLActivity implements VoiceEngineResultListener,
        CustomWaveLayout.OnCustonWakeUpRecordEndListener {
    private WakeUpCmdRecognizer mRecognizer;
    private CustomWaveLayout mWaveLayout;
    private WaveView mWaveView;
    private RecordingAdapter mAdapter;
    private boolean mGsa;
    private boolean mEnrolled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_command_recording);
        mWaveLayout = (CustomWaveLayout) findViewById(R.id.custom_wave_layout);
        mWaveLayout.setOnOnCustonWakeUpRecordEndListener(this);
        mGsa = !getIntent().getBooleanExtra("svoice", true);
        short command = (short) (getIntent().getIntExtra("trainType", 0) + 1);

        mRecognizer = new WakeUpCmdRecognizer(this);
        mRecognizer.setContext(this);
        if (mRecognizer.init() != 0) {
            mWaveLayout.setErrorMessage(R.string.wakeup_engine_unavailable);
            return;
        }
        mAdapter = new RecordingAdapter();
        mWaveView = (WaveView) findViewById(R.id.wave_view);
        mWaveView.setAdapter(mAdapter);
        mWaveView.initialize();
        int type = mGsa ? WakeUpCmdRecognizer.WTYPE_GOOGLE_NOW : WakeUpCmdRecognizer.WTYPE_VOICE_WAKE_UP;
        mRecognizer.SetWakeUp(type, 0, command);
        mRecognizer.startEnroll2(command, (short) type);
        mWaveLayout.setSuccessCount(0, mGsa);
        mWaveView.start();
    }

    @Override
    protected void onDestroy() {
        if (mWaveView != null) {
            mWaveView.shutdown();
        }
        mRecognizer.destroy();
        super.onDestroy();
    }

    @Override
    public void OnCustomWakeUpRecordEndDoneButtonClicked() {
        setResult(mEnrolled ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void OnEnrollResult(int job, int count, int check) {
        if (mAdapter == null) {
            return;
        }
        switch (job) {
            case WakeUpCmdRecognizer.AL_Enroll:
                mAdapter.startTrial(count);
                mWaveLayout.setSuccessCount(count, mGsa);
                break;
            case WakeUpCmdRecognizer.CHECK_Enroll_START:
                mAdapter.endTrial(count);
                break;
            case WakeUpCmdRecognizer.CHECK_Enroll_END:
                if (check == 4) {
                    mEnrolled = true;
                    mAdapter.processed(WaveViewAdapter.Result.SUCCESS);
                    mWaveLayout.setErrorMessage(R.string.wakeup_command_recorded);
                    sendBroadcast(new Intent("com.samsung.CUSTOM_COMMAND_CHANGED").setPackage(getPackageName()));
                } else if (check == 5) {
                    mAdapter.processed(WaveViewAdapter.Result.FAILED_RETRY);
                    mWaveLayout.setErrorMessage(R.string.wakeup_command_retry);
                } else {
                    mAdapter.processed(WaveViewAdapter.Result.FAILED_RESTART);
                    mWaveLayout.setErrorMessage(R.string.wakeup_command_failed);
                }
                break;
            case WakeUpCmdRecognizer.Enroll_ConflictCommand:
                mAdapter.processed(WaveViewAdapter.Result.FAILED_RESTART);
                mWaveLayout.setErrorMessage(R.string.wakeup_command_conflict);
                break;
            case WakeUpCmdRecognizer.Recording_Fail:
                mWaveLayout.setErrorMessage(R.string.wakeup_recording_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnVerifyResult(int result, short rejectId) {
    }

    @Override
    public void OnRmsForWave(int rmsLevel) {
        if (mAdapter != null) {
            mAdapter.addLevel(rmsLevel);
        }
    }

    @Override
    public void OnSpectrumData(int[] data) {
    }

    /** The wave's view of the trials: the levels of the current one and a snapshot of each one done. */
    private class RecordingAdapter extends WaveViewAdapter {
        private final float[][] mSnapshots = new float[NUM_TRIALS + Wave.EXTRA_DOTS + Wave.EXTRA_DOTS_END][Wave.NUM_SAMPLES];
        private final float[] mCurrent = new float[Wave.NUM_SAMPLES];
        private int mTrial;
        private int mNext;

        RecordingAdapter() {
            super(CustomCommandRecordingActivity.this);
            mState = State.INIT;
        }

        synchronized void addLevel(int rmsDb) {
            mCurrent[mNext] = Math.max(0f, Math.min(1f, rmsDb / 90f));
            mNext = (mNext + 1) % mCurrent.length;
        }

        void startTrial(int trial) {
            mTrial = trial;
            mState = State.RECORDING;
            mCb.onTrainingStarted(trial);
        }

        synchronized void endTrial(int trial) {
            System.arraycopy(mCurrent, 0, mSnapshots[trial + Wave.EXTRA_DOTS], 0, mCurrent.length);
            mState = State.PROCESSING;
            mCb.onTrainingComplete(trial, Result.SUCCESS);
            if (trial == NUM_TRIALS - 1) {
                mCb.onProcessingStarted();
            }
        }

        void processed(Result result) {
            mState = result == Result.SUCCESS ? State.READY : State.ERROR;
            mCb.onProcessingComplete(result);
        }

        @Override
        public void nextEnrollment() {
            mRecognizer.SetNextEnroll(true);
        }

        @Override
        public synchronized float[] getAudioSnapshot(int trial) {
            return mSnapshots[Math.min(trial, mSnapshots.length - 1)];
        }

        @Override
        public synchronized float[] getCurrentAudio() {
            return mCurrent.clone();
        }

        @Override
        public synchronized void reset() {
            mTrial = 0;
            mState = State.INIT;
            java.util.Arrays.fill(mCurrent, 0f);
        }

        @Override
        public int getCurrentTrial() {
            return mTrial;
        }
    }
}
