package com.belviren.dialog.nlg.config;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConditionBase implements MDAObject, Serializable {

  /**
   * Collection of properties for ConditionBase
   */
  public static final String PROP_When = "When";
  public static final String PROP_Prompts = "Prompts";
  public static final String PROP_ID = "ID";

  
  private String When;
  private List<Prompt> Prompts = new ArrayList<Prompt>();
  private long ID;
  
  
  public ConditionBase() {
  }
  
  
  /** Getter for the When property */
  public String getWhen() {
    return this.When;
  }
  
  /** Setter for the When property */
  public void setWhen(String val) {
    this.When = val;
  }
  
  
  /** Getter for the Prompts property */
  public List<Prompt> getPrompts() {
    return this.Prompts;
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
    return ModelFactory.getFactory().getClassMetaFromResource(Condition.class,"/VPRuntimeModel.xml");
    
  }
  
  public ClassMeta getClassMeta() {
    return ModelFactory.getFactory().getClassMetaFromResource(Condition.class,"/VPRuntimeModel.xml");
    
  }
  
  public String toString() {
    return MDAUtil.toString(this);
  }
 
  


}
