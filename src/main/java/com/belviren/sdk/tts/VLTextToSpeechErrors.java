/*
 * Enumerates the four failure kinds passed to a text-to-speech listener.
 */
package com.belviren.sdk.tts;

public enum VLTextToSpeechErrors {
  ERROR_NETWORK_TIMEOUT,
  ERROR_NETWORK,
  ERROR_SERVER,
  ERROR_CLIENT
}
