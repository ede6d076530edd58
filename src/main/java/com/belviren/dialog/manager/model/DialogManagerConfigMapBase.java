/*
 * A request condition that also carries an ID, a name and the name of a dialog manager
 * configuration. Its metadata is loaded from the runtime model resource under the
 * DialogManagerConfigMap subclass.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;
import com.belviren.voicepad.workflow.model.VVSRequestCondition;

import java.io.Serializable;

/**
 * Base class definition for the <i>DialogManagerConfigMap<i/> class.
 */
public class DialogManagerConfigMapBase extends VVSRequestCondition implements MDAObject, Serializable {
    public static final String PROP_DialogManagerConfig = "DialogManagerConfig";
    public static final String PROP_ID = "ID";
    public static final String PROP_Name = "Name";
    /**
     * DialogManagerConfigMap instance properties.  NB THESE MUST ONLY BE MODIFIED VIA THE GENERATED PROPERTY ACCESSORS/MODIFIERS.
     */
    private String DialogManagerConfig;
    private long ID;
    private String Name;

    /**
     * DialogManagerConfigMap property accessors (aka getters).
     */
    public String getName() {
        return Name;
    }

    public String getDialogManagerConfig() {
        return DialogManagerConfig;
    }

    /**
     * Overrides the superclass accessor, so every getID call on this object returns this field.
     */
    @Override
    public long getID() {
        return ID;
    }
    /*
     * DialogManagerConfigMap property modifiers (aka setters).
     */

    public void setName(String val) {
        Name = val;
    }

    public void setDialogManagerConfig(String val) {
        DialogManagerConfig = val;
    }

    /**
     * Writes only this class's field, which the getID override reads.
     */
    @Override
    public void setID(long val) {
        ID = val;
    }

    public static ClassMeta getClassMetaStatic() {
        // Keyed on the subclass, so base and subclass share metadata.
        return ModelFactory.getFactory().getClassMetaFromResource(DialogManagerConfigMap.class, "/VPRuntimeModel.xml");
    }

    @Override
    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(DialogManagerConfigMap.class, "/VPRuntimeModel.xml");
    }

    @Override
    public String toString() {
        return MDAUtil.toString(this);
    }
}
