/*
 * Holds the edit manager's own properties: the name of the prompt template used when an edit would
 * change nothing, plus a numeric ID, each behind a plain getter and setter. Metadata lookup and
 * toString are delegated to the model library.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class AlarmEditTaskFormManagerBase extends AlarmDeleteEditBaseTaskFormManager implements MDAObject, Serializable
{


    // Properties ------------------------------------------------------------------------
    public static final  String PROP_ID = "ID";
    public static final String PROP_NoChangesTemplate = "NoChangesTemplate";
    

    // Members --------------------------------------------------------------------------
    private long ID;
    /**
     * AlarmEditTaskFormManager passes this name to addPromptGoal when none of the new slots differ
     * from the alarm.
     */
    private String NoChangesTemplate;
    
    // Constructors --------------------------------------------------------------------------
    public AlarmEditTaskFormManagerBase()
    {

       }

    // Accessors --------------------------------------------------------------------------

    public String getNoChangesTemplate() 
    {
		return NoChangesTemplate;
    } 
    public void setNoChangesTemplate(String val) 
    {
		this.NoChangesTemplate = val;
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
        // The metadata is looked up for AlarmEditTaskFormManager.class in /VPRuntimeModel.xml, and
        // the instance method repeats the same lookup.
        return ModelFactory.getFactory().getClassMetaFromResource (AlarmEditTaskFormManager.class, "/VPRuntimeModel.xml");
    }
    
   // Instance level class metadata
    public ClassMeta getClassMeta()
    {
        return ModelFactory.getFactory().getClassMetaFromResource (AlarmEditTaskFormManager.class, "/VPRuntimeModel.xml");
    }
    
    // Generic toString
    public String toString()
    {
         return  MDAUtil.toString(this);
    }
}
