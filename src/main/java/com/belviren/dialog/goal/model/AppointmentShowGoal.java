/*
 * Concrete appointment show goal type, adding no members to its base.
 */
package com.belviren.dialog.goal.model;

@SuppressWarnings("serial")
public class AppointmentShowGoal extends com.belviren.dialog.goal.model.AppointmentShowGoalBase {
}
