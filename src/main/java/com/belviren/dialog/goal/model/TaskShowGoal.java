/*
 * Concrete task-list goal; state comes from TaskShowGoalBase.
 */
package com.belviren.dialog.goal.model;

public class TaskShowGoal extends TaskShowGoalBase 
{
}
