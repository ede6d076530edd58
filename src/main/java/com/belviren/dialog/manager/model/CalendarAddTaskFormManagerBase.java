/*
 * Holds the add manager's properties, the conflict prompt template name and a numeric ID, each
 * behind a plain getter and setter. Metadata lookup and toString are delegated to the model
 * library.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class CalendarAddTaskFormManagerBase extends CalendarBaseTaskFormManager implements MDAObject, Serializable
{


    // Properties ------------------------------------------------------------------------
    public static final String PROP_ConflictTemplate = "ConflictTemplate";
    public static final  String PROP_ID = "ID";
    

    // Members --------------------------------------------------------------------------
    private String ConflictTemplate;
    private long ID;
    
    // Constructors --------------------------------------------------------------------------
    public CalendarAddTaskFormManagerBase()
    {

       }

    // Accessors --------------------------------------------------------------------------

    public String getConflictTemplate() 
    {
		return ConflictTemplate;
    } 
    /**
     * Setting null turns off the conflict prompt, because CalendarAddTaskFormManager queues it
     * only when this name is non-null and the conflict query found matches.
     */
    public void setConflictTemplate(String val) 
    {
		this.ConflictTemplate = val;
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
        // The metadata is looked up for CalendarAddTaskFormManager.class in /VPRuntimeModel.xml,
        // and the instance method repeats the same lookup.
        return ModelFactory.getFactory().getClassMetaFromResource (CalendarAddTaskFormManager.class, "/VPRuntimeModel.xml");
    }
    
   // Instance level class metadata
    public ClassMeta getClassMeta()
    {
        return ModelFactory.getFactory().getClassMetaFromResource (CalendarAddTaskFormManager.class, "/VPRuntimeModel.xml");
    }
    
    // Generic toString
    public String toString()
    {
         return  MDAUtil.toString(this);
    }
}
