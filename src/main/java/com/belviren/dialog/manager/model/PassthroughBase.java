/*
 * Plain bean holding an ID and three string properties: capabilities, field ids and parse types.
 * The PROP_ constants name each property for the MDA model layer. Metadata is resolved for the
 * Passthrough subclass from the runtime model resource, and toString is delegated to MDAUtil.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class PassthroughBase implements MDAObject, Serializable {

    /**
     * Each property name constant matches its private field name exactly, including
     * capitalization.
     */
    public static final String PROP_Capabilities = "Capabilities";

    public static final String PROP_FieldIds = "FieldIds";

    public static final String PROP_ID = "ID";

    public static final String PROP_ParseTypes = "ParseTypes";

    private String Capabilities;

    private String FieldIds;

    private long ID;

    private String ParseTypes;

    public String getFieldIds() {
        return FieldIds;
    }

    public void setFieldIds( String val ) {
        FieldIds = val;
    }

    public String getParseTypes() {
        return ParseTypes;
    }

    public void setParseTypes( String val ) {
        ParseTypes = val;
    }

    public String getCapabilities() {
        return Capabilities;
    }

    public void setCapabilities( String val ) {
        Capabilities = val;
    }

    public long getID() {
        return ID;
    }

    public void setID( long val ) {
        ID = val;
    }

    static public ClassMeta getClassMetaStatic() {
        // Keyed by Passthrough.class, so the metadata describes the subclass even when it is
        // called on a base instance.
        return ModelFactory.getFactory().getClassMetaFromResource( Passthrough.class, "/VPRuntimeModel.xml" );
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource( Passthrough.class, "/VPRuntimeModel.xml" );
    }

    public String toString() {
        return MDAUtil.toString( this );
    }
}
