/*
 * Type-safe enum for the speed-versus-quality setting, backed by an int level. Two shared
 * constants cover the named settings, and make hands out other levels as new instances.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.hwr.VO_SPEED_QUALITY_COMPROMISE;

public final class SpeedQualityCompromise extends TypeSafeEnum {
  private static final long serialVersionUID = 1L;

  /**
   * Both constants take their levels from the internal native enum, so their numbers follow it.
   */
  public static final SpeedQualityCompromise MAXIMIZE_SPEED   = new SpeedQualityCompromise(VO_SPEED_QUALITY_COMPROMISE.VO_MAXIMIZE_SPEED.getValue());
  public static final SpeedQualityCompromise MAXIMIZE_QUALITY = new SpeedQualityCompromise(VO_SPEED_QUALITY_COMPROMISE.VO_MAXIMIZE_QUALITY.getValue());

  private SpeedQualityCompromise(int level) {
    super(level);
  }

  public static final SpeedQualityCompromise make(int level) throws IllegalArgumentException {
    // Levels outside 0 to 255 are rejected: make(256) or make(-1) throws before any instance is
    // built.
    if (level < 0 || level > 255) {
      throw new IllegalArgumentException("invalid level: must lie in the 0 ... 255 range");
    }
    // A level equal to a constant's value returns that shared instance, so == works for it; any
    // other valid level gives a fresh, unshared object.
    return (level == MAXIMIZE_SPEED.getValue()) ? MAXIMIZE_SPEED :
             (level == MAXIMIZE_QUALITY.getValue()) ? MAXIMIZE_QUALITY :
               new SpeedQualityCompromise(level);
  }
}
