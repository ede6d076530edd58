/*
 * Holds metadata about the client software in a request, a name and an app channel, exposed only
 * through getters, with class meta taken from the shared ModelFactory cache.
 */
package com.belviren.message.model.request;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

/**
 * Describes the client software sending a request.
 */
public class SoftwareMetaBase implements MDAObject,  Serializable
{
  /*====================================================================
   * Variables:
   *====================================================================*/
	private String Name;
	private String AppChannel;

 /*====================================================================
   * Property set/get.
   *====================================================================*/

	public String getName()
    {
    	return Name;
    }

	public String getAppChannel()
    {
    	return AppChannel;
    }


  /*====================================================================
   * Business methods.
   *====================================================================*/
  
  @Override
  public ClassMeta getClassMeta()
  {
    // Keyed on SoftwareMeta.class in /MessageModel.xml, so the first call loads or reuses the
    // parsed model and later calls hit the per-class cache.
    return ModelFactory.getFactory().getClassMetaFromResource(SoftwareMeta.class, "/MessageModel.xml");
  }
    
  public String toString()
  {
     return MDAUtil.toString(this);
  }
}
