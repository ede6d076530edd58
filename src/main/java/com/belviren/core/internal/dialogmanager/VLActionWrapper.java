/*
 * Presents a VLAction through a wrapper that forwards each call, including Parcel writing, to the
 * wrapped instance, so parceling the wrapper writes the wrapped action's data. Only
 * getParameterNames changes the result, returning a view that rejects changes.
 */
package com.belviren.core.internal.dialogmanager;

import android.os.Parcel;

import com.belviren.sdk.recognition.VLAction;

import java.util.Collections;
import java.util.Set;

/**
 * Wraps a {@link VLAction}, delegating every call to it and exposing its parameter names read-only.
 *
 */
public class VLActionWrapper implements VLAction
{
  private final VLAction action;

  /**
   * Package-private, so only code in this package can create wrappers; a null action is accepted
   * here and fails on the first forwarded call.
   */
  VLActionWrapper(VLAction action)
  {
    this.action = action;
  }

  @Override
  public int describeContents()
  {
    return action.describeContents();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    action.writeToParcel(dest, flags);
  }

  @Override
  public String getName()
  {
    return action.getName();
  }

  @Override
  public Set<String> getParameterNames()
  {
    // The view still shows later changes to the wrapped action's set, but add or remove calls on
    // it throw UnsupportedOperationException.
    return Collections.unmodifiableSet(action.getParameterNames());
  }

  @Override
  public String getParamValue(String paramName)
  {
    return action.getParamValue(paramName);
  }

  @Override
  public boolean isConditional()
  {
    return action.isConditional();
  }

  @Override
  public String getIfCondition()
  {
    return 	action.getIfCondition();
  }

  @Override
  public String getElseStatement()
  {
    return 	action.getElseStatement();
  }

  @Override
  public Long getConfidence()
  {
    return  action.getConfidence();
  }
}
