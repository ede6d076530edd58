package com.belviren.dialog.state.model;

public class HistoryItem extends HistoryItemBase {
	// hooks called by History before serialization and after deserialization
	public void preSerialize() {}
	public void postDeserialize() {}
}
