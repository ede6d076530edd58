/*
 * Holds a numeric ID and supplies class metadata and a string form for SmsCallTaskFormManager. It
 * adds no dialog behavior to SmsBaseTaskFormManager.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class SmsCallTaskFormManagerBase extends SmsBaseTaskFormManager implements MDAObject, Serializable {

    public static final String PROP_ID = "ID";

    private long ID;

    public long getID() {
        return ID;
    }

    public void setID( long val ) {
        ID = val;
    }

    static public ClassMeta getClassMetaStatic() {
        // Looks up metadata for the SmsCallTaskFormManager subclass, not this base, from the
        // runtime model resource.
        return ModelFactory.getFactory().getClassMetaFromResource( SmsCallTaskFormManager.class, "/VPRuntimeModel.xml" );
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource( SmsCallTaskFormManager.class, "/VPRuntimeModel.xml" );
    }

    public String toString() {
        return MDAUtil.toString( this );
    }
}
