/*
 * Concrete cancel goal type, adding no members to its base.
 */
package com.belviren.dialog.goal.model;

@SuppressWarnings("serial")
public class CancelGoal extends com.belviren.dialog.goal.model.CancelGoalBase {
}
