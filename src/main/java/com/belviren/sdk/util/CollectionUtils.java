/*
 * Static helpers for searching and filtering iterables with a Predicate; null inputs are tolerated
 * rather than rejected.
 */
package com.belviren.sdk.util;

import java.util.Collection;

public final class CollectionUtils {
  private CollectionUtils() {
  }

  /**
   * Returns the first element in iteration order that the predicate accepts; a null argument or no
   * match gives null, so a matching null element looks like no match.
   */
  public static <T> T find(final Iterable<? extends T> collection, final Predicate<? super T> predicate) {

    if (collection == null || predicate == null) {
      return null;
    }

    for (final T element : collection) {
      if (predicate.apply(element))
        return element;
    }

    return null;
  }

  public static <T> boolean isEmpty(final Collection<T> coll) {
    return coll == null || coll.isEmpty();
  }

  /**
   * Appends every accepted element, in iteration order, to outputCollection; outputCollection must
   * be non-null whenever any element is accepted.
   */
  public static <T> void select(final Iterable<? extends T> input, final Predicate<? super T> predicate,
                                final Collection<? super T> outputCollection) {
    if (input != null && predicate != null) {
      for (final T element : input) {
        if (predicate.apply(element))
          outputCollection.add(element);
      }
    }
  }
}
