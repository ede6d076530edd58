/*
 * Carries per-request dialog metadata as a serializable bean whose metadata is looked up through
 * the model layer. Each property is a private field with a matching get/set pair and a PROP_
 * constant that holds its name as a string. Boxed types let a value stay null when a request
 * leaves it out. Metadata comes from the shared ModelFactory cache, and toString hands the whole
 * bean to MDAUtil.
 */
package com.belviren.message.model.request;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

/**
 * Contains metadata describing a dialog. This bean is used as part of a request.
 */
public class DialogMetaBase implements MDAObject,  Serializable
{
  /*====================================================================
   * Variables:
   *====================================================================*/
	private String DialogMetaID;
	private String DialogGUID;
	private Integer TurnNumber;
	private String Voice;
	private String UserName;
	private String ClientTime;
	/**
	 * DisableDM is a Boolean and Disable a String; both are stored as given, with no check between
	 * them.
	 */
	private Boolean DisableDM;
	private String Disable;
	private Boolean Use24HourTime;
  

 /*====================================================================
   * Property names:
   *====================================================================*/
	public static final String PROP_DialogMetaID = "DialogMetaID";
	public static final String PROP_DialogGUID = "DialogGUID";
	public static final String PROP_TurnNumber = "TurnNumber";
	public static final String PROP_Voice = "Voice";
	public static final String PROP_UserName = "UserName";
	public static final String PROP_ClientTime = "ClientTime";
	public static final String PROP_DisableDM = "DisableDM";
	public static final String PROP_Disable = "Disable";
	public static final String PROP_Use24HourTime = "Use24HourTime";

  

 /*====================================================================
   * Property set/get.
   *====================================================================*/

	public String getDialogMetaID()
    {
    	return DialogMetaID;
    }
    
	public void setDialogMetaID(String val)
    {
		DialogMetaID = val;
    }

	public String getDialogGUID()
    {
    	return DialogGUID;
    }
    
	public void setDialogGUID(String val)
    {
		DialogGUID = val;
    }

	public Integer getTurnNumber()
    {
    	return TurnNumber;
    }
    
	/**
	 * TurnNumber is an Integer, so null stays distinct from zero; no range is checked here.
	 */
	public void setTurnNumber(Integer val)
    {
		TurnNumber = val;
    }

	public String getVoice()
    {
    	return Voice;
    }
    
	public void setVoice(String val)
    {
		Voice = val;
    }

	public String getUserName()
    {
    	return UserName;
    }
    
	public void setUserName(String val)
    {
		UserName = val;
    }

	public String getClientTime()
    {
    	return ClientTime;
    }
    
	public void setClientTime(String val)
    {
		ClientTime = val;
    }

	public Boolean getDisableDM()
    {
    	return DisableDM;
    }
    
	public void setDisableDM(Boolean val)
    {
		DisableDM = val;
    }

	public String getDisable()
    {
    	return Disable;
    }
    
	public void setDisable(String val)
    {
		Disable = val;
    }

	public Boolean getUse24HourTime()
    {
    	return Use24HourTime;
    }
    
	public void setUse24HourTime(Boolean val)
    {
		Use24HourTime = val;
    }

  /*====================================================================
   * Business methods.
   *====================================================================*/
  public static ClassMeta getClassMetaStatic()
  {
    // Lookup is keyed on DialogMeta.class, not this base class, so the class meta comes from the
    // DialogMeta entry in /MessageModel.xml and is cached by the factory after the first call; a
    // missing entry raises a RuntimeException.
    return ModelFactory.getFactory().getClassMetaFromResource(DialogMeta.class, "/MessageModel.xml");
  }
  
  @Override
  public ClassMeta getClassMeta()
  {
    // Returns the same cached ClassMeta as getClassMetaStatic, so instances hold no model
    // reference of their own.
    return ModelFactory.getFactory().getClassMetaFromResource(DialogMeta.class, "/MessageModel.xml");
  }
    
  public String toString()
  {
     return MDAUtil.toString(this);
  }
}
