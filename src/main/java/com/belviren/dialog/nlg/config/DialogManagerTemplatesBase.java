/*
 * Holds a dialog manager's imports, its ordered templates and a numeric ID, and reads its model
 * metadata from the classpath resource /VPRuntimeModel.xml through ModelFactory. That metadata is
 * keyed to the DialogManagerTemplates class, not to this base class.
 */
package com.belviren.dialog.nlg.config;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DialogManagerTemplatesBase implements MDAObject, Serializable {

  /**
   * Collection of properties for DialogManagerTemplatesBase
   */
  public static final String PROP_Imports = "Imports";
  public static final String PROP_Templates = "Templates";
  public static final String PROP_ID = "ID";

  
  /**
   * The LinkedHashSet keeps imports in insertion order and drops any that equal one already held;
   * there is no setter for either collection, so callers change the contents through the getters.
   */
  private Set<Import> Imports = new LinkedHashSet<Import>();
  private List<Template> Templates = new ArrayList<Template>();
  private long ID;
  
  
  public DialogManagerTemplatesBase() {
  }
  
  
  /** Getter for the Imports property */
  public Set<Import> getImports() {
    return this.Imports;
  }
  
  
  /** Getter for the Templates property */
  public List<Template> getTemplates() {
    return this.Templates;
  }
  
  
  /** Getter for the ID property */
  public long getID() {
    return this.ID;
  }
  
  /** Setter for the ID property */
  public void setID(long val) {
    this.ID = val;
  }
  
 
  /**
   * The static and instance forms make the same lookup, so both return metadata for
   * DialogManagerTemplates.
   */
  public static  ClassMeta getClassMetaStatic() {
    return ModelFactory.getFactory().getClassMetaFromResource(DialogManagerTemplates.class,"/VPRuntimeModel.xml");
    
  }
  
  public ClassMeta getClassMeta() {
    return ModelFactory.getFactory().getClassMetaFromResource(DialogManagerTemplates.class,"/VPRuntimeModel.xml");
    
  }
  
  public String toString() {
    return MDAUtil.toString(this);
  }
 
  


}
