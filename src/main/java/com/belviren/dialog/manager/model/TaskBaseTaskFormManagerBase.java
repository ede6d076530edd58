/*
 * Holds the configurable properties shared by task managers: a none-found template, the default
 * reminder time, a result limit and an ID. Each has a PROP_ name constant. It also supplies model
 * metadata keyed on TaskBaseTaskFormManager, and a string form, through the MDA library.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class TaskBaseTaskFormManagerBase extends TaskFormManager
    implements MDAObject, Serializable {

    // Property constants
    public transient final static String PROP_NoneFoundTemplate = "NoneFoundTemplate";
    public transient final static String PROP_DefaultReminderTime = "DefaultReminderTime";
    public transient final static String PROP_Limit = "Limit";
    public transient final static String PROP_ID = "ID";

    // Properties
    private String NoneFoundTemplate;
    /**
     * reminderFill writes this into an empty reminder time when a reminder date is set.
     */
    private String DefaultReminderTime = "09:00";
    /**
     * Caps the count of a built task query; the default 0 means no count is set.
     */
    private int Limit = 0;
    private long ID;

    /**
     * @return String
     */
    public String getNoneFoundTemplate() {
        return NoneFoundTemplate;
    }

    /**
     * Set the NoneFoundTemplate value.
     * @param val
     */
    public void setNoneFoundTemplate(String val) {
        this.NoneFoundTemplate = val;
    }

    /**
     * @return String
     */
    public String getDefaultReminderTime() {
        return DefaultReminderTime;
    }

    /**
     * Set the DefaultReminderTime value.
     * @param val
     */
    public void setDefaultReminderTime(String val) {
        this.DefaultReminderTime = val;
    }

    /**
     * @return int
     */
    public int getLimit() {
        return Limit;
    }

    /**
     * Set the Limit value.
     * @param val
     */
    public void setLimit(int val) {
        this.Limit = val;
    }

    /**
     * @return long
     */
    public long getID() {
        return ID;
    }

    /**
     * Set the ID value.
     * @param val
     */
    public void setID(long val) {
        this.ID = val;
    }

    /**
     * Both metadata methods read from /VPRuntimeModel.xml, keyed on the subclass rather than on
     * this base.
     */
    public static ClassMeta getClassMetaStatic() {
        return ModelFactory.getFactory().getClassMetaFromResource(TaskBaseTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(TaskBaseTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public String toString() {
        return MDAUtil.toString(this);
    }
}
