package com.belviren.sdk.recognition;

public enum VLRecognitionErrors {
  /**
   * Sent when we explicitly time out the network connection after a period of
   * time.
   */
  ERROR_NETWORK_TIMEOUT,
  /**
   * Sent for general network connection errors.
   */
  ERROR_NETWORK,
  /**
   * General audio recording issues.
   */
  ERROR_AUDIO,
  /**
   * Error was detected on the server end of the conversation.
   */
  ERROR_SERVER,
  /**
   * The client is not authorized to make requests to the cloud service.
   */
  ERROR_CLIENT,
  /**
   * The speech timer expired.
   */
  ERROR_SPEECH_TIMEOUT,
  /**
   * The system was unable to match the speech to a term from the active
   * vocabulary.
   */
  ERROR_NO_MATCH,
  /**
   * The current speech session could not be started because another
   * session is already in progress.
   */
  ERROR_RECOGNIZER_BUSY,

  /**
   * Indicates the some permissions needed for the operation of the SDK have not been granted. 
   */
  ERROR_INSUFFICENT_PERMISSIONS
}
