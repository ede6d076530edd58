/*
 * Layout for the custom wake-up recording screen. After inflation it finds the message text and
 * the done button. It shows fading-in error messages or a recording progress line, and forwards
 * done clicks to a registered listener. The listener is held in a static field, so it is shared by
 * all instances and stays set until it is replaced.
 */
package com.samsung.wakeupsetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviren.midas.R;
import com.belviren.midas.gui.customviews.Button;
import com.belviren.midas.util.log.PreloadAppLogging;

public class CustomWaveLayout extends RelativeLayout implements
		View.OnClickListener {
	private TextView mTopMessage;
	private Context context;
	private Button doneBtn;
	private static OnCustonWakeUpRecordEndListener listener;

	public void setOnOnCustonWakeUpRecordEndListener(
			OnCustonWakeUpRecordEndListener listener) {
		CustomWaveLayout.listener = listener;
	}

	public CustomWaveLayout(Context context, AttributeSet attribute) {
		super(context, attribute);
		this.context = context;
		// Writes a usage log entry each time this layout is constructed, which includes every
		// inflation.
		PreloadAppLogging.insertLog(context, "com.belviren.midas", "WKCS");
	}

	@Override
	public void onFinishInflate() {
		// The message setters below dereference mTopMessage, so they must be called only after
		// inflation, and the layout must contain this id.
		mTopMessage = (TextView) findViewById(R.id.wake_up_count);

		doneBtn = (Button) findViewById(R.id.done_button);
		// The done button is optional; without it no click is ever forwarded.
		if (doneBtn != null) {
			doneBtn.setOnClickListener(this);
		}
	}

	public void setErrorMessage(String string) {
		mTopMessage.setText(string);

		// Starts fully transparent and animates to opaque over 400 ms, so each new message fades
		// in.
		mTopMessage.setAlpha(0.0f);
		mTopMessage.animate().alpha(1.0f).setDuration(400).start();

	}

	public void setErrorMessage(int string) {
		mTopMessage.setText(string);

		mTopMessage.setAlpha(0.0f);
		mTopMessage.animate().alpha(1.0f).setDuration(400).start();

	}

	public void setSuccessCount(int count, boolean isGsaSettings) {
		String message = "";

		if (isGsaSettings) {
			message = getResources().getString(
					R.string.custom_recording_current_status_for_gsa);
		} else {
			message = getResources().getString(
					R.string.settings_custom_wakeup_speaknow);
		}

		// count is zero-based out of four recordings: count 0 shows "(1/4)" and count 3 shows
		// "(4/4)".
		mTopMessage.setText(message + " (" + (count + 1) + "/4)");
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		switch (id) {
		case R.id.done_button:
			if (listener != null) {
				listener.OnCustomWakeUpRecordEndDoneButtonClicked();
			}
			break;
		}
	}

	public interface OnCustonWakeUpRecordEndListener {
		void OnCustomWakeUpRecordEndDoneButtonClicked();
	}
}
