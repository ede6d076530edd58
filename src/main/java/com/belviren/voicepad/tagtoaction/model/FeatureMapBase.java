/*
 * Property holder pairing a name with a feature set string and a numeric ID, extending the request
 * condition type so those inherited conditions travel with it, and resolving FeatureMap metadata
 * from /VPRuntimeModel.xml.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;
import com.belviren.voicepad.workflow.model.VVSRequestCondition;

import java.io.Serializable;

public class FeatureMapBase extends VVSRequestCondition implements MDAObject,Serializable {
    public static final String PROP_Name   = "Name";
    public static final String PROP_FeatureSet   = "FeatureSet";
    public static final String PROP_ID     = "ID";

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String val) {
        this.Name = val;
    }
    /**
     * Stored only as a string; nothing in this class resolves it to Feature objects.
     */
    private String FeatureSet;

    public String getFeatureSet() {
        return FeatureSet;
    }

    public void setFeatureSet(String val) {
        this.FeatureSet = val;
    }
    private long ID;

    /**
     * Overrides the inherited ID accessors so the ID lives in this class's own field.
     */
    @Override
    public long getID() {
        return ID;
    }

    @Override
    public void setID(long val) {
        this.ID = val;
    }

    /**
     * Static and instance lookups both use FeatureMap.class rather than this base class.
     */
    public static ClassMeta getClassMetaStatic() {
        return ModelFactory.getFactory().getClassMetaFromResource(FeatureMap.class,
            "/VPRuntimeModel.xml");
    }

    @Override
    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(FeatureMap.class,
            "/VPRuntimeModel.xml");
    }

    @Override
    public String toString() {
        return MDAUtil.toString(this);
    }
}
