/*
 * Concrete respond goal; all state and behaviour come from its base.
 */
package com.belviren.dialog.goal.model;

public class RespondGoal extends RespondGoalBase 
{
}
