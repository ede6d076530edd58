package com.belviren.midas.gui;

import android.view.View;

// Interface implemented by classes which want to be notified when their editing
// is started, finished, or cancelled

public interface OnEditListener 
{
	void onEditStarted(View v);
	void onEditFinished(View v);
	void onEditCanceled(View v);
}
