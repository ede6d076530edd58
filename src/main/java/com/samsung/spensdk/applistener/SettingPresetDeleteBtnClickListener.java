package com.samsung.spensdk.applistener;

/**
 * Listener called when the delete button of a preset is clicked.
 */
public interface SettingPresetDeleteBtnClickListener {
	/**
	 * Called when the delete button of a preset is clicked.
	 * @param second preset index.
	 */
	public void onClick(int second);
}
