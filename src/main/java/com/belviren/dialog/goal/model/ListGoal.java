/*
 * Concrete list goal type, adding no members to its base.
 */
package com.belviren.dialog.goal.model;

@SuppressWarnings("serial")
public class ListGoal extends com.belviren.dialog.goal.model.ListGoalBase {
}
