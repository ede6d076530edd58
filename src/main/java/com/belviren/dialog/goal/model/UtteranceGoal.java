/*
 * Concrete utterance goal; all state comes from UtteranceGoalBase.
 */
package com.belviren.dialog.goal.model;

public class UtteranceGoal extends UtteranceGoalBase 
{
}
