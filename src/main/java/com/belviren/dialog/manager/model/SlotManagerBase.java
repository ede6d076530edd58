/*
 * Bean base for SlotManager. It holds an ID, an ignore-value regex string, a raw parse tag list
 * string and a list of Mapping objects. SlotManager.postDeserialize turns the strings and mappings
 * into its compiled matching state.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SlotManagerBase extends AbstractFormManager implements MDAObject, Serializable {

    public static final String PROP_ID = "ID";

    public static final String PROP_IgnoreValue = "IgnoreValue";

    public static final String PROP_Mappings = "Mappings";

    public static final String PROP_ParseTags = "ParseTags";

    private long ID;

    private String IgnoreValue;

    /**
     * Starts empty rather than null and has no setter, so callers add to the list returned by the
     * getter. SlotManager iterates it and picks out the ParseTypeMapping entries.
     */
    private List<Mapping> Mappings = new ArrayList<Mapping>();

    private String ParseTags;

    public String getParseTags() {
        return ParseTags;
    }

    public void setParseTags( String val ) {
        ParseTags = val;
    }

    public String getIgnoreValue() {
        return IgnoreValue;
    }

    public void setIgnoreValue( String val ) {
        IgnoreValue = val;
    }

    public List<Mapping> getMappings() {
        return Mappings;
    }

    public long getID() {
        return ID;
    }

    public void setID( long val ) {
        ID = val;
    }

    static public ClassMeta getClassMetaStatic() {
        // Looks up SlotManager metadata, not metadata for this base class.
        return ModelFactory.getFactory().getClassMetaFromResource( SlotManager.class, "/VPRuntimeModel.xml" );
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource( SlotManager.class, "/VPRuntimeModel.xml" );
    }

    public String toString() {
        return MDAUtil.toString( this );
    }
}
