/*
 * Each bulk read asks the audio source for half as many shorts as bytes requested, rounded up and
 * capped by a reusable buffer, then splits each sample into bytes. The single-byte read goes
 * through the same path. Each call depends on the carry-over state that the previous call left
 * behind.
 */
package com.belviren.core.internal.audio;

import com.belviren.core.api.audio.IAudioStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Exposes the 16-bit samples of an IAudioStream as a byte stream, low byte first.
 * A high byte that does not fit into the caller's buffer is carried over to the next read.
 */
public class AudioInputStream extends InputStream {
  
  private IAudioStream mAudioSource;
  private short[] mReadBuffer;
  
  /**
   * Null means no byte is pending; otherwise it is written first on the next read.
   */
  private Byte mCarryOverByte;
  
  public static final int DEFAULT_MAX_READ_BUFFER_SIZE = 32000;


  public AudioInputStream(IAudioStream audioSource) {
    this(audioSource, DEFAULT_MAX_READ_BUFFER_SIZE);
  }
  
  public AudioInputStream(IAudioStream audioSource, int maxReadBufferSize) {
    if(audioSource == null)
      throw new IllegalArgumentException("audioSource cannot be null");
    
    mAudioSource = audioSource;
    // Size is in shorts, so one read returns at most twice this many bytes.
    mReadBuffer = new short[maxReadBufferSize];
  }
  
  @Override
  public int read() throws IOException {
    
    final byte[] b = new byte[1];
    final int readBytes = read(b, 0, 1);
    if (readBytes > 0) {
      return b[0] & 0xFF;
    } else if(readBytes == 0) {
      // The source delivered no sample, and a 0 result cannot be returned here because read() must
      // yield either a byte value or -1.
      throw new IOException("Failed to read byte");
    }
    
    return readBytes;
  }
  
  @Override
  public void close() throws IOException {
    mAudioSource.close();
  }

  @Override
  public int read(byte[] b, int offset, int length) throws IOException {
    final int inputOffset = offset;
    
    if (length > 0) {
      int outputAvailable = length;
  
      if (mCarryOverByte != null) {
        b[offset++] = mCarryOverByte.byteValue();
        outputAvailable -= 1;
        mCarryOverByte = null;
      }
  
      if (outputAvailable <= 0) {
        return (offset - inputOffset);
      }
  
      final int bytesToRead = Math.min(outputAvailable, (mReadBuffer.length * 2));
      // For example, 5 free bytes request 3 shorts (6 bytes), so the sixth byte becomes the
      // carry-over.
      final int shortsToRead = ((bytesToRead + 1) / 2);
  
      final int samplesRead = mAudioSource.read(mReadBuffer, 0, shortsToRead);
  
      for (int sampleIdx = 0; sampleIdx < samplesRead; ++sampleIdx) {
        final short sampleValue = mReadBuffer[sampleIdx];
        outputAvailable -= 1;
        b[offset++] = (byte) (sampleValue & 0xFF);
        final byte secondByte = (byte) ((sampleValue >> 8) & 0xFF);
  
        if (outputAvailable > 0) {
          outputAvailable -= 1;
          b[offset++] = secondByte;
        } else {
          mCarryOverByte = Byte.valueOf(secondByte);
        }
      }
      
      // If a carry-over byte was written before the source returned -1, this call returns 1 and
      // end of stream shows up only on the next call.
      if (samplesRead == -1 && (offset - inputOffset) == 0) {
        return -1;
      } 
    }
    // A length of zero or less returns 0 without reading from the source.
    return (offset - inputOffset);
  }
}
