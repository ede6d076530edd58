/*
 * Holds the ID property of the add-task manager with its PROP_ name constant, and supplies model
 * metadata and a string form through the MDA library.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class TaskAddTaskFormManagerBase extends TaskBaseTaskFormManager
    implements MDAObject, Serializable {

    // Property constants
    public transient final static String PROP_ID = "ID";

    // Properties
    private long ID;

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
     * Both metadata methods resolve the class meta of TaskAddTaskFormManager, not this base, from
     * /VPRuntimeModel.xml.
     */
    public static ClassMeta getClassMetaStatic() {
        return ModelFactory.getFactory().getClassMetaFromResource(TaskAddTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(TaskAddTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public String toString() {
        return MDAUtil.toString(this);
    }
}
