/*
 * Holds the settings of the alarm form managers, a none-found prompt template, a result Limit, the
 * DaysTriggerRepeat switch and an ID, each with plain accessors. Class metadata is loaded from the
 * /VPRuntimeModel.xml resource keyed by AlarmBaseTaskFormManager, and toString is handed to
 * MDAUtil.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class AlarmBaseTaskFormManagerBase extends TaskFormManager implements MDAObject, Serializable
{
    /**
     * These property-name strings match the field names below.
     */
    public static final String PROP_Limit = "Limit";
    public static final String PROP_DaysTriggerRepeat = "DaysTriggerRepeat";
    public static final String PROP_ID = "ID";
    public static final String PROP_NoneFoundTemplate = "NoneFoundTemplate";



    private String NoneFoundTemplate;
    /**
     * The default 0 makes buildAlarmQueryGoal leave the query count unset.
     */
    private int Limit = 0;
    /**
     * false selects the three-token repeat set in getRepeatSet.
     */
    private boolean DaysTriggerRepeat = false;



    public String getNoneFoundTemplate()
    {
        return NoneFoundTemplate;
    }

    public void setNoneFoundTemplate(String val)
    {
        NoneFoundTemplate = val;
    }

    public int getLimit()
    {
        return Limit;
    }

    public void setLimit(int val)
    {
        Limit = val;
    }

    public boolean getDaysTriggerRepeat()
    {
        return DaysTriggerRepeat;
    }

    public void setDaysTriggerRepeat(boolean val)
    {
        DaysTriggerRepeat = val;
    }

    private long ID;
    public long getID()
    {
        return ID;
    }

    public void setID(long val)
    {
        ID = val;
    }
    /**
     * The static and instance lookups resolve the same metadata, keyed by the subclass rather than
     * this class.
     */
    public static ClassMeta getClassMetaStatic()
    {
        return ModelFactory.getFactory().getClassMetaFromResource(AlarmBaseTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public ClassMeta getClassMeta()
    {
        return ModelFactory.getFactory().getClassMetaFromResource(AlarmBaseTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    @Override
    public String toString()
    {
        return MDAUtil.toString(this);
    }

}
