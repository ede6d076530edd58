/*
 * Abstract base for query goals. It holds a query key, a cache-clearing flag, an asynchronous
 * setting and an ID. TaskQueryGoalBase builds on it through QueryGoal, so task queries inherit
 * these fields. Both metadata lookups are keyed by QueryGoal.
 */
package com.belviren.dialog.goal.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public abstract class QueryGoalBase extends Goal implements MDAObject, Serializable {

	private String QueryKey;
	/**
	 * This primitive flag stays false until setClearCache is called.
	 */
	private boolean ClearCache = false;
	/**
	 * Unlike ClearCache, this is a boxed Boolean, so it starts as null and can mean unset. Callers
	 * that unbox it must handle null.
	 */
	private Boolean Asynchronous;
	private long ID;

	public static final String PROP_QueryKey = "QueryKey";
	public static final String PROP_ClearCache = "ClearCache";
	public static final String PROP_Asynchronous = "Asynchronous";
	public static final String PROP_ID = "ID";

	public String getQueryKey() {
		return QueryKey;
	}

	public void setQueryKey(String val) {
		QueryKey = val;
	}

	public boolean getClearCache() {
		return ClearCache;
	}

	public void setClearCache(boolean val) {
		ClearCache = val;
	}

	public Boolean getAsynchronous() {
		return Asynchronous;
	}

	public void setAsynchronous(Boolean val) {
		Asynchronous = val;
	}

	public long getID() {
		return ID;
	}

	public void setID(long val) {
		ID = val;
	}

	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(QueryGoal.class, "/VPRuntimeModel.xml");

	}

	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(QueryGoal.class, "/VPRuntimeModel.xml");
	}

	public String toString() {
		return MDAUtil.toString(this);
	}

}
