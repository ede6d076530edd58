/*
 * Declares a conversion of a contact name string to its normalized form.
 */
package com.belviren.sdk.util;

public interface IVoconContactNameNormalizer {

  public String normalizeContactName(String name);
}
