/*
 * Builds the tag-to-action error messages: each static factory wraps a VText and a
 * TagToActionErrorCode in a new VMessage. The VText carries the TagToActionError class name, a key
 * equal to the code's constant name, and the caller's values in an Object array. Beyond that, the
 * class holds only a numeric ID and the usual metadata and string lookups.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.common.VText;
import com.belviren.common.message.VMessage;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class TagToActionErrorBase
  implements MDAObject, Serializable
{
  public static final String PROP_ID = "ID";
  private long ID;
  
  public TagToActionErrorBase()
  {
  }
  
  public long getID() { return ID; }
  public void setID(long val) { this.ID = val; }

  /**
   * Each factory keeps its key string equal to its enum constant's name, so change both together.
   * A null filename is stored in the array as is, and every call builds a new message.
   */
  public static VMessage getMissingMeta(String filename)
  {
    return new VMessage(
            new VText(
      "com.belviren.voicepad.tagtoaction.model.TagToActionError", 
      "MissingMeta", 
      new Object[]{filename}), 
      TagToActionErrorCode.MissingMeta);
  }

  /**
   * Takes no values, so the array is empty rather than null.
   */
  public static VMessage getInvalidXML()
  {
    return new VMessage(
            new VText(
      "com.belviren.voicepad.tagtoaction.model.TagToActionError", 
      "InvalidXML", 
      new Object[0]), 
      TagToActionErrorCode.InvalidXML);
  }

  public static VMessage getBadMeta(String detail)
  {
    return new VMessage(
            new VText(
      "com.belviren.voicepad.tagtoaction.model.TagToActionError", 
      "BadMeta", 
      new Object[]{detail}), 
      TagToActionErrorCode.BadMeta);
  }

  public static VMessage getInvalidRecognitionReference(String vpath)
  {
    return new VMessage(
            new VText(
      "com.belviren.voicepad.tagtoaction.model.TagToActionError", 
      "InvalidRecognitionReference", 
      new Object[]{vpath}), 
      TagToActionErrorCode.InvalidRecognitionReference);
  }

  public static VMessage getInvalidVariableReference(String variable)
  {
    return new VMessage(
            new VText(
      "com.belviren.voicepad.tagtoaction.model.TagToActionError", 
      "InvalidVariableReference", 
      new Object[]{variable}), 
      TagToActionErrorCode.InvalidVariableReference);
  }

  /**
   * Values are stored in the order platform, then licenseClass; a caller that swaps the arguments
   * swaps them in the message.
   */
  public static VMessage getNoMatchingFeatureMap(String platform, String licenseClass)
  {
    return new VMessage(
            new VText(
      "com.belviren.voicepad.tagtoaction.model.TagToActionError", 
      "NoMatchingFeatureMap", 
      new Object[]{platform, 
      licenseClass}), 
      TagToActionErrorCode.NoMatchingFeatureMap);
  }

  /**
   * Stores three values in the order platform, licenseClass, parseType, with the same leading pair
   * as getNoMatchingFeatureMap.
   */
  public static VMessage getNoMatchingFeature(String platform, String licenseClass, String parseType)
  {
    return new VMessage(
            new VText(
      "com.belviren.voicepad.tagtoaction.model.TagToActionError", 
      "NoMatchingFeature", 
      new Object[]{platform, 
      licenseClass, 
      parseType}), 
      TagToActionErrorCode.NoMatchingFeature);
  }

  /**
   * Gets the static meta for this class.
   */
  public static ClassMeta getClassMetaStatic() {
    // Keyed by TagToActionError.class, so this base and the subclass look up the same metadata;
    // getClassMeta repeats the identical call.
    return ModelFactory.getFactory().getClassMetaFromResource(TagToActionError.class, "/VPRuntimeModel.xml");
  }
  
  /**
   * Gets the meta for this class.
   */
  public ClassMeta getClassMeta() {
    return ModelFactory.getFactory().getClassMetaFromResource(TagToActionError.class, "/VPRuntimeModel.xml");
  }
  
  /**
   * @see com.belviren.mda.util.MDAUtil#toString
   */
  public String toString()
  {
    return MDAUtil.toString(this);
  }
}
