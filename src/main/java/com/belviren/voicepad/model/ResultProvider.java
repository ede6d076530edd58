package com.belviren.voicepad.model;

import java.util.List;

/**
 * Interface for handler-related to means of events/interception
 */
public interface ResultProvider {
  /**
   * Returns all the results contained by the implementor
   * @return List of results
   */
  public List<VLResult> getResults();
}
