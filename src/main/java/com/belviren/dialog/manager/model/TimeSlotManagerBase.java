package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

/**
 * TimeSlotManager serves as a drools slot manager for time values.
 * Parse values for times are HH:MM
 * form with '?' as the separator.  If this separator is ':' then this is
 * in 24 hour format. Relative times are of the form +HH:MM(:SS?)
 *  Generated manager base class
*/
public class TimeSlotManagerBase extends SlotManager implements MDAObject, Serializable
{
 /**
  * default constructor
  */
  public TimeSlotManagerBase() { super(); }
 	/*  properties */
 	public static final String PROP_ID = "ID";
 	public static final String PROP_MinimumDefaultAM = "MinimumDefaultAM";
 
//attributes 
	
 	private long ID;
 	private int MinimumDefaultAM = 9;
 	
//property getters
 	/**
  	 * hour below which default time is PM
  	 *
  	 * @return int MinimumDefaultAM
  	 */
	public int getMinimumDefaultAM() {
		return this.MinimumDefaultAM;}
 
 	/**
  	 * identity attribute
  	 *
  	 * @return long ID
  	 */
	public long getID() {
		return this.ID;}
 
//property setters
 	/**
  	 * hour below which default time is PM
  	 *
  	 * @param int val 
  	 */
 	public void setMinimumDefaultAM(int val) {
 		this.MinimumDefaultAM = val;}
 
 	/**
  	 * identity attribute
  	 *
  	 * @param long val 
  	 */
 	public void setID(long val) {
 		this.ID = val;}
 
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(TimeSlotManager.class,"/VPRuntimeModel.xml");
	}

	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(TimeSlotManager.class,"/VPRuntimeModel.xml");
	}

	public String toString() {
		return MDAUtil.toString(this);
	}
}
