/*
 * Builds VMessage error values that pair a VText, keyed by the GeneralError class name plus an
 * entry name and carrying one argument, with the matching GeneralErrorCode. It also exposes model
 * metadata and a string form through the shared model utilities.
 */
package com.belviren.message.model.response;

import com.belviren.common.VText;
import com.belviren.common.message.VMessage;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class GeneralErrorBase implements MDAObject,Serializable
{
  public static VMessage getTaskFailed(String info)
  {
      return new VMessage(new VText("com.belviren.message.model.response.GeneralError","TaskFailed",new Object[]{info}),GeneralErrorCode.TaskFailed);
  }

  public static VMessage getFailedOperation(String message)
  {
      return new VMessage(new VText("com.belviren.message.model.response.GeneralError","FailedOperation",new Object[]{message}),GeneralErrorCode.FailedOperation);
  }

  /**
   * Accessor to access type specific meta data
   */
  public ClassMeta getClassMeta()
  {
    // Metadata is looked up for the GeneralError subclass rather than this base, from the bundled
    // model resource.
    return ModelFactory.getFactory().getClassMetaFromResource(GeneralError.class,"/MessageModel.xml");  
  }
  
  public String toString()
  {
    return MDAUtil.toString(this);
  }
}
