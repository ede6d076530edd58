/*
 * Concrete alarm choose goal type, adding no members to its base.
 */
package com.belviren.dialog.goal.model;

@SuppressWarnings("serial")
public class AlarmChooseGoal extends com.belviren.dialog.goal.model.AlarmChooseGoalBase {
}
