/*
 * An Action subtype with its own ID field, so it inherits the name, conditions, parameters and
 * capability matching of Action while resolving ActionTemplateRef metadata from
 * /VPRuntimeModel.xml.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class ActionTemplateRefBase extends Action implements MDAObject,Serializable {
    public static final String PROP_ID     = "ID";

    /**
     * Separate from the ID field in ActionBase; the overridden accessors below read and write only
     * this one.
     */
    private long ID;

    @Override
    public long getID() {
        return ID;
    }

    @Override
    public void setID(long val) {
        this.ID = val;
    }

    public static ClassMeta getClassMetaStatic() {
        return ModelFactory.getFactory().getClassMetaFromResource(ActionTemplateRef.class,
            "/VPRuntimeModel.xml");
    }

    @Override
    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(ActionTemplateRef.class,
            "/VPRuntimeModel.xml");
    }

    @Override
    public String toString() {
        return MDAUtil.toString(this);
    }
}
