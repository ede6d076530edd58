/*
 * Plain property holder for a dialog manager configuration: name, ID, top form manager, field-id
 * pattern text, scroll settings, and ordered sets of imports and config maps. Model metadata is
 * loaded from the runtime model resource and registered under the DialogManagerConfig subclass.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base class definition for the <i>DialogManagerConfig<i/> class.
 */
public class DialogManagerConfigBase implements MDAObject, Serializable {
    /**
     * Each constant spells the name of the field it stands for exactly, case included.
     */
    public static final String PROP_ContactAnnotateMinSoftwareVersion = "ContactAnnotateMinSoftwareVersion";
    public static final String PROP_DialogManagerConfigMaps = "DialogManagerConfigMaps";
    public static final String PROP_FieldIdPattern = "FieldIdPattern";
    public static final String PROP_ID = "ID";
    public static final String PROP_Imports = "Imports";
    public static final String PROP_Name = "Name";
    public static final String PROP_ScrollAutoListen = "ScrollAutoListen";
    public static final String PROP_ScrollDefaultListSize = "ScrollDefaultListSize";
    public static final String PROP_ScrollErrorAutoListen = "ScrollErrorAutoListen";
    public static final String PROP_ScrollShowUserTurn = "ScrollShowUserTurn";
    public static final String PROP_Top = "Top";
    /*
     * DialogManagerConfig instance properties.  NB THESE MUST ONLY BE MODIFIED VIA THE GENERATED PROPERTY ACCESSORS/MODIFIERS.
     */
    private String ContactAnnotateMinSoftwareVersion;
    private long ID;
    private String Name;
    private TopFormManager Top;
    /**
     * Matches any field id that starts with "dm_"; DialogManagerConfig compiles it in
     * postDeserialize.
     */
    private String FieldIdPattern = "dm_.*";
    /**
     * Defaults to three entries per list page.
     */
    private int ScrollDefaultListSize = 3;
    private boolean ScrollAutoListen = true;
    private boolean ScrollErrorAutoListen = false;
    private boolean ScrollShowUserTurn = false;
    /**
     * LinkedHashSet keeps insertion order and drops entries that are equal to one already present.
     */
    private Set<Import> Imports = new LinkedHashSet<Import>();
    private Set<DialogManagerConfigMap> DialogManagerConfigMaps = new LinkedHashSet<DialogManagerConfigMap>();

    /**
     * DialogManagerConfig property accessors (aka getters).
     */
    public String getName() {
        return Name;
    }

    public String getFieldIdPattern() {
        return FieldIdPattern;
    }

    public long getID() {
        return ID;
    }

    public String getContactAnnotateMinSoftwareVersion() {
        return ContactAnnotateMinSoftwareVersion;
    }

    public int getScrollDefaultListSize() {
        return ScrollDefaultListSize;
    }

    public TopFormManager getTop() {
        return Top;
    }

    /**
     * Returns the live set rather than a copy, so changes made through it change this
     * configuration; there is no setter for it.
     */
    public Set<Import> getImports() {
        return Imports;
    }

    /**
     * Also the live set, with no matching setter.
     */
    public Set<DialogManagerConfigMap> getDialogManagerConfigMaps() {
        return DialogManagerConfigMaps;
    }

    /*
     * DialogManagerConfig property modifiers (aka setters).
     */
    public void setName(String val) {
        Name = val;
    }

    /**
     * Changing the pattern text after postDeserialize has run leaves the compiled pattern in
     * DialogManagerConfig unchanged.
     */
    public void setFieldIdPattern(String val) {
        FieldIdPattern = val;
    }

    public void setContactAnnotateMinSoftwareVersion(String val) {
        ContactAnnotateMinSoftwareVersion = val;
    }

    public void setScrollDefaultListSize(int val) {
        ScrollDefaultListSize = val;
    }

    public boolean getScrollAutoListen() {
        return ScrollAutoListen;
    }

    public void setScrollAutoListen(boolean val) {
        ScrollAutoListen = val;
    }

    public boolean getScrollErrorAutoListen() {
        return ScrollErrorAutoListen;
    }

    public void setScrollErrorAutoListen(boolean val) {
        ScrollErrorAutoListen = val;
    }

    public boolean getScrollShowUserTurn() {
        return ScrollShowUserTurn;
    }

    public void setScrollShowUserTurn(boolean val) {
        ScrollShowUserTurn = val;
    }

    public void setTop(TopFormManager val) {
        Top = val;
    }

    public void setID(long val) {
        ID = val;
    }

    public static ClassMeta getClassMetaStatic() {
        // Keyed on the subclass, so the base class and its subclass share one set of metadata.
        return ModelFactory.getFactory().getClassMetaFromResource(DialogManagerConfig.class, "/VPRuntimeModel.xml");
    }

    @Override
    public ClassMeta getClassMeta() {
        // Performs the same lookup as getClassMetaStatic.
        return ModelFactory.getFactory().getClassMetaFromResource(DialogManagerConfig.class, "/VPRuntimeModel.xml");
    }

    @Override
    public String toString() {
        return MDAUtil.toString(this);
    }
}
