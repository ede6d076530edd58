/*
 * Concrete query goal; TaskQueryGoalBase extends this class for task queries.
 */
package com.belviren.dialog.goal.model;

public class QueryGoal extends QueryGoalBase
{
}
