/*
 * Bean base for the delete task manager that holds only its own id property. Metadata is looked up
 * under the TaskDeleteTaskFormManager class in the runtime model resource, and toString is built
 * by MDAUtil.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class TaskDeleteTaskFormManagerBase extends TaskDeleteEditBaseTaskFormManager implements MDAObject, Serializable {

    public final static String PROP_ID = "ID";
    private long ID;

    public TaskDeleteTaskFormManagerBase() {
    }

    public long getID() {
        return ID;
    }

    public void setID(long val) {
        this.ID = val;
    }

    public static ClassMeta getClassMetaStatic() {
        // Both lookups use the same class and resource, so the static and instance calls agree.
        return ModelFactory.getFactory().getClassMetaFromResource(
                TaskDeleteTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(
                TaskDeleteTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public String toString() {
        return MDAUtil.toString(this);
    }

}
