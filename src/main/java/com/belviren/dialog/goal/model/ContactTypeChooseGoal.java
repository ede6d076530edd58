/*
 * Concrete contact type choose goal, adding no members to its base.
 */
package com.belviren.dialog.goal.model;

@SuppressWarnings("serial")
public class ContactTypeChooseGoal extends com.belviren.dialog.goal.model.ContactTypeChooseGoalBase {
}
