package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public abstract class AbstractFormManagerBase
implements IFormManager, MDAObject, Serializable
{
	public static final String PROP_ID = "ID";
	public static final String PROP_Name = "Name";
	public static final String PROP_Value = "Value";
	public static final String PROP_Required = "Required";
	public static final String PROP_Sticky = "Sticky";
	public static final String PROP_TransferPath = "TransferPath";
	public static final String PROP_ParseTypes = "ParseTypes";
	public static final String PROP_ExceptParseTypes = "ExceptParseTypes";
	public static final String PROP_CancelParseTypes = "CancelParseTypes";
	public static final String PROP_FieldId = "FieldId";
	public static final String PROP_ChooseFieldId = "ChooseFieldId";
	public static final String PROP_PromptTemplates = "PromptTemplates";
	public static final String PROP_PromptAutoListen = "PromptAutoListen";
	public static final String PROP_ConfirmFieldId = "ConfirmFieldId";
	public static final String PROP_ConfirmTemplate = "ConfirmTemplate";
	public static final String PROP_ConfirmNoTemplate = "ConfirmNoTemplate";
	public static final String PROP_ConfirmYesParseTypes = "ConfirmYesParseTypes";
	public static final String PROP_ConfirmNoParseTypes = "ConfirmNoParseTypes";
	public static final String PROP_CancelFieldId = "CancelFieldId";
	public static final String PROP_CancelTemplate = "CancelTemplate";
	public static final String PROP_CancelYesParseTypes = "CancelYesParseTypes";
	public static final String PROP_CancelNoParseTypes = "CancelNoParseTypes";
	public static final String PROP_ExecuteTemplate = "ExecuteTemplate";
	public static final String PROP_Scrolling = "Scrolling";

	private String Name;
	private String Value;
	private boolean Required;
	private boolean Sticky = true;
	private String TransferPath;
	private String ParseTypes;
	private String ExceptParseTypes;
	private String CancelParseTypes;
	private String FieldId;
	private String ChooseFieldId;
	private String PromptTemplates;
	private boolean PromptAutoListen = true;
	private String ConfirmFieldId;
	private String ConfirmTemplate;
	private String ConfirmNoTemplate;
	private String ConfirmYesParseTypes;
	private String ConfirmNoParseTypes;
	private String CancelFieldId;
	private String CancelTemplate;
	private String CancelYesParseTypes;
	private String CancelNoParseTypes;
	private String ExecuteTemplate;
	private boolean Scrolling = false;

	
	/**
	 * This is the identifier for this object.
	 */
	private long ID;


	/**
	 * This is the default constructor.
	 */
	public AbstractFormManagerBase()
	{
		super();
	}
	/**
	 * This operation returns the value of the Name property.
	 */
	public String getName()
	{ return Name; }
	public void setName(String val)
	{ Name = val; }

	/**
	 * This operation returns the value of the Value property.
	 */
	public String getValue()
	{ return Value; }
	public void setValue(String val)
	{ Value = val; }

	/**
	 * This operation returns the value of the Required property.
	 */
	public boolean getRequired()
	{ return Required; }
	public void setRequired(boolean val)
	{ Required = val; }

	/**
	 * This operation returns the value of the Sticky property.
	 */
	public boolean getSticky()
	{ return Sticky; }
	public void setSticky(boolean val)
	{ Sticky = val; }

	/**
	 * This operation returns the value of the TransferPath property.
	 */
	public String getTransferPath()
	{ return TransferPath; }
	public void setTransferPath(String val)
	{ TransferPath = val; }

	/**
	 * This operation returns the value of the ParseTypes property.
	 */
	public String getParseTypes()
	{ return ParseTypes; }
	public void setParseTypes(String val)
	{ ParseTypes = val; }

	/**
	 * This operation returns the value of the ExceptParseTypes property.
	 */
	public String getExceptParseTypes()
	{ return ExceptParseTypes; }
	public void setExceptParseTypes(String val)
	{ ExceptParseTypes = val; }

	/**
	 * This operation returns the value of the CancelParseTypes property.
	 */
	public String getCancelParseTypes()
	{ return CancelParseTypes; }
	public void setCancelParseTypes(String val)
	{ CancelParseTypes = val; }

	/**
	 * This operation returns the value of the FieldId property.
	 */
	public String getFieldId()
	{ return FieldId; }
	public void setFieldId(String val)
	{ FieldId = val; }

	/**
	 * This operation returns the value of the ChooseFieldId property.
	 */
	public String getChooseFieldId()
	{ return ChooseFieldId; }
	public void setChooseFieldId(String val)
	{ ChooseFieldId = val; }

	/**
	 * This operation returns the value of the PromptTemplates property.
	 */
	public String getPromptTemplates()
	{ return PromptTemplates; }
	public void setPromptTemplates(String val)
	{ PromptTemplates = val; }

	/**
	 * This operation returns the value of the PromptAutoListen property.
	 */
	public boolean getPromptAutoListen()
	{ return PromptAutoListen; }
	public void setPromptAutoListen(boolean val)
	{ PromptAutoListen = val; }

	/**
	 * This operation returns the value of the ConfirmFieldId property.
	 */
	public String getConfirmFieldId()
	{ return ConfirmFieldId; }
	public void setConfirmFieldId(String val)
	{ ConfirmFieldId = val; }

	/**
	 * This operation returns the value of the ConfirmTemplate property.
	 */
	public String getConfirmTemplate()
	{ return ConfirmTemplate; }
	public void setConfirmTemplate(String val)
	{ ConfirmTemplate = val; }

	/**
	 * This operation returns the value of the ConfirmNoTemplate property.
	 */
	public String getConfirmNoTemplate()
	{ return ConfirmNoTemplate; }
	public void setConfirmNoTemplate(String val)
	{ ConfirmNoTemplate = val; }

	/**
	 * This operation returns the value of the ConfirmYesParseTypes property.
	 */
	public String getConfirmYesParseTypes()
	{ return ConfirmYesParseTypes; }
	public void setConfirmYesParseTypes(String val)
	{ ConfirmYesParseTypes = val; }

	/**
	 * This operation returns the value of the ConfirmNoParseTypes property.
	 */
	public String getConfirmNoParseTypes()
	{ return ConfirmNoParseTypes; }
	public void setConfirmNoParseTypes(String val)
	{ ConfirmNoParseTypes = val; }

	/**
	 * This operation returns the value of the CancelFieldId property.
	 */
	public String getCancelFieldId()
	{ return CancelFieldId; }
	public void setCancelFieldId(String val)
	{ CancelFieldId = val; }

	/**
	 * This operation returns the value of the CancelTemplate property.
	 */
	public String getCancelTemplate()
	{ return CancelTemplate; }
	public void setCancelTemplate(String val)
	{ CancelTemplate = val; }

	/**
	 * This operation returns the value of the CancelYesParseTypes property.
	 */
	public String getCancelYesParseTypes()
	{ return CancelYesParseTypes; }
	public void setCancelYesParseTypes(String val)
	{ CancelYesParseTypes = val; }

	/**
	 * This operation returns the value of the CancelNoParseTypes property.
	 */
	public String getCancelNoParseTypes()
	{ return CancelNoParseTypes; }
	public void setCancelNoParseTypes(String val)
	{ CancelNoParseTypes = val; }

	/**
	 * This operation returns the value of the ExecuteTemplate property.
	 */
	public String getExecuteTemplate()
	{ return ExecuteTemplate; }
	public void setExecuteTemplate(String val)
	{ ExecuteTemplate = val; }

	/**
	 * This operation returns the value of the Scrolling property.
	 */
	public boolean getScrolling()
	{ return Scrolling; }
	public void setScrolling(boolean val)
	{ Scrolling = val; }

	
	/**
	 * This operation gets the identifier of this object.
	 */
	public long getID()
	{
		return ID;
	}	/**
	 * This operation sets the identifier of this object.
	 */
	public void setID(long val)
	{
		ID = val;
	}


	/**
	 * This returns the ClassMeta for this class.
	 */
	public static ClassMeta getClassMetaStatic()
	{
		return ModelFactory.getFactory().getClassMetaFromResource(AbstractFormManager.class, "/VPRuntimeModel.xml");
	}

	/**
	 * This is the ClassMeta getter method.
	 */
	public ClassMeta getClassMeta()
	{
		return ModelFactory.getFactory().getClassMetaFromResource(AbstractFormManager.class, "/VPRuntimeModel.xml");
	}

	/**
	 * This operation gets the string for the object.
	 */
	public String toString()
	{
		return MDAUtil.toString(this);
	}

}
