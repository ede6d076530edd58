/*
 * Holds a tag-to-action configuration as four ordered collections (imports, action templates,
 * feature sets and feature maps) plus a numeric ID. The collections are created empty at
 * construction and have no setters, so callers fill them through the getters, which return the
 * live sets. Metadata and the string form come from the framework, keyed by TagToActionConfig.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagToActionConfigBase
  implements MDAObject, Serializable
{
  public static final String PROP_Imports = "Imports";
  public static final String PROP_ActionTemplates = "ActionTemplates";
  public static final String PROP_FeatureSets = "FeatureSets";
  public static final String PROP_FeatureMaps = "FeatureMaps";
  public static final String PROP_ID = "ID";
  private Set<Import> Imports;
  private Set<ActionTemplate> ActionTemplates;
  private Set<FeatureSet> FeatureSets;
  private Set<FeatureMap> FeatureMaps;
  private long ID;
  
  /**
   * Allocating every set here means none of the getters ever returns null, even for an empty
   * configuration.
   */
  public TagToActionConfigBase()
  {
    Imports = new LinkedHashSet<Import>();
    ActionTemplates = new LinkedHashSet<ActionTemplate>();
    FeatureSets = new LinkedHashSet<FeatureSet>();
    FeatureMaps = new LinkedHashSet<FeatureMap>();
  }
  
  /**
   * LinkedHashSet keeps entries in insertion order, and adding an element equal to one already
   * present leaves a single copy.
   */
  public Set<Import> getImports() { return Imports; }

  public Set<ActionTemplate> getActionTemplates() { return ActionTemplates; }

  public Set<FeatureSet> getFeatureSets() { return FeatureSets; }

  public Set<FeatureMap> getFeatureMaps() { return FeatureMaps; }

  public long getID() { return ID; }
  public void setID(long val) { this.ID = val; }

  /**
   * Gets the static meta for this class.
   */
  public static ClassMeta getClassMetaStatic() {
    return ModelFactory.getFactory().getClassMetaFromResource(TagToActionConfig.class, "/VPRuntimeModel.xml");
  }
  
  /**
   * Gets the meta for this class.
   */
  public ClassMeta getClassMeta() {
    return ModelFactory.getFactory().getClassMetaFromResource(TagToActionConfig.class, "/VPRuntimeModel.xml");
  }
  
  /**
   * @see com.belviren.mda.util.MDAUtil#toString
   */
  public String toString()
  {
    return MDAUtil.toString(this);
  }
}
