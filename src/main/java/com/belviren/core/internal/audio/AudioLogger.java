/*
 * Declares how sample buffers are recorded with their sample rate and later dumped.
 */
package com.belviren.core.internal.audio;

public interface AudioLogger {

  public abstract void writeData(short[] buffer, int readSamples, int sampleRate);
  public abstract void dumpToFile();
}
