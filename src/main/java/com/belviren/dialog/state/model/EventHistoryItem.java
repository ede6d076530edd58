/*
 * Concrete event entry; all state and metadata come from EventHistoryItemBase.
 */
package com.belviren.dialog.state.model;

public class EventHistoryItem extends EventHistoryItemBase {

}
