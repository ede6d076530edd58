/*
 * Concrete import type; all its state and behavior come from ImportBase.
 */
package com.belviren.voicepad.tagtoaction.model;

public class Import
  extends ImportBase
{
}
