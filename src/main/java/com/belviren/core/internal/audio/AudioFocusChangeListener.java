package com.belviren.core.internal.audio;

/**
 * This interface defines the callback for an audio focus change event.
 * 
 * 
 */

public interface AudioFocusChangeListener {
  /**
   * The callback for the audio focus change event.
   * 
   * @param focusChange The new focus change value.
   */
  public void onAudioFocusChanged(int focusChange);
}
