package com.belviren.dialog.nlg.config;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class PromptBase implements MDAObject, Serializable {

  /**
   * Collection of properties for PromptBase
   */
  public static final String PROP_SpokenDisplay = "SpokenDisplay";
  public static final String PROP_Spoken = "Spoken";
  public static final String PROP_Display = "Display";
  public static final String PROP_ID = "ID";

  
  private String SpokenDisplay;
  private String Spoken;
  private String Display;
  private long ID;
  
  
  public PromptBase() {
  }
  
  
  /** Getter for the SpokenDisplay property */
  public String getSpokenDisplay() {
    return this.SpokenDisplay;
  }
  
  /** Setter for the SpokenDisplay property */
  public void setSpokenDisplay(String val) {
    this.SpokenDisplay = val;
  }
  
  
  /** Getter for the Spoken property */
  public String getSpoken() {
    return this.Spoken;
  }
  
  /** Setter for the Spoken property */
  public void setSpoken(String val) {
    this.Spoken = val;
  }
  
  
  /** Getter for the Display property */
  public String getDisplay() {
    return this.Display;
  }
  
  /** Setter for the Display property */
  public void setDisplay(String val) {
    this.Display = val;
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
    return ModelFactory.getFactory().getClassMetaFromResource(Prompt.class,"/VPRuntimeModel.xml");
    
  }
  
  public ClassMeta getClassMeta() {
    return ModelFactory.getFactory().getClassMetaFromResource(Prompt.class,"/VPRuntimeModel.xml");
    
  }
  
  public String toString() {
    return MDAUtil.toString(this);
  }
 
  


}
