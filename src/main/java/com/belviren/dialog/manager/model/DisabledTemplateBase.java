/*
 * Holds three properties, an ID plus Matches and Template strings, with plain getters and setters.
 * Metadata is looked up from the runtime model resource under the DisabledTemplate subclass, and
 * toString is handed to MDAUtil.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

/**
* Base class definition for the <i>DisabledTemplate<i/> class.
*/
public class DisabledTemplateBase implements MDAObject, Serializable
    {
    public static final String PROP_ID = "ID";
    public static final String PROP_Matches = "Matches";
    public static final String PROP_Template = "Template";

/*
 * DisabledTemplate instance properties.  NB THESE MUST ONLY BE MODIFIED VIA THE GENERATED PROPERTY ACCESSORS/MODIFIERS.
 */
    private long ID;
    private String Matches;
    private String Template;


/*
 * DisabledTemplate property accessors (aka getters).
 */


    public String getMatches()
        {
        return Matches;
        }

    public String getTemplate()
        {
        return Template;
        }
    public long getID()
        {
        return ID;
        }

/*
 * DisabledTemplate property modifiers (aka setters).
 */

    public void setMatches(String val)
        {
        Matches = val;
        }
        
    public void setTemplate(String val)
        {
        Template = val;
        }
    public void setID(long val)
        {
        ID = val;
        }


    public static ClassMeta getClassMetaStatic()
        {
        // The lookup uses DisabledTemplate.class rather than this base class, so both resolve to
        // the same metadata.
        return ModelFactory.getFactory().getClassMetaFromResource(DisabledTemplate.class, "/VPRuntimeModel.xml");
        }

    @Override
    public ClassMeta getClassMeta()
        {
        // Performs the same lookup as getClassMetaStatic.
        return ModelFactory.getFactory().getClassMetaFromResource(DisabledTemplate.class, "/VPRuntimeModel.xml");
        }
        
    @Override
    public String toString()
        {
        return MDAUtil.toString(this);
        }

  }
