/*
 * Reads mono audio in blocks of 1600 samples. Each read fills an Opus-bound buffer and a raw
 * buffer in step, and each full block goes out as an Ogg Opus page plus a raw copy. onInit must
 * run first: it builds the encoder at the source sample rate and wires the hybrid reader to the
 * context's endpointer, audio filter and data-ready listener, with this object as the energy
 * listener. Each onProcessData call keeps the running sample and millisecond totals. It stops at
 * end of stream, past the maximum duration or when encoding gives nothing.
 */
package com.belviren.sdk.internal.recognizer.reader;

import android.util.Log;

import com.ixnotec.dragon.toolkit.audio.util.OpusEncoder;
import com.belviren.sdk.internal.audio.EnergyLevelReader;
import com.belviren.sdk.internal.audio.HybridSingleChannelReader;
import com.belviren.sdk.internal.recognizer.SRContext;
import com.belviren.sdk.recognition.AudioSourceInfo;

import java.io.BufferedOutputStream;
import java.util.Arrays;

public class OpusDataReader extends DataReader implements EnergyLevelReader.IEnergyListener {

  private static final String TAG = OpusDataReader.class.getSimpleName();

  private static final int PACKET_LENGTH_MS = 20;
  private static final int READ_SAMPLES = 1600;   // 100 msec at 16000 Hz and 50 msec at 32000 Hz

  // For debug
  private static final boolean DEBUG_FILE = false;

  private OpusEncoder mOpusEncoder;

  private HybridSingleChannelReader mInputStreamReader;

  /**
   * Both blocks are filled by the same read at the same offset, so index i of each refers to the
   * same sample.
   */
  private short[] mOpusInputShortBuffer;
  private short[] mRawInputShortBuffer;
  /**
   * Counts samples held in the current block, which may fill over several calls; it is reset to 0
   * once the block is handed on.
   */
  private int mInputShortBufferSamples;
  private int mSampleRate;
  private int mTotalMillisecProcessed;
  private int mTotalSamplesProcessed;

  // For debug
  private BufferedOutputStream rawBos;
  private BufferedOutputStream opusBos;

  protected OpusDataReader(SRContext srContext, DataReaderListener listener, DataReadyListener DataReadyListener) {
    super(srContext, listener, DataReadyListener);
  }

  @Override
  protected boolean onInit() {
    boolean success = false;
    try {
      // Any exception here is logged and turned into a false result rather than thrown.
      success = onInitUnsafe();
    } catch (Exception e) {
      Log.e(TAG, "Error initializing: " + e.toString());
      success = false;
    }
    return success;
  }

  private boolean onInitUnsafe() throws Exception {

    SRContext srContext = getSRContext();
    AudioSourceInfo asi = srContext.getAudioSourceInfo();

    // Initialize opus
    mSampleRate = asi.getSampleRate();
    mOpusEncoder = new OpusEncoder(mSampleRate, PACKET_LENGTH_MS);

    mOpusInputShortBuffer = new short[READ_SAMPLES];
    mRawInputShortBuffer = new short[READ_SAMPLES];

    mInputStreamReader = new HybridSingleChannelReader(getInputStream(), asi, READ_SAMPLES);
    mInputStreamReader.setEnergyListener(this);
    mInputStreamReader.setEndpointer(srContext.getEndpointer());
    mInputStreamReader.setAudioFilter(srContext.getAudioFilter());
    mInputStreamReader.setDataReadyListener(getDataReadyListener());

    return true;
  }

  @Override
  protected void onDeinit() {
    // The null check lets deinit run after a failed init or more than once.
    if (mOpusEncoder != null) {
      mOpusEncoder.destroy();
      mOpusEncoder = null;
    }

  }

  @Override
  protected void onProcessData() {

    boolean last = false;

    // Reads only the free space so a partial block is completed, not overwritten: with 600 held,
    // up to 1000 samples are read at offset 600.
    int readSize = mOpusInputShortBuffer.length - mInputShortBufferSamples;
    int readBytes = 0;

    try {
      readBytes = mInputStreamReader.readHybrid(mOpusInputShortBuffer, mRawInputShortBuffer, mInputShortBufferSamples, readSize);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(TAG, "Exception reading from stream: " + e.toString());
      // A read failure is reported and the call returns without stopping or touching the counters.
      onError(DataReaderListener.ErrorCode.READ_ERROR, e.toString());
      return;
    }

    if (readBytes == -1) {
      last = true;
    } 

    // The read count is treated as samples; zero changes nothing.
    if (readBytes > 0) {
      mInputShortBufferSamples += readBytes;
      mTotalSamplesProcessed += readBytes;
      // Recomputed from the sample total so truncation never builds up: 1600 samples at 16000 Hz
      // give 100 ms.
      mTotalMillisecProcessed = (1000 * mTotalSamplesProcessed) / mSampleRate;

      if (mTotalMillisecProcessed > getMaxDuration()) {
        last = true;
      }
    }

    // Pad the final partial buffer with silence so it can still be encoded
    if (last && mInputShortBufferSamples > 0 && mInputShortBufferSamples < mOpusInputShortBuffer.length) {
      // With 700 samples held at the end, 900 zeros go into both blocks to reach 1600.
      while (mInputShortBufferSamples < mOpusInputShortBuffer.length) {
        mOpusInputShortBuffer[mInputShortBufferSamples] = 0;
        mRawInputShortBuffer[mInputShortBufferSamples] = 0;
        mInputShortBufferSamples++;
      }
    }

    if (mInputShortBufferSamples >= mOpusInputShortBuffer.length) {
      byte[] oggPage = mOpusEncoder.getOggOpusPage(mOpusInputShortBuffer, last, mTotalMillisecProcessed);
      // Copied because the raw block is reused on the next call.
      short[] rawData = Arrays.copyOf(mRawInputShortBuffer, mRawInputShortBuffer.length);

      if (oggPage != null && rawData != null) {
        final byte[] resultOggPage = oggPage;
        final short[] resultRawData = rawData;
        final int totalSamplesProcessed = mTotalMillisecProcessed;

        onDataAvailable(resultOggPage, resultRawData, totalSamplesProcessed);
      } else {
        last = true; // no recover from that
      }
      mInputShortBufferSamples = 0;
    }

    if (last) {
      // Stops only after any final block has been handed on.
      stop();
    }
  }

  @Override
  public void onEnergyLevel(int rms) {
    onRMSDataAvailable(rms);
  }
}
