/*
 * A one-method test that CollectionUtils uses to accept or reject elements.
 */
package com.belviren.sdk.util;

public interface Predicate<T> {
  public boolean apply(T object);
}
