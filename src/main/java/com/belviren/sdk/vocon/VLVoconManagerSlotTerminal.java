/*
 * Immutable pairing of a numeric id with its orthography string, the unit that slot updates add or
 * remove.
 */
package com.belviren.sdk.vocon;

public class VLVoconManagerSlotTerminal {
  private final long id;
  private final String orthography;

  public VLVoconManagerSlotTerminal(final long id, final String orthography){
    this.id = id;
    this.orthography = orthography;
  }
  final public String getOrthography() {
    return orthography;
  }
  final public long getId() {
    return id;
  }
}
