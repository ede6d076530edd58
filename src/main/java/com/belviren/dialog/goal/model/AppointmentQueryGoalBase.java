/*
 * Holds appointment query criteria as bean properties on QueryGoal: text filters for title,
 * location and invitee, a range given as start and end strings, a match type, an all-day flag and
 * a count. Each field has a plain getter and setter that store values unchecked. Both metadata
 * lookups ask ModelFactory for the concrete AppointmentQueryGoal class in /VPRuntimeModel.xml, and
 * toString delegates to MDAUtil.
 */
package com.belviren.dialog.goal.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AppointmentQueryGoalBase extends QueryGoal implements MDAObject, Serializable {
	/**
	 * Property names as strings; each matches its field and accessor suffix.
	 */
	public static final String PROP_Title = "Title";
	public static final String PROP_Location = "Location";
	public static final String PROP_Invitee = "Invitee";
	public static final String PROP_RangeStart = "RangeStart";
	public static final String PROP_RangeEnd = "RangeEnd";
	public static final String PROP_MatchType = "MatchType";
	public static final String PROP_IncludeAllDay = "IncludeAllDay";
	public static final String PROP_Count = "Count";
	public static final String PROP_ID = "ID";
	
	private String Title;
	private String Location;
	private String Invitee;
	private String RangeStart;
	private String RangeEnd;
	private String MatchType;
	/**
	 * Starts true, so a fresh goal includes all-day appointments until setIncludeAllDay(false);
	 * because equals compares this flag, an untouched goal equals one explicitly set to true.
	 */
	private boolean IncludeAllDay = true;
	/**
	 * Boxed, so null means no count given; ID is primitive and reads zero until set.
	 */
	private Integer Count;
	private long ID;

	public AppointmentQueryGoalBase() {
		super();
	}
	public String getTitle() {
		return this.Title;
	}
	public void setTitle(String val) {
		this.Title = val;
	}
	public String getLocation() {
		return this.Location;
	}
	public void setLocation(String val) {
		this.Location = val;
	}
	public String getInvitee() {
		return this.Invitee;
	}
	public void setInvitee(String val) {
		this.Invitee = val;
	}
	public String getRangeStart() {
		return this.RangeStart;
	}
	public void setRangeStart(String val) {
		this.RangeStart = val;
	}
	public String getRangeEnd() {
		return this.RangeEnd;
	}
	public void setRangeEnd(String val) {
		this.RangeEnd = val;
	}
	public Integer getCount() {
		return this.Count;
	}
	public void setCount(Integer val) {
		this.Count = val;
	}
	public String getMatchType() {
		return this.MatchType;
	}
	public void setMatchType(String val) {
		this.MatchType = val;
	}
	/**
	 * Uses the get prefix rather than is, keeping the accessor in line with the IncludeAllDay
	 * property name.
	 */
	public boolean getIncludeAllDay() {
		return this.IncludeAllDay;
	}
	public void setIncludeAllDay(boolean val) {
		this.IncludeAllDay = val;
	}
	public long getID() { 
		return ID;
	}
	public void setID(long val) {
		this.ID = val;
	}
	/**
	 * Static and instance lookups pass identical arguments, so both describe AppointmentQueryGoal.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(AppointmentQueryGoal.class, "/VPRuntimeModel.xml");
	}
	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(AppointmentQueryGoal.class, "/VPRuntimeModel.xml");
	}

	@Override
	public String toString() {
		return MDAUtil.toString(this);
	}

}
