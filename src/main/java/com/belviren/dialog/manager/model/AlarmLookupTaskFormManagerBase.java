/*
 * Holds the lookup manager's properties: the delete and edit parse types as single strings, the
 * task names to convert to, the full-backoff flag and a numeric ID, each behind a plain getter and
 * setter. The subclass splits the parse-type strings into sets in postDeserialize and passes the
 * task names to convertTask. Metadata lookup and toString go through the model library.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class AlarmLookupTaskFormManagerBase extends AlarmBaseTaskFormManager implements MDAObject, Serializable
{


    // Properties ------------------------------------------------------------------------
    public static final String PROP_DeleteParseTypes = "DeleteParseTypes";
    public static final String PROP_DeleteTaskName = "DeleteTaskName";
    public static final String PROP_EditParseTypes = "EditParseTypes";
    public static final String PROP_EditTaskName = "EditTaskName";
    public static final  String PROP_FullBackoff = "FullBackoff";
    public static final  String PROP_ID = "ID";
    

    // Members --------------------------------------------------------------------------
    private String DeleteParseTypes;
    private String DeleteTaskName;
    private String EditParseTypes;
    private String EditTaskName;
    private long ID;
    /**
     * Starts true, so when a lookup finds nothing and constraints remain, the subclass relaxes
     * them and queries again.
     */
    private   boolean FullBackoff = true;
    
    // Constructors --------------------------------------------------------------------------
    public AlarmLookupTaskFormManagerBase()
    {

       }

    // Accessors --------------------------------------------------------------------------

    public String getDeleteParseTypes() 
    {
		return DeleteParseTypes;
    } 
    public void setDeleteParseTypes(String val) 
    {
		this.DeleteParseTypes = val;
    } 
    public String getDeleteTaskName() 
    {
		return DeleteTaskName;
    } 
    public void setDeleteTaskName(String val) 
    {
		this.DeleteTaskName = val;
    } 
    public String getEditParseTypes() 
    {
		return EditParseTypes;
    } 
    public void setEditParseTypes(String val) 
    {
		this.EditParseTypes = val;
    } 
    public String getEditTaskName() 
    {
		return EditTaskName;
    } 
    public void setEditTaskName(String val) 
    {
		this.EditTaskName = val;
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
        // The metadata is looked up for AlarmLookupTaskFormManager.class, and the instance method
        // performs the same lookup.
        return ModelFactory.getFactory().getClassMetaFromResource (AlarmLookupTaskFormManager.class, "/VPRuntimeModel.xml");
    }
    
   // Instance level class metadata
    public ClassMeta getClassMeta()
    {
        return ModelFactory.getFactory().getClassMetaFromResource (AlarmLookupTaskFormManager.class, "/VPRuntimeModel.xml");
    }
    
    // Generic toString
    public String toString()
    {
         return  MDAUtil.toString(this);
    }
}
