/*
 * Concrete message query goal; everything comes from its base class.
 */
package com.belviren.dialog.goal.model;

public class MessageQueryGoal extends MessageQueryGoalBase 
{
}
