/*
 * Holds an action name and its string parameters keyed by name; adding a parameter under an
 * existing name replaces its value.
 */
package com.belviren.sdk.internal.recognizer.embedded;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VoconAction {
  private Map<String, String> mParameters = new HashMap<String, String>();

  public String name;

  /**
   * Package-private, so instances are created only within this package.
   */
  VoconAction(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public Set<String> getParameterNames() {
    // Returns the live key set of the parameter map.
    return mParameters.keySet();
  }

  public String getParamValue(String name) {
    return mParameters.get(name);
  }

  public void addParameter(String name, String value) {
    mParameters.put(name, value);
  }
}
