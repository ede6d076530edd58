package com.belviren.dialog.nlg.config;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateBase implements MDAObject, Serializable {

  /**
   * Collection of properties for TemplateBase
   */
  public static final String PROP_Conditions = "Conditions";
  public static final String PROP_Name = "Name";
  public static final String PROP_Language = "Language";
  public static final String PROP_ID = "ID";

  
  private String Name;
  private String Language;
  private List<Condition> Conditions = new ArrayList<Condition>();
  private long ID;
  
  
  public TemplateBase() {
  }
  
  
  /** Getter for the Name property */
  public String getName() {
    return this.Name;
  }
  
  /** Setter for the Name property */
  public void setName(String val) {
    this.Name = val;
  }
  
  
  /** Getter for the Language property */
  public String getLanguage() {
    return this.Language;
  }
  
  /** Setter for the Language property */
  public void setLanguage(String val) {
    this.Language = val;
  }
  
  
  /** Getter for the Conditions property */
  public List<Condition> getConditions() {
    return this.Conditions;
  }
  
  
  /** Getter for the ID property */
  public long getID() {
    return this.ID;
  }
  
  /** Setter for the ID property */
  public void setID(long val) {
    this.ID = val;
  }
  
 
  public static  ClassMeta getClassMetaStatic() {
    return ModelFactory.getFactory().getClassMetaFromResource(Template.class,"/VPRuntimeModel.xml");
    
  }
  
  public ClassMeta getClassMeta() {
    return ModelFactory.getFactory().getClassMetaFromResource(Template.class,"/VPRuntimeModel.xml");
    
  }
  
  public String toString() {
    return MDAUtil.toString(this);
  }
 
  


}
