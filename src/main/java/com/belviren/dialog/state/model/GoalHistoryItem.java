/*
 * Concrete goal entry; all state and metadata come from GoalHistoryItemBase.
 */
package com.belviren.dialog.state.model;

public class GoalHistoryItem extends GoalHistoryItemBase {

}
