/*
 * Concrete contact name choose goal, adding no members to its base.
 */
package com.belviren.dialog.goal.model;

@SuppressWarnings("serial")
public class ContactNameChooseGoal extends com.belviren.dialog.goal.model.ContactNameChooseGoalBase {
}
