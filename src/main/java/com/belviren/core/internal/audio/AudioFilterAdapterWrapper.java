/*
 * Adapts an AudioFilterAdapter to IAudioFilter by initialising it with the sample rate and passing
 * the fixed audio source on each filter call. Every method locks the wrapper, so destroy never
 * runs during a filter call.
 */
package com.belviren.core.internal.audio;

import com.belviren.sdk.recognition.IAudioFilter;

public final class AudioFilterAdapterWrapper implements IAudioFilter {

  private AudioFilterAdapter mAudioFilterAdapter;
  private int mAudioSource;

  public AudioFilterAdapterWrapper(AudioFilterAdapter adapter, int sampleRate, int source) {
    mAudioFilterAdapter = adapter;
    mAudioSource = source;
    mAudioFilterAdapter.init(sampleRate);
  }


  public synchronized void destroy() {
    if (mAudioFilterAdapter != null) {
      mAudioFilterAdapter.quit();
    }
    // Clearing the reference makes later filter calls return -1 and makes a second destroy skip
    // quit.
    mAudioFilterAdapter = null;
  }

  @Override
  public synchronized int filterCloudStream(short[] samples, int offset, int sizeInShorts) {
    return ((mAudioFilterAdapter != null) ? mAudioFilterAdapter.filterCloudStream(samples, offset,
        sizeInShorts, mAudioSource) : -1);
  }

  @Override
  public synchronized int filterEmbeddedStream(short[] samples, int offset, int sizeInShorts) {
    return ((mAudioFilterAdapter != null) ? mAudioFilterAdapter.filterEmbeddedStream(samples, offset,
        sizeInShorts, mAudioSource) : -1);
  }

}
