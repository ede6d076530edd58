/*
 * Concrete action type; all its state and behavior come from LocalServerActionBase.
 */
package com.belviren.voicepad.tagtoaction.model;

public class LocalServerAction
  extends LocalServerActionBase
{
}
