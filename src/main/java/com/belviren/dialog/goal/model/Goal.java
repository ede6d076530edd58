/*
 * Concrete goal type that base metadata lookups name; adds no members.
 */
package com.belviren.dialog.goal.model;

@SuppressWarnings("serial")
public class Goal extends com.belviren.dialog.goal.model.GoalBase {
}
