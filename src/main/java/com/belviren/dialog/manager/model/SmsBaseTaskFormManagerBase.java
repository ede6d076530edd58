/*
 * Bean base for SmsBaseTaskFormManager that adds an ID and the none-found template name to
 * TaskFormManager, with MDA metadata and toString support.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class SmsBaseTaskFormManagerBase extends TaskFormManager implements MDAObject, Serializable {

    public static final String PROP_ID = "ID";

    public static final String PROP_NoneFoundTemplate = "NoneFoundTemplate";

    private long ID;

    /**
     * Prompt template that SmsBaseTaskFormManager uses when a message query resolves with zero
     * matches. It is passed on unchecked, so a null value reaches addPromptGoal as it is.
     */
    private String NoneFoundTemplate;

    public String getNoneFoundTemplate() {
        return NoneFoundTemplate;
    }

    public void setNoneFoundTemplate( String val ) {
        NoneFoundTemplate = val;
    }

    public long getID() {
        return ID;
    }

    public void setID( long val ) {
        ID = val;
    }

    static public ClassMeta getClassMetaStatic() {
        return ModelFactory.getFactory().getClassMetaFromResource( SmsBaseTaskFormManager.class, "/VPRuntimeModel.xml" );
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource( SmsBaseTaskFormManager.class, "/VPRuntimeModel.xml" );
    }

    public String toString() {
        return MDAUtil.toString( this );
    }
}
