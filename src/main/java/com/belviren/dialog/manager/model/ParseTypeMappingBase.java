/*
 * Bean for one mapping from a parse type name to a fixed value, with a numeric ID. SlotManager
 * reads these from its mapping list to fill a slot when no parse tag matched. Metadata lookup and
 * toString go through the MDA model utilities.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class ParseTypeMappingBase extends Mapping implements MDAObject, Serializable {

    public static final String PROP_ID = "ID";

    public static final String PROP_ParseType = "ParseType";

    public static final String PROP_Value = "Value";

    private long ID;

    private String ParseType;

    private String Value;

    public String getParseType() {
        return ParseType;
    }

    public void setParseType( String val ) {
        ParseType = val;
    }

    public String getValue() {
        return Value;
    }

    public void setValue( String val ) {
        Value = val;
    }

    public long getID() {
        return ID;
    }

    public void setID( long val ) {
        ID = val;
    }

    static public ClassMeta getClassMetaStatic() {
        // Both metadata methods resolve against the ParseTypeMapping subclass and the same
        // classpath model resource, so static and instance lookups agree.
        return ModelFactory.getFactory().getClassMetaFromResource( ParseTypeMapping.class, "/VPRuntimeModel.xml" );
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource( ParseTypeMapping.class, "/VPRuntimeModel.xml" );
    }

    public String toString() {
        return MDAUtil.toString( this );
    }
}
