/*
 * Concrete dialog cancel goal type, adding no members to its base.
 */
package com.belviren.dialog.goal.model;

@SuppressWarnings("serial")
public class DialogCancelGoal extends com.belviren.dialog.goal.model.DialogCancelGoalBase {
}
