/*
 * Concrete message type; its factory and metadata live in VVMessageBase.
 */
package com.belviren.voicepad.tagtoaction.model;

public class VVMessage
  extends VVMessageBase
{
}
