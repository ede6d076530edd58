/*
 * Concrete prompt goal; all state and behaviour come from its base.
 */
package com.belviren.dialog.goal.model;

public class PromptGoal extends PromptGoalBase 
{
}
