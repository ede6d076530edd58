/*
 * Concrete task goal; all state comes from TaskGoalBase unchanged.
 */
package com.belviren.dialog.goal.model;

public class TaskGoal extends TaskGoalBase 
{
}
