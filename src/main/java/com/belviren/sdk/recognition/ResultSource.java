package com.belviren.sdk.recognition;

/**
 * The recognition results can come from the cloud service, or from the
 * embedded engine.
 *
 */
public enum ResultSource {
  /**
   * Recognition result came from the cloud service.
   */
  CLOUD,
  
  /**
   * Recognition result came from the embedded recognizer.
   */
  EMBEDDED
}
