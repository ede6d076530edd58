/*
 * Holds the configuration shared by calendar task form managers as plain properties, each with a
 * getter and setter and a PROP_ constant that holds its name as a string. The two template
 * properties name the prompts used when a query finds no appointments at all or none that match.
 * The numeric properties and the all-day flag start with fixed defaults. Class metadata is loaded
 * from the /VPRuntimeModel.xml resource, keyed by CalendarBaseTaskFormManager rather than by this
 * base class, and toString is delegated to MDAUtil.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

/**
 * Extends TaskFormManager, so the calendar subclasses get both the general task behaviour and
 * these settings.
 */
public class CalendarBaseTaskFormManagerBase extends TaskFormManager implements MDAObject, Serializable { 

    public static final String PROP_NoneFoundTemplate = "NoneFoundTemplate";

    public static final String PROP_NoMatchFoundTemplate = "NoMatchFoundTemplate";

    public static final String PROP_Limit = "Limit";

    public static final String PROP_RangeDays = "RangeDays";

    public static final String PROP_RangeCount = "RangeCount";

    public static final String PROP_ConflictIncludeAllDay = "ConflictIncludeAllDay";

    public static final String PROP_ID = "ID";

    /**
     * Read by processResults in the delete/edit subclass when an appointment query ends with zero
     * matches and no retry is made.
     */
    private String NoneFoundTemplate;
    public String getNoneFoundTemplate() {
        return this.NoneFoundTemplate;
    }
    public void setNoneFoundTemplate(String val) {
        this.NoneFoundTemplate = val;
    }

    /**
     * When null, the subclass skips the no-match prompt but still relaxes constraints and queries
     * again.
     */
    private String NoMatchFoundTemplate;
    public String getNoMatchFoundTemplate() {
        return this.NoMatchFoundTemplate;
    }
    public void setNoMatchFoundTemplate(String val) {
        this.NoMatchFoundTemplate = val;
    }

    /**
     * Defaults to 0, unlike the range settings below, which start non-zero.
     */
    private int Limit = 0;
    public int getLimit() {
        return this.Limit;
    }
    public void setLimit(int val) {
        this.Limit = val;
    }

    /**
     * Defaults to 30 until a setter or the model metadata supplies another value.
     */
    private int RangeDays = 30;
    public int getRangeDays() {
        return this.RangeDays;
    }
    public void setRangeDays(int val) {
        this.RangeDays = val;
    }

    private int RangeCount = 5;
    public int getRangeCount() {
        return this.RangeCount;
    }
    public void setRangeCount(int val) {
        this.RangeCount = val;
    }

    /**
     * Defaults to false, so all-day appointments start out excluded by this flag.
     */
    private boolean ConflictIncludeAllDay = false;
    public boolean getConflictIncludeAllDay() {
        return this.ConflictIncludeAllDay;
    }
    public void setConflictIncludeAllDay(boolean val) {
        this.ConflictIncludeAllDay = val;
    }

    private long ID;
    public long getID() {
        return this.ID;
    }
    public void setID(long val) {
        this.ID = val;
    }

    /**
     * Static and instance forms load the same resource for the same class, so metadata can be
     * reached with or without an instance.
     */
    public static ClassMeta getClassMetaStatic() {
        return ModelFactory.getFactory().getClassMetaFromResource(CalendarBaseTaskFormManager.class, "/VPRuntimeModel.xml");
    }

    public ClassMeta getClassMeta() {
        return ModelFactory.getFactory().getClassMetaFromResource(CalendarBaseTaskFormManager.class, "/VPRuntimeModel.xml");

    }

    public String toString() {
        return MDAUtil.toString(this);
    }

}
