package com.belviren.sdk.internal.recognizer.arbiter;

/**
 * Base arbiter implementation holding the listener that results are reported to
 */
abstract class BaseArbiter implements IArbiter {
  protected final ArbiterListener arbiterListener;

  public BaseArbiter(ArbiterListener arbiterListener) {
    this.arbiterListener = arbiterListener;
  }
}
