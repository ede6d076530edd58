/*
 * Builds the arbiter for a recognition mode, first trying a class registered for that mode through
 * overrideDefaultArbiter and otherwise the built-in Hybrid, Embedded or Cloud arbiter.
 */
package com.belviren.sdk.internal.recognizer.arbiter;

import com.belviren.sdk.recognition.RecognitionMode;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Factory class to create arbiters for each recognition mode
 */

public class ArbiterFactory {
  /**
   * Static, so a registration is shared by every caller and a later one for the same mode replaces
   * it.
   */
  private static Map<RecognitionMode, Class<? extends HybridArbiter>> overriddenArbiters =
      new HashMap<RecognitionMode, Class<? extends HybridArbiter>>();

  public static IArbiter createArbiter(RecognitionMode recognitionMode, ArbiterListener listener) {
    IArbiter arbiter = null;
    if (overriddenArbiters.get(recognitionMode) != null) {
      try {
        // Needs a public constructor taking one ArbiterListener; any failure leaves arbiter null,
        // so the default for the mode below is used instead.
        Constructor<? extends HybridArbiter> cArbiter =
            overriddenArbiters.get(recognitionMode).getConstructor(ArbiterListener.class);
        arbiter = cArbiter.newInstance(listener);
      }
      catch (Exception e) {
        // no constructor that takes this args in the arbiter
      }
    }
    if (arbiter == null) {
      switch (recognitionMode) {
        case HYBRID:
          arbiter = new HybridArbiter(listener);
          break;
        case EMBEDDED:
          arbiter = new EmbeddedArbiter(listener);
          break;
        case CLOUD:
          arbiter = new CloudArbiter(listener);
          break;
        default:
          throw new IllegalArgumentException("Cloud arbiter is not supported");
      }
    }
    return arbiter;
  }

  public static void overrideDefaultArbiter(RecognitionMode recognitionMode, Class<? extends HybridArbiter> customArbiter) {
    overriddenArbiters.put(recognitionMode, customArbiter);
  }
}
