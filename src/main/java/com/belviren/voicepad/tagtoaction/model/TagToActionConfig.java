/*
 * Concrete configuration type; all its state and behavior come from TagToActionConfigBase.
 */
package com.belviren.voicepad.tagtoaction.model;

public class TagToActionConfig
  extends TagToActionConfigBase
{
}
