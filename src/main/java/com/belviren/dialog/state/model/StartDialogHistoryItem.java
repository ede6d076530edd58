/*
 * Concrete, empty subclass that takes all state and behavior from StartDialogHistoryItemBase.
 */
package com.belviren.dialog.state.model;

@SuppressWarnings("serial")
public class StartDialogHistoryItem extends StartDialogHistoryItemBase {

}
