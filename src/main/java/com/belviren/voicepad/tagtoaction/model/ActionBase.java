/*
 * Plain property holder for an action in the tag-to-action model: name, If and Else strings, a
 * capability name and value, an ordered set of parameters and a numeric ID. It also looks up the
 * class metadata describing these properties, always for Action rather than this base class, from
 * the /VPRuntimeModel.xml resource through the model factory.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class ActionBase implements MDAObject,Serializable {
    /**
     * Each constant spells the name of one property field declared below.
     */
    public static final String PROP_Name   = "Name";
    public static final String PROP_If   = "If";
    public static final String PROP_Else   = "Else";
    public static final String PROP_CapabilityName   = "CapabilityName";
    public static final String PROP_CapabilityValue   = "CapabilityValue";
    public static final String PROP_Params   = "Params";
    public static final String PROP_ID     = "ID";

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String val) {
        this.Name = val;
    }
    private String If;

    public String getIf() {
        return If;
    }

    public void setIf(String val) {
        this.If = val;
    }
    private String Else;

    public String getElse() {
        return Else;
    }

    public void setElse(String val) {
        this.Else = val;
    }
    private String CapabilityName;

    public String getCapabilityName() {
        return CapabilityName;
    }

    public void setCapabilityName(String val) {
        this.CapabilityName = val;
    }
    private String CapabilityValue;

    public String getCapabilityValue() {
        return CapabilityValue;
    }

    /**
     * Overridden in Action, which also compiles the value as a regular expression.
     */
    public void setCapabilityValue(String val) {
        this.CapabilityValue = val;
    }
    /**
     * There is no setter, so callers add to the returned live set; LinkedHashSet keeps parameters
     * in insertion order and stores equal ones once.
     */
    private Set<ActionParam> Params = new LinkedHashSet<ActionParam>();

    public Set<ActionParam> getParams() {
        return Params;
    }
    private long ID;

    public long getID() {
        return ID;
    }

    public void setID(long val) {
        this.ID = val;
    }

    /**
     * Keyed on Action.class, not ActionBase.class; the instance method below returns the same
     * lookup.
     */
    public static ClassMeta getClassMetaStatic() {
        return ModelFactory.getFactory().getClassMetaFromResource(Action.class,
            "/VPRuntimeModel.xml");
    }

    @Override
    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(Action.class,
            "/VPRuntimeModel.xml");
    }

    @Override
    public String toString() {
        // Formatting is delegated to MDAUtil; Action's warning messages embed this text.
        return MDAUtil.toString(this);
    }
}
