/*
 * Concrete listen goal; all state and behaviour come from its base class.
 */
package com.belviren.dialog.goal.model;

public class ListenGoal extends ListenGoalBase 
{
}
