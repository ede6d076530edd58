/*
 * Concrete natural-language output goal; all state comes from NlgGoalBase.
 */
package com.belviren.dialog.goal.model;

public class NlgGoal extends NlgGoalBase
{
}
