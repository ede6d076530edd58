/*
 * Concrete contact query goal type, adding no members to its base.
 */
package com.belviren.dialog.goal.model;

@SuppressWarnings("serial")
public class ContactQueryGoal extends com.belviren.dialog.goal.model.ContactQueryGoalBase {
}
