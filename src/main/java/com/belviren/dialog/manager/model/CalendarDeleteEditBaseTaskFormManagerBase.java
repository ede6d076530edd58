/*
 * Holds the delete/edit settings as plain properties with getters, setters and PROP_ name
 * constants: the prompt template for read-only appointments, the prompt template for choosing
 * among several matches, and the full-backoff flag, which defaults to true. With full backoff on,
 * a query that finds nothing while constraints are set is retried with relaxed constraints instead
 * of ending the task. Metadata comes from /VPRuntimeModel.xml, keyed by
 * CalendarDeleteEditBaseTaskFormManager.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class CalendarDeleteEditBaseTaskFormManagerBase extends CalendarBaseTaskFormManager implements MDAObject, Serializable { 

    public static final String PROP_ReadOnlyTemplate = "ReadOnlyTemplate";

    public static final String PROP_ChooseTemplate = "ChooseTemplate";

    public static final String PROP_FullBackoff = "FullBackoff";

    public static final String PROP_ID = "ID";

    /**
     * When null, abortReadOnly never blocks an appointment, even one marked read-only.
     */
    private String ReadOnlyTemplate;
    public String getReadOnlyTemplate() {
        return this.ReadOnlyTemplate;
    }
    public void setReadOnlyTemplate(String val) {
        this.ReadOnlyTemplate = val;
    }

    /**
     * Used as the prompt whenever more than one appointment matches and no valid choice has been
     * received.
     */
    private String ChooseTemplate;
    public String getChooseTemplate() {
        return this.ChooseTemplate;
    }
    public void setChooseTemplate(String val) {
        this.ChooseTemplate = val;
    }

    /**
     * Defaults to true; setting it false makes a zero-match result end the task at once with the
     * none-found prompt.
     */
    private boolean FullBackoff = true;
    public boolean getFullBackoff() {
        return this.FullBackoff;
    }
    public void setFullBackoff(boolean val) {
        this.FullBackoff = val;
    }

    private long ID;
    public long getID() {
        return this.ID;
    }
    public void setID(long val) {
        this.ID = val;
    }

    public static ClassMeta getClassMetaStatic() {
        return ModelFactory.getFactory().getClassMetaFromResource(CalendarDeleteEditBaseTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(CalendarDeleteEditBaseTaskFormManager.class, "/VPRuntimeModel.xml");

    }

    public String toString() {
        return MDAUtil.toString(this);
    }

}
