/*
 * Holds a feature set made of a Name, an Extends string, an ordered set of Feature objects and a
 * numeric ID. It also provides class metadata lookups and a string form built by MDAUtil. Both
 * metadata methods read the same resource for FeatureSet, so they always agree whatever the
 * runtime class.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class FeatureSetBase
  implements MDAObject, Serializable
{
  public static final String PROP_Name = "Name";
  public static final String PROP_Extends = "Extends";
  public static final String PROP_Features = "Features";
  public static final String PROP_ID = "ID";
  private String Name;
  private String Extends;
  /**
   * Created empty in the constructor and never reassigned, so it is never null; callers add or
   * remove entries through getFeatures.
   */
  private Set<Feature> Features;
  private long ID;
  
  public FeatureSetBase()
  {
    Features = new LinkedHashSet<Feature>();
  }
  
  public String getName() { return Name; }
  public void setName(String val) { this.Name = val; }

  public String getExtends() { return Extends; }
  public void setExtends(String val) { this.Extends = val; }

  /**
   * Returns the live set itself, not a copy; insertion order is kept, and an element equal to one
   * already present is not added again.
   */
  public Set<Feature> getFeatures() { return Features; }

  public long getID() { return ID; }
  public void setID(long val) { this.ID = val; }

  /**
   * Gets the static meta for this class.
   */
  public static ClassMeta getClassMetaStatic() {
    return ModelFactory.getFactory().getClassMetaFromResource(FeatureSet.class, "/VPRuntimeModel.xml");
  }
  
  /**
   * Gets the meta for this class.
   */
  public ClassMeta getClassMeta() {
    return ModelFactory.getFactory().getClassMetaFromResource(FeatureSet.class, "/VPRuntimeModel.xml");
  }
  
  /**
   * @see com.belviren.mda.util.MDAUtil#toString
   */
  public String toString()
  {
    return MDAUtil.toString(this);
  }
}
