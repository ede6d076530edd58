package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

/**
* Base class definition for the <i>DurationSlotManager<i/> class.
*/
public class DurationSlotManagerBase extends SlotManager implements MDAObject, Serializable
    {
    public static final String PROP_ID = "ID";

/*
 * DurationSlotManager instance properties.  NB THESE MUST ONLY BE MODIFIED VIA THE GENERATED PROPERTY ACCESSORS/MODIFIERS.
 */
    private long ID;


/*
 * DurationSlotManager property accessors (aka getters).
 */


    @Override
    public long getID()
        {
        return ID;
        }

/*
 * DurationSlotManager property modifiers (aka setters).
 */

    @Override
    public void setID(long val)
        {
        ID = val;
        }


    public static ClassMeta getClassMetaStatic()
        {
        return ModelFactory.getFactory().getClassMetaFromResource(DurationSlotManager.class, "/VPRuntimeModel.xml");
        }

    @Override
    public ClassMeta getClassMeta()
        {
        return ModelFactory.getFactory().getClassMetaFromResource(DurationSlotManager.class, "/VPRuntimeModel.xml");
        }
        
    @Override
    public String toString()
        {
        return MDAUtil.toString(this);
        }

  }
