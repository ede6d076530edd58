package com.belviren.sdk.recognition;

/**
 * List of possible recognizer states: getting ready, connecting,
 * listening and thinking.
 */
public enum VLRecognitionStates {
  GETTING_READY, CONNECTING, LISTENING, THINKING
}
