package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

/**
* Base class definition for the <i>DateSlotManager<i/> class.
*/
public class DateSlotManagerBase extends SlotManager implements MDAObject, Serializable
    {
    public static final String PROP_AllowRanges = "AllowRanges";
    public static final String PROP_ID = "ID";

/*
 * DateSlotManager instance properties.  NB THESE MUST ONLY BE MODIFIED VIA THE GENERATED PROPERTY ACCESSORS/MODIFIERS.
 */
    private long ID;
    private boolean AllowRanges = false;


/*
 * DateSlotManager property accessors (aka getters).
 */


    public boolean getAllowRanges()
        {
        return AllowRanges;
        }
    @Override
    public long getID()
        {
        return ID;
        }

/*
 * DateSlotManager property modifiers (aka setters).
 */

    public void setAllowRanges(boolean val)
        {
        AllowRanges = val;
        }
    @Override
    public void setID(long val)
        {
        ID = val;
        }


    public static ClassMeta getClassMetaStatic()
        {
        return ModelFactory.getFactory().getClassMetaFromResource(DateSlotManager.class, "/VPRuntimeModel.xml");
        }

    @Override
    public ClassMeta getClassMeta()
        {
        return ModelFactory.getFactory().getClassMetaFromResource(DateSlotManager.class, "/VPRuntimeModel.xml");
        }
        
    @Override
    public String toString()
        {
        return MDAUtil.toString(this);
        }

  }
