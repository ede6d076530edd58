/*
 * Holds one named parameter value of an action with a numeric ID, and returns the ActionParam
 * class metadata read from the /VPRuntimeModel.xml resource.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class ActionParamBase implements MDAObject,Serializable {
    /**
     * Constants name the Name, Value and ID properties as strings.
     */
    public static final String PROP_Name   = "Name";
    public static final String PROP_Value   = "Value";
    public static final String PROP_ID     = "ID";

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String val) {
        this.Name = val;
    }
    private String Value;

    public String getValue() {
        return Value;
    }

    public void setValue(String val) {
        this.Value = val;
    }
    private long ID;

    public long getID() {
        return ID;
    }

    public void setID(long val) {
        this.ID = val;
    }

    /**
     * Looked up for ActionParam rather than this base class; the instance method below does the
     * same.
     */
    public static ClassMeta getClassMetaStatic() {
        return ModelFactory.getFactory().getClassMetaFromResource(ActionParam.class,
            "/VPRuntimeModel.xml");
    }

    @Override
    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(ActionParam.class,
            "/VPRuntimeModel.xml");
    }

    @Override
    public String toString() {
        // The string form comes from MDAUtil rather than from the fields directly.
        return MDAUtil.toString(this);
    }
}
