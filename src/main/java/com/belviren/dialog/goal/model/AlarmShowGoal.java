/*
 * Concrete alarm show goal type, adding no members to its base.
 */
package com.belviren.dialog.goal.model;

@SuppressWarnings("serial")
public class AlarmShowGoal extends com.belviren.dialog.goal.model.AlarmShowGoalBase {
}
