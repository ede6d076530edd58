package com.ixnotec.dragon.toolkit.audio.util;

/**
 * Stand-in for the native Ogg/Opus encoder of the Dragon toolkit, which can't be had. It checks
 * its input like the encoder would but encodes nothing: each page it returns is empty, so the
 * reader goes on and the raw samples still reach their listeners.
 */
public class OpusEncoder {
  private final int samplesPerPacket;
  private boolean destroyed;

  public OpusEncoder(int sampleRate, int packetLengthMs) {
    samplesPerPacket = sampleRate * packetLengthMs / 1000;
  }

  public byte[] getOggOpusPage(short[] samples, boolean last, int totalMillis) {
    if (destroyed) {
      throw new IllegalStateException("encoder destroyed");
    }
    if (samplesPerPacket <= 0 || samples.length % samplesPerPacket != 0) {
      throw new IllegalArgumentException("samples must fill whole packets of " + samplesPerPacket);
    }
    return new byte[0];
  }

  public void destroy() {
    destroyed = true;
  }
}
