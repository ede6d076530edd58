/*
 * Property holder for a feature in the tag-to-action model, extending the request condition type
 * so a feature also carries those inherited conditions. It stores what a feature matches on,
 * namely goal class name, parse type, field ID and context, two sets of VPath exists, not-exists
 * and equals values, and a capability name and value, together with the ordered set of actions it
 * yields and a numeric ID. The metadata methods resolve the Feature class, not this base, from
 * /VPRuntimeModel.xml.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;
import com.belviren.voicepad.workflow.model.VVSRequestCondition;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class FeatureBase extends VVSRequestCondition implements MDAObject,Serializable {
    /**
     * Each constant spells the name of one property declared below.
     */
    public static final String PROP_Name   = "Name";
    public static final String PROP_GoalClass   = "GoalClass";
    public static final String PROP_ParseType   = "ParseType";
    public static final String PROP_FieldID   = "FieldID";
    public static final String PROP_FieldContext   = "FieldContext";
    public static final String PROP_VPathExists   = "VPathExists";
    public static final String PROP_VPathNotExists   = "VPathNotExists";
    public static final String PROP_VPathEquals   = "VPathEquals";
    public static final String PROP_VPath2Exists   = "VPath2Exists";
    public static final String PROP_VPath2NotExists   = "VPath2NotExists";
    public static final String PROP_VPath2Equals   = "VPath2Equals";
    public static final String PROP_CapabilityName   = "CapabilityName";
    public static final String PROP_CapabilityValue   = "CapabilityValue";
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
     * Compared with the simple class name of a goal by Feature.isMatch(Goal).
     */
    private String GoalClass;

    public String getGoalClass() {
        return GoalClass;
    }

    public void setGoalClass(String val) {
        this.GoalClass = val;
    }
    /**
     * Used as a regex that the request parse type must fully match, so it must be set for request
     * matching.
     */
    private String ParseType;

    public String getParseType() {
        return ParseType;
    }

    public void setParseType(String val) {
        this.ParseType = val;
    }
    /**
     * Optional regex for the field ID, as FieldContext below is for the field context; null means
     * no constraint.
     */
    private String FieldID;

    public String getFieldID() {
        return FieldID;
    }

    public void setFieldID(String val) {
        this.FieldID = val;
    }
    private String FieldContext;

    public String getFieldContext() {
        return FieldContext;
    }

    public void setFieldContext(String val) {
        this.FieldContext = val;
    }
    /**
     * Path whose value must exist in the ASR response; for goals it is evaluated as a JEXL
     * expression instead.
     */
    private String VPathExists;

    public String getVPathExists() {
        return VPathExists;
    }

    public void setVPathExists(String val) {
        this.VPathExists = val;
    }
    private String VPathNotExists;

    public String getVPathNotExists() {
        return VPathNotExists;
    }

    public void setVPathNotExists(String val) {
        this.VPathNotExists = val;
    }
    /**
     * Regex applied to the value found at VPathExists; Feature overrides the setter to compile it,
     * and it has no effect when VPathExists is unset.
     */
    private String VPathEquals;

    public String getVPathEquals() {
        return VPathEquals;
    }

    public void setVPathEquals(String val) {
        this.VPathEquals = val;
    }
    
    /**
     * Second, independent set of path criteria with the same meaning as the VPath properties, used
     * only for request matching.
     */
    private String VPath2Exists;

    public String getVPath2Exists() {
        return VPath2Exists;
    }

    public void setVPath2Exists(String val) {
        this.VPath2Exists = val;
    }
    private String VPath2NotExists;

    public String getVPath2NotExists() {
        return VPath2NotExists;
    }

    public void setVPath2NotExists(String val) {
        this.VPath2NotExists = val;
    }
    private String VPath2Equals;

    public String getVPath2Equals() {
        return VPath2Equals;
    }

    public void setVPath2Equals(String val) {
        this.VPath2Equals = val;
    }    
 
    /**
     * Key looked up in the caller's capability map; when null the capability check passes.
     */
    private String CapabilityName;

    public String getCapabilityName() {
        return CapabilityName;
    }

    public void setCapabilityName(String val) {
        this.CapabilityName = val;
    }
    /**
     * Regex the looked-up capability value must fully match; Feature compiles it on set.
     */
    private String CapabilityValue;

    public String getCapabilityValue() {
        return CapabilityValue;
    }

    public void setCapabilityValue(String val) {
        this.CapabilityValue = val;
    }    

    /**
     * Actions produced by the feature, in insertion order; filled through the returned set since
     * there is no setter.
     */
    private Set<Action> Actions = new LinkedHashSet<Action>();

    public Set<Action> getActions() {
        return Actions;
    }
    /**
     * getID and setID override the inherited condition type's accessors and use this field.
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
        return ModelFactory.getFactory().getClassMetaFromResource(Feature.class,
            "/VPRuntimeModel.xml");
    }

    @Override
    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(Feature.class,
            "/VPRuntimeModel.xml");
    }

    @Override
    public String toString() {
        return MDAUtil.toString(this);
    }
}
