/*
 * Holds the configuration of a calendar lookup task form as plain properties on top of
 * CalendarBaseTaskFormManager. It stores task names and parse-type strings for delete and edit,
 * who, when and where templates, a backoff flag and a numeric ID. Each value has an accessor pair
 * that stores and returns the field unchanged, with no checks. Model metadata is looked up from
 * the /VPRuntimeModel.xml resource through ModelFactory, and toString hands the object to MDAUtil.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class CalendarLookupTaskFormManagerBase extends CalendarBaseTaskFormManager implements MDAObject, Serializable {
    
    /**
     * Each PROP_ string equals the name of one private field below, nine in all, so code that
     * addresses properties by name can use these constants instead of literals.
     */
    public static final String PROP_DeleteParseTypes = "DeleteParseTypes";
    public static final String PROP_DeleteTaskName = "DeleteTaskName";
    public static final String PROP_EditParseTypes = "EditParseTypes";
    public static final String PROP_EditTaskName = "EditTaskName";
    public static final String PROP_FullBackoff = "FullBackoff";
    public static final String PROP_ID = "ID";
    public static final String PROP_WhenTemplate = "WhenTemplate";
    public static final String PROP_WhereTemplate = "WhereTemplate";
    public static final String PROP_WhoTemplate = "WhoTemplate";
    private String DeleteParseTypes;
    private String DeleteTaskName;
    private String EditParseTypes;
    private String EditTaskName;
    private long ID;
    private String WhenTemplate;
    private String WhereTemplate;
    private String WhoTemplate;
    /**
     * This is the only field with an initializer, so a fresh instance starts with backoff on while
     * the strings start null and ID starts at 0.
     */
    private boolean FullBackoff = true;
    
    
    public String getDeleteParseTypes() {
        return DeleteParseTypes;
    }
    public void setDeleteParseTypes(String val) {
        DeleteParseTypes = val;
    }
    
    
    public String getDeleteTaskName() {
        return DeleteTaskName;
    }
    public void setDeleteTaskName(String val) {
        DeleteTaskName = val;
    }
    
    
    public String getEditParseTypes() {
        return EditParseTypes;
    }
    public void setEditParseTypes(String val) {
        EditParseTypes = val;
    }
    
    
    public String getEditTaskName() {
        return EditTaskName;
    }
    public void setEditTaskName(String val) {
        EditTaskName = val;
    }
    
    
    public String getWhoTemplate() {
        return WhoTemplate;
    }
    public void setWhoTemplate(String val) {
        WhoTemplate = val;
    }
    
    
    public String getWhenTemplate() {
        return WhenTemplate;
    }
    public void setWhenTemplate(String val) {
        WhenTemplate = val;
    }
    
    
    public String getWhereTemplate() {
        return WhereTemplate;
    }
    public void setWhereTemplate(String val) {
        WhereTemplate = val;
    }
    
    
    /**
     * Returns true until setFullBackoff(false) is called, because of the field initializer.
     */
    public boolean getFullBackoff() {
        return FullBackoff;
    }
    public void setFullBackoff(boolean val) {
        FullBackoff = val;
    }
    
    
    public long getID() {
        return ID;
    }
    public void setID(long val) {
        ID = val;
    }
    
    
    
    /**
     * The lookup is keyed by CalendarLookupTaskFormManager.class rather than this Base class, and
     * getClassMeta below makes the identical call.
     */
    public static ClassMeta getClassMetaStatic() {
        return  ModelFactory.getFactory().getClassMetaFromResource(CalendarLookupTaskFormManager.class, "/VPRuntimeModel.xml");
    }
    public ClassMeta getClassMeta() {
        return  ModelFactory.getFactory().getClassMetaFromResource(CalendarLookupTaskFormManager.class, "/VPRuntimeModel.xml");
    }
    /**
     * All formatting is left to MDAUtil.toString, which receives this object itself.
     */
    public String toString() {
        return (MDAUtil.toString(this));
    }
    
}
