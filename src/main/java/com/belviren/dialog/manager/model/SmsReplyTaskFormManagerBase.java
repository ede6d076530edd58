/*
 * Holds the configurable properties of the SMS reply manager, an append template and an ID, each
 * with a PROP_ name constant, and supplies its model metadata and string form through the MDA
 * library.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class SmsReplyTaskFormManagerBase extends SmsBaseTaskFormManager
    implements MDAObject, Serializable {

    // Property constants
    public transient final static String PROP_AppendTemplate = "AppendTemplate";
    public transient final static String PROP_ID = "ID";

    // Properties
    private String AppendTemplate;
    /**
     * AppendTemplate is read by SmsReplyTaskFormManager.processResolve and passed to
     * resolveAddReplace; it is null until set.
     */
    private long ID;

    /**
     * @return String
     */
    public String getAppendTemplate() {
        return AppendTemplate;
    }

    /**
     * Set the AppendTemplate value.
     * @param val
     */
    public void setAppendTemplate(String val) {
        this.AppendTemplate = val;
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
     * Both metadata methods look up the class meta for SmsReplyTaskFormManager, not this base
     * class, from the /VPRuntimeModel.xml resource.
     */
    public static ClassMeta getClassMetaStatic() {
        return ModelFactory.getFactory().getClassMetaFromResource(SmsReplyTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(SmsReplyTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public String toString() {
        return MDAUtil.toString(this);
    }
}
