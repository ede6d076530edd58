/*
 * Concrete field id goal type, adding no members to its base.
 */
package com.belviren.dialog.goal.model;

@SuppressWarnings("serial")
public class FieldIdGoal extends com.belviren.dialog.goal.model.FieldIdGoalBase {
}
