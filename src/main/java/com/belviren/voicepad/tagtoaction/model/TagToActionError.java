/*
 * Concrete error type; its message factories and metadata live in TagToActionErrorBase.
 */
package com.belviren.voicepad.tagtoaction.model;

public class TagToActionError
  extends TagToActionErrorBase
{
}
