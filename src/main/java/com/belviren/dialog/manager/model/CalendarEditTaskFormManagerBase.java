/*
 * Holds the edit-specific setting, the prompt template used when an edit request changes nothing,
 * as a plain property with a getter, a setter and a PROP_ name constant, along with an ID
 * property. Metadata comes from /VPRuntimeModel.xml, keyed by CalendarEditTaskFormManager, and
 * toString is delegated to MDAUtil.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class CalendarEditTaskFormManagerBase extends CalendarDeleteEditBaseTaskFormManager implements MDAObject, Serializable { 

    public static final String PROP_NoChangesTemplate = "NoChangesTemplate";

    public static final String PROP_ID = "ID";

    /**
     * Read by the edit manager when every requested value matches the appointment and the invitee
     * list has at most one sub-slot.
     */
    private String NoChangesTemplate;
    public String getNoChangesTemplate() {
        return this.NoChangesTemplate;
    }
    public void setNoChangesTemplate(String val) {
        this.NoChangesTemplate = val;
    }

    private long ID;
    public long getID() {
        return this.ID;
    }
    public void setID(long val) {
        this.ID = val;
    }

    public static ClassMeta getClassMetaStatic() {
        return ModelFactory.getFactory().getClassMetaFromResource(CalendarEditTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(CalendarEditTaskFormManager.class, "/VPRuntimeModel.xml");

    }

    public String toString() {
        return MDAUtil.toString(this);
    }

}
