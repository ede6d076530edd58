package com.belviren.voicepad.model;

import com.belviren.voicepad.tagtoaction.model.Action;

import java.util.Map;

public interface VLActionResult extends VLResult {

  public enum ActionType {CLIENT, SERVER, LOCAL_SERVER};
  
  /**
   * Returns the name of the Action
   * @return Action name
   */
  public String getName();

  /**
   * Returns the {@link ActionType} indicating where the Action should be rendered
   * @return ActionType
   */
  public ActionType getActionType();

  /**
   * Returns the parameters for the action (Map of key -> value)
   * @return Map of Action parameters
   */
  public Map<String, String> getParameters();

  /**
   * Returns an 'if' conditional string 
   * @return If conditional
   */
  public String getIfClause();

  /**
   * Returns an 'else' conditional string
   * @return Else conditional
   */
  public String getElseClause();
  
  /**
   * Returns the original tag to action Action
   * @return Action
   */
  public Action getAction();
}
