/*
 * Concrete passthrough goal; all state comes from its base class.
 */
package com.belviren.dialog.goal.model;

public class PassthroughGoal extends PassthroughGoalBase 
{
}
