/*
 * Holds the settings shared by the delete and edit task form managers as bean properties: a
 * template name, a backoff flag that starts out true, and a numeric id. Metadata and string output
 * are handed off to the model-driven framework. The metadata is looked up under the
 * TaskDeleteEditBaseTaskFormManager class, not under this base class.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class TaskDeleteEditBaseTaskFormManagerBase extends TaskBaseTaskFormManager implements MDAObject, Serializable {

    /**
     * Property-name constants, each spelled exactly like the field it names.
     */
    public final static String PROP_ChooseTemplate = "ChooseTemplate";
    public final static String PROP_FullBackoff = "FullBackoff";
    public final static String PROP_ID = "ID";
    /**
     * Stays null until set; nothing in this class reads it.
     */
    private String ChooseTemplate;
    /**
     * If true and nothing matches, all constraints in the form are relaxed
     * and the query is issued again.
     */
    private boolean FullBackoff = true;
    private long ID;

    public TaskDeleteEditBaseTaskFormManagerBase() {
    }

    public String getChooseTemplate() {
        return ChooseTemplate;
    }

    public void setChooseTemplate(String val) {
        ChooseTemplate = val;
    }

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
        this.ID = val;
    }

    public static ClassMeta getClassMetaStatic() {
        // The static and instance lookups pass the same class and resource, so both give the same
        // metadata no matter which one is called.
        return ModelFactory.getFactory().getClassMetaFromResource(
                TaskDeleteEditBaseTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(
                TaskDeleteEditBaseTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public String toString() {
        // The text form is built by MDAUtil from the object's properties, not assembled here.
        return MDAUtil.toString(this);
    }

}
