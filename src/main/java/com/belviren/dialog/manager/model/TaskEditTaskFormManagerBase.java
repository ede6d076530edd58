/*
 * Bean base for the edit task manager, holding an id and the name of the template used when an
 * edit would change nothing. Metadata is looked up under the TaskEditTaskFormManager class in the
 * runtime model resource, and toString is built by MDAUtil.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class TaskEditTaskFormManagerBase extends TaskDeleteEditBaseTaskFormManager implements MDAObject, Serializable {

    public final static String PROP_ID = "ID";
    public final static String PROP_NoChangesTemplate = "NoChangesTemplate";
    private long ID;
    /**
     * Read by TaskEditTaskFormManager for the prompt when a found task matches all requested
     * values; null unless set.
     */
    private String NoChangesTemplate;

    public TaskEditTaskFormManagerBase() {
    }

    public String getNoChangesTemplate() {
        return NoChangesTemplate;
    }

    public void setNoChangesTemplate(String val) {
        NoChangesTemplate = val;
    }

    public long getID() {
        return ID;
    }

    public void setID(long val) {
        this.ID = val;
    }

    public static ClassMeta getClassMetaStatic() {
        // The static and instance lookups pass the same class and resource, so they return the
        // same metadata.
        return ModelFactory.getFactory().getClassMetaFromResource(
                TaskEditTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(
                TaskEditTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public String toString() {
        return MDAUtil.toString(this);
    }

}
