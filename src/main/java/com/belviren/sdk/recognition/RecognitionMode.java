package com.belviren.sdk.recognition;

/**
 * The enumeration RecognitionMode represent the speech recognition
 * mode: cloud, embedded or hybrid.
 * 
 */
public enum RecognitionMode {
  CLOUD("Network"), EMBEDDED("Embedded"), HYBRID("Hybrid");

  private String networkName;

  private RecognitionMode(String networkName) {
    this.networkName = networkName;
  }

  public static String[] stringValues() {
    RecognitionMode[] recognitionModes = RecognitionMode.values();
    String[] stringValues = new String[recognitionModes.length];
    for (int i = 0; i < recognitionModes.length; i++) {
      stringValues[i] = recognitionModes[i].name();
    }
    return stringValues;
  }

  /**
   * The network name of this mode.
   * 
   * @return The network name.
   */
  @Override
  public String toString() {
    return networkName;
  }
}
