package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

/**
 * Base task lookup form used for delete and view. Generated manager base class
*/
public class TaskLookupTaskFormManagerBase extends TaskBaseTaskFormManager implements MDAObject, Serializable
{
 /**
  * default constructor
  */
  public TaskLookupTaskFormManagerBase() { super(); }
 	/*  properties */
 	public static final String PROP_DeleteParseTypes = "DeleteParseTypes";
 	public static final String PROP_DeleteTaskName = "DeleteTaskName";
 	public static final String PROP_EditParseTypes = "EditParseTypes";
 	public static final String PROP_EditTaskName = "EditTaskName";
 	public static final String PROP_FullBackoff = "FullBackoff";
 	public static final String PROP_ID = "ID";
 
//attributes 
	
 	private String DeleteParseTypes;
 	private String DeleteTaskName;
 	private String EditParseTypes;
 	private String EditTaskName;
 	private boolean FullBackoff = true;
 	private long ID;
 	
//property getters
 	/**
  	 * list of parse types to handle deletion
  	 *
  	 * @return String DeleteParseTypes
  	 */
	public String getDeleteParseTypes() {
		return this.DeleteParseTypes;}
 
 	/**
  	 * name of task for delete
  	 *
  	 * @return String DeleteTaskName
  	 */
	public String getDeleteTaskName() {
		return this.DeleteTaskName;}
 
 	/**
  	 * list of parse types to handle editing
  	 *
  	 * @return String EditParseTypes
  	 */
	public String getEditParseTypes() {
		return this.EditParseTypes;}
 
 	/**
  	 * name of task for edit
  	 *
  	 * @return String EditTaskName
  	 */
	public String getEditTaskName() {
		return this.EditTaskName;}
 
 	/**
  	 * should we backoff if no matches
  	 *
  	 * @return boolean FullBackoff
  	 */
	public boolean getFullBackoff() {
		return this.FullBackoff;}
 
 	/**
  	 * identity attribute
  	 *
  	 * @return long ID
  	 */
	public long getID() {
		return this.ID;}
 
//property setters
 	/**
  	 * list of parse types to handle deletion
  	 *
  	 * @param String val 
  	 */
 	public void setDeleteParseTypes(String val) {
 		this.DeleteParseTypes = val;}
 
 	/**
  	 * name of task for delete
  	 *
  	 * @param String val 
  	 */
 	public void setDeleteTaskName(String val) {
 		this.DeleteTaskName = val;}
 
 	/**
  	 * list of parse types to handle editing
  	 *
  	 * @param String val 
  	 */
 	public void setEditParseTypes(String val) {
 		this.EditParseTypes = val;}
 
 	/**
  	 * name of task for edit
  	 *
  	 * @param String val 
  	 */
 	public void setEditTaskName(String val) {
 		this.EditTaskName = val;}
 
 	/**
  	 * should we backoff if no matches
  	 *
  	 * @param boolean val 
  	 */
 	public void setFullBackoff(boolean val) {
 		this.FullBackoff = val;}
 
 	/**
  	 * identity attribute
  	 *
  	 * @param long val 
  	 */
 	public void setID(long val) {
 		this.ID = val;}
 
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(TaskLookupTaskFormManager.class,"/VPRuntimeModel.xml");
	}

	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(TaskLookupTaskFormManager.class,"/VPRuntimeModel.xml");
	}

	public String toString() {
		return MDAUtil.toString(this);
	}
}
