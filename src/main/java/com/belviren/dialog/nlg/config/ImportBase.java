package com.belviren.dialog.nlg.config;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class ImportBase implements MDAObject, Serializable {

  /**
   * Collection of properties for ImportBase
   */
  public static final String PROP_File = "File";
  public static final String PROP_ID = "ID";

  
  private String File;
  private long ID;
  
  
  public ImportBase() {
  }
  
  
  /** Getter for the File property */
  public String getFile() {
    return this.File;
  }
  
  /** Setter for the File property */
  public void setFile(String val) {
    this.File = val;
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
    return ModelFactory.getFactory().getClassMetaFromResource(Import.class,"/VPRuntimeModel.xml");
    
  }
  
  public ClassMeta getClassMeta() {
    return ModelFactory.getFactory().getClassMetaFromResource(Import.class,"/VPRuntimeModel.xml");
    
  }
  
  public String toString() {
    return MDAUtil.toString(this);
  }
 
  


}
