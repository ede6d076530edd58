/*
 * Concrete task choice goal; everything comes from its base class.
 */
package com.belviren.dialog.goal.model;

public class TaskChooseGoal extends TaskChooseGoalBase
{
}
