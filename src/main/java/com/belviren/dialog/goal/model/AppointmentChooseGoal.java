/*
 * Concrete appointment choose goal type, adding no members to its base.
 */
package com.belviren.dialog.goal.model;

@SuppressWarnings("serial")
public class AppointmentChooseGoal extends com.belviren.dialog.goal.model.AppointmentChooseGoalBase {
}
