/*
 * Enumerates general failure categories as ErrorCode values, each carrying a short description
 * string. GeneralErrorBase pairs TaskFailed and FailedOperation with message text to build error
 * messages.
 */
package com.belviren.message.model.response;

import com.belviren.common.message.ErrorCode;

public enum GeneralErrorCode implements ErrorCode
{

  UnexpectedException("An unexpected error occured that prevented an attempted operation.")
  ,FailedToInit("An unexpected error occured that prevented an attempted operation.")
  ,FailedToShutdown("An unexpected error occured that prevented an attempted operation.")
  ,FailedToAccessDB("Failed to get or save some information to the database")
  ,FailedToAccessFileSystem("Failed to get or save some information to the file system")
  ,FailedToAccessStorage("Failed to get or save some information to the file storage system")
  ,SystemConfigurationError("Cannot function as expected due to some system configuration error")
  ,TaskFailed("Failed to run a task")
  ,FailedToGenerateEventsXML("Unable to create events XML")
  ,FailedOperation("Unable to do requested operation")
  ,InvalidWrappedData("The wrapped data received from the client was not valid.")
  ,OperationTimedOut("null")
  ,RateLimitExceeded("null")
  ;
  
  /**
   * Holds the description passed to each constant. The last two constants carry the four-letter
   * text "null", not a null reference, so this field is never null.
   */
  private String ivDoc;

  private GeneralErrorCode(String aDoc)
  {
    ivDoc = aDoc;
  }
  
}
