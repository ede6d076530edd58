/*
 * Holds the properties shared by the alarm delete and edit form managers: a choose-template name,
 * a full-backoff flag and a numeric ID, each behind a plain getter and setter. Class metadata
 * comes from the /VPRuntimeModel.xml classpath resource through the model factory, and toString is
 * handed to MDAUtil.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class AlarmDeleteEditBaseTaskFormManagerBase extends AlarmBaseTaskFormManager implements MDAObject, Serializable
{


    // Properties ------------------------------------------------------------------------
    public static final String PROP_ChooseTemplate = "ChooseTemplate";
    public static final  String PROP_FullBackoff = "FullBackoff";
    public static final  String PROP_ID = "ID";
    

    // Members --------------------------------------------------------------------------
    private String ChooseTemplate;
    /**
     * Starts true, so backoff stays on unless the property is set to false.
     */
    private   boolean FullBackoff = true;
    private long ID;
    
    // Constructors --------------------------------------------------------------------------
    public AlarmDeleteEditBaseTaskFormManagerBase()
    {

       }

    // Accessors --------------------------------------------------------------------------

    public String getChooseTemplate() 
    {
		return ChooseTemplate;
    } 
    public void setChooseTemplate(String val) 
    {
		this.ChooseTemplate = val;
    } 
    public   boolean getFullBackoff() 
    {
		return FullBackoff;
    } 
    public   void setFullBackoff(boolean val) 
    {
		this.FullBackoff = val;
    } 
    public long getID() 
    {
		return ID;
    } 
    public void setID(long val) 
    {
		this.ID = val;
    } 

   // Static class metadata
    public static ClassMeta getClassMetaStatic()
    {
        // The metadata is looked up for AlarmDeleteEditBaseTaskFormManager.class rather than for
        // this class. The instance method below performs the same lookup, so the static and
        // instance calls return metadata for the same class.
        return ModelFactory.getFactory().getClassMetaFromResource (AlarmDeleteEditBaseTaskFormManager.class, "/VPRuntimeModel.xml");
    }
    
   // Instance level class metadata
    public ClassMeta getClassMeta()
    {
        return ModelFactory.getFactory().getClassMetaFromResource (AlarmDeleteEditBaseTaskFormManager.class, "/VPRuntimeModel.xml");
    }
    
    // Generic toString
    public String toString()
    {
         return  MDAUtil.toString(this);
    }
}
