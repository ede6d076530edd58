/*
 * Type-safe enum for the kinds of tag reported by TagIterator.getType. Thirteen named constants
 * each copy an entry of the internal native enum, and unlike SpeedQualityCompromise there is no
 * make factory.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.hwr.VO_TAG_TYPE;

/**
 * Not final, and its constructors are protected, so subclasses can add levels beyond the named
 * constants.
 */
public class TagType extends TypeSafeEnum {
  private static final long serialVersionUID = 1L;

  /**
   * Each constant uses the TypeSafeEnum constructor, so its value follows the matching native
   * entry rather than a number written here.
   */
  public  static final TagType TEXT_LINE            = new TagType(VO_TAG_TYPE.TEXT_LINE);
  public  static final TagType TEXT_BLOCK           = new TagType(VO_TAG_TYPE.TEXT_BLOCK);
  public  static final TagType CORRECTION_BLOCK     = new TagType(VO_TAG_TYPE.CORRECTION_BLOCK);
  public  static final TagType ERASURE              = new TagType(VO_TAG_TYPE.ERASURE);
  public  static final TagType ERASED_TEXT          = new TagType(VO_TAG_TYPE.ERASED_TEXT);
  public  static final TagType STRIKETHROUGH        = new TagType(VO_TAG_TYPE.STRIKETHROUGH);
  public  static final TagType DOUBLE_STRIKETHROUGH = new TagType(VO_TAG_TYPE.DOUBLE_STRIKETHROUGH);
  public  static final TagType CROSS_OUT            = new TagType(VO_TAG_TYPE.CROSS_OUT);
  public  static final TagType SCRATCH_OUT          = new TagType(VO_TAG_TYPE.SCRATCH_OUT);
  public  static final TagType INSERTED_TEXT        = new TagType(VO_TAG_TYPE.INSERTED_TEXT);
  public  static final TagType MISSING_PEN_LIFT     = new TagType(VO_TAG_TYPE.MISSING_PEN_LIFT);
  public  static final TagType EMPHASIZED_CHARACTER = new TagType(VO_TAG_TYPE.EMPHASIZED_CHARACTER);
  public  static final TagType TEXT_COLUMN          = new TagType(VO_TAG_TYPE.TEXT_COLUMN);

  /**
   * Builds a tag type straight from an int level, with no range check here, unlike
   * SpeedQualityCompromise.make.
   */
  protected TagType(int level) {
    super(level);
  }

  /**
   * Copies from another TypeSafeEnum; this is the form the constants above use.
   */
  protected TagType(TypeSafeEnum e) {
    super(e);
  }
}
