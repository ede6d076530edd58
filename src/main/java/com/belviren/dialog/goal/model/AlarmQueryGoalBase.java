/*
 * Holds alarm query criteria as bean properties on top of QueryGoal, each read and written through
 * a plain getter and setter with no checks. The PROP_ constants give the property names as
 * strings. Metadata for both the static and instance lookups comes from ModelFactory for the
 * concrete AlarmQueryGoal class and the /VPRuntimeModel.xml resource. toString hands the whole
 * object to MDAUtil.
 */
package com.belviren.dialog.goal.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AlarmQueryGoalBase extends QueryGoal implements MDAObject, Serializable {
	/**
	 * Each name matches its field and the suffix of its getter and setter.
	 */
	public static final String PROP_Days = "Days";
	public static final String PROP_RangeStart = "RangeStart";
	public static final String PROP_RangeEnd = "RangeEnd";
	public static final String PROP_Count = "Count";
	public static final String PROP_ID = "ID";
	
	private String Days;
	private String RangeStart;
	private String RangeEnd;
	/**
	 * Count is boxed, so null stands for no count given; ID is primitive and reads zero until set.
	 */
	private Integer Count;
	private long ID;

	public AlarmQueryGoalBase() {
		super();
	}
	public String getDays() {
		return this.Days;
	}
	public void setDays(String val) {
		this.Days = val;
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
	public long getID() { 
		return ID;
	}
	public void setID(long val) {
		this.ID = val;
	}
	/**
	 * Both lookups pass the same class and resource, so either one describes AlarmQueryGoal.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(AlarmQueryGoal.class, "/VPRuntimeModel.xml");
	}
	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(AlarmQueryGoal.class, "/VPRuntimeModel.xml");
	}

	@Override
	public String toString() {
		return MDAUtil.toString(this);
	}

}
