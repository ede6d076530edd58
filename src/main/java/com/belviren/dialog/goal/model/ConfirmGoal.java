/*
 * Concrete confirm goal type, adding no members to its base.
 */
package com.belviren.dialog.goal.model;

@SuppressWarnings("serial")
public class ConfirmGoal extends com.belviren.dialog.goal.model.ConfirmGoalBase {
}
