/*
 * Concrete list-position goal; all state and metadata lookup come from its base.
 */
package com.belviren.dialog.goal.model;

public class ListPositionGoal extends ListPositionGoalBase 
{
}
