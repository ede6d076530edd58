package com.belviren.core.internal.audio;

import com.belviren.core.internal.CoreAdapter;

/**
 * This interface represents an audio filter adapter.
 * 
 */

public interface AudioFilterAdapter extends CoreAdapter {

  /**
   * Performs any necessary initialization.
   */
  public void init(int sampleRate);

  /**
   * Release any resources this adapter is holding.
   * 
   * @return whether the resources have been released
   */
  public boolean quit();

  /**
   * Filters the audio stream for cloud recognition.
   * 
   * @param samples The input audio stream
   */
  public int filterCloudStream(short[] samples, int offset, int sizeInShorts);

  /**
   * Filters the audio stream for embedded recognition.
   * 
   * @param samples The input audio stream
   */
  public int filterEmbeddedStream(short[] samples, int offset, int sizeInShorts);


  public int filterCloudStream(short[] samples, int offset, int sizeInShorts, int audioSource);

  public int filterEmbeddedStream(short[] samples, int offset, int sizeInShorts, int audioSource);
}
