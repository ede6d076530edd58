/*
 * Holds a named, ordered group of Action objects with a numeric ID, and resolves the
 * ActionTemplate class metadata from the /VPRuntimeModel.xml resource.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class ActionTemplateBase implements MDAObject,Serializable {
    public static final String PROP_Name   = "Name";
    public static final String PROP_Actions   = "Actions";
    public static final String PROP_ID     = "ID";

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String val) {
        this.Name = val;
    }
    /**
     * Reachable only through the getter, so members are added to the returned set; insertion order
     * is kept and equal actions are stored once.
     */
    private Set<Action> Actions = new LinkedHashSet<Action>();

    public Set<Action> getActions() {
        return Actions;
    }
    private long ID;

    public long getID() {
        return ID;
    }

    public void setID(long val) {
        this.ID = val;
    }

    /**
     * Keyed on ActionTemplate.class; the instance override below returns the same lookup.
     */
    public static ClassMeta getClassMetaStatic() {
        return ModelFactory.getFactory().getClassMetaFromResource(ActionTemplate.class,
            "/VPRuntimeModel.xml");
    }

    @Override
    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(ActionTemplate.class,
            "/VPRuntimeModel.xml");
    }

    @Override
    public String toString() {
        return MDAUtil.toString(this);
    }
}
