/*
 * Serializable bean for an address entry: a type, a string Id, detail text, an optional index and
 * a numeric ID. Each has a getter, a setter and a PROP_ name constant. Metadata is looked up for
 * Address in /VPRuntimeModel.xml, and toString is delegated to MDAUtil.
 */
package com.belviren.dialog.event.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class AddressBase implements MDAObject, Serializable

{

  private String Type;
  public String getType()
  {
     return Type;
  }
  
  public void setType(String val)
  {
     this.Type = val;
  }
  

  /**
   * This string Id and the long ID below are distinct properties, told apart only by letter case.
   */
  private String Id;
  public String getId()
  {
     return Id;
  }
  
  public void setId(String val)
  {
     this.Id = val;
  }
  

  private String Detail;
  public String getDetail()
  {
     return Detail;
  }
  
  public void setDetail(String val)
  {
     this.Detail = val;
  }
  

  /**
   * Boxed Integer, so an unset index is null rather than 0. Unboxing it into an int without a null
   * check throws NullPointerException.
   */
  private Integer Index;
  public Integer getIndex()
  {
     return Index;
  }
  
  public void setIndex(Integer val)
  {
     this.Index = val;
  }
  

  /**
   * Primitive long, which stays 0 until setID is called.
   */
  private long ID;
  public long getID()
  { 
     return ID;
  }
  
  public void setID(long val)
  {
     this.ID = val;
  }
  

  public final static String PROP_Type = "Type";

  public final static String PROP_Id = "Id";

  public final static String PROP_Detail = "Detail";

  public final static String PROP_Index = "Index";

  public final static String PROP_ID = "ID";

  public static ClassMeta getClassMetaStatic()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(Address.class, "/VPRuntimeModel.xml");
  }

  public ClassMeta getClassMeta()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(Address.class, "/VPRuntimeModel.xml");
  }

  
  public String toString()
  { 
    return MDAUtil.toString(this);
  }
}
