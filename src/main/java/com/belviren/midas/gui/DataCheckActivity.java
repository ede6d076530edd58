/*
 * Asks the user to confirm network use before moving on to ConversationActivity, using a
 * Wi-Fi-only or a mobile-data message as the settings choose. Each onResume picks the WLAN or
 * mobile step and calls recreateView. That method sets STEP_CONVERSATION as the next step, builds
 * a fresh builder with a back-key listener, then fills in and shows the matching dialog.
 * Confirming calls recreateView(STEP_NEXT), which starts ConversationActivity with the received
 * intent and then finishes this activity. Cancel, Back and onPause dismiss the dialog, and Cancel
 * and Back also finish the activity; createDialog must run before either dialog method because
 * both fill in the builder field.
 */
package com.belviren.midas.gui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.SystemServicesUtil;
import com.belviren.midas.R;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.ui.VLActivity;

public class DataCheckActivity extends VLActivity  {

	private static final int STEP_BACKGROUND_DATA_CHECK =	0;
	private static final int STEP_MOBILE_DATA_CHECK 	=	1;
	private static final int STEP_WLAN_DATA_CHECK		=	2;
	private static final int STEP_CONVERSATION			=	3;
	
	AlertDialog.Builder builder;
	
	
	private Intent oldIntent = null;
	/**
	 * Static, so one reference is shared by every instance of this activity; dismissDialog sets it
	 * to null, so a later dismissal does nothing.
	 */
	private static AlertDialog mNetworkAlertDlg = null;
	/**
	 * Set by recreateView before a dialog is built and read by the positive button, so confirming
	 * always leads to the conversation step.
	 */
	private int STEP_NEXT = STEP_BACKGROUND_DATA_CHECK;
	
	@Override
    protected void onCreate(Bundle savedInstance) {
    	super.onCreate(savedInstance);
    	ActionBar titleBar = getActionBar();
    	if(titleBar!= null) titleBar.setTitle(getString(R.string.app_name));
    	
        // check density
        mDensity 	= getApplicationContext().getResources().getDisplayMetrics().density;
    			
        // Kept as it is and handed on under the same "intent" key in returnConversationActivity;
        // it is null when the extra is absent.
        oldIntent = (Intent)getIntent().getParcelableExtra("intent");
    }
    
	@Override
    protected void onResume() {
		super.onResume();
		// The layout is set and the dialog rebuilt on each resume; onPause has already dismissed
		// the earlier dialog, so only the new one is showing.
		setContentView(R.layout.main);
		
		if (MidasSettings.isWifiOnly(getApplicationContext())) {
			recreateView(STEP_WLAN_DATA_CHECK);
		}
		else {
			recreateView(STEP_MOBILE_DATA_CHECK);
		}
	}
    
    private void recreateView(int step) {
    	// Any step not listed here, such as the background step, does nothing, and no dialog is
    	// shown.
    	switch (step) {
    	case STEP_MOBILE_DATA_CHECK :
    		STEP_NEXT = STEP_CONVERSATION;
    		createDialog();
    		createMobileDataCheckDialog();
    		break;
    	case STEP_WLAN_DATA_CHECK :
    		STEP_NEXT = STEP_CONVERSATION;
    		createDialog();
    		createWlanDataCheckDialog();
    		break;
    	case STEP_CONVERSATION :
    		returnConversationActivity();
    		
    	}
    }
    
    private void createDialog() {
		builder = new AlertDialog.Builder(this);    
    	// With the TPhone GUI the dialog uses the light device-default theme; otherwise it
    	// inherits the activity's theme.
    	if (MidasSettings.isTPhoneGUI()) {
    		builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light));
    	} else {
    		builder = new AlertDialog.Builder(this);
    	}    	
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					dismissDialog();
					finish();
				}
				// Returning false leaves the key unconsumed, so the dialog's own Back handling
				// still runs after the activity is finished.
				return false;
			}
		});
    }
    
    private void dismissDialog() {
		if (mNetworkAlertDlg != null) {
			// The builder is cleared as well, so a new dialog needs createDialog first.
			builder = null;
			mNetworkAlertDlg.dismiss();
			mNetworkAlertDlg = null;
		}
    }
    
    final SystemServicesUtil ssu = new SystemServicesUtil(this);
    CheckBox dont_ask;
	TextView textView;
	View view;
    private static int leftPadding = 0;
    public static String DIALOG_PROCESSED = "dialogProcessed";
    private float mDensity;
    
	private void createWlanDataCheckDialog() {
		view = View.inflate(this, R.layout.dialog_voice_prompt_confirmation, null);
		 
		textView = (TextView) view.findViewById(R.id.text);
		dont_ask = (CheckBox)view.findViewById(R.id.dont_ask);
		
		textView.setText(getResources().getString(R.string.popup_connect_network_body_wifionly));
		dont_ask.setChecked(false);
		// add 8dp to the checkbox's left padding
		leftPadding = dont_ask.getPaddingLeft() + (int) (8.0f * mDensity + 0.5f);		
		dont_ask.setPadding(leftPadding, dont_ask.getPaddingTop(), dont_ask.getPaddingRight(), dont_ask.getPaddingBottom());
	    // The checkbox is padded and unchecked but kept hidden, so the user never sees it.
	    dont_ask.setVisibility(View.GONE);
		
		builder.setTitle(getResources().getString(R.string.popup_connect_network_title));    
		builder.setNegativeButton(getResources().getString(R.string.voice_prompt_confirmation_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
		
		builder.setPositiveButton(getResources().getString(R.string.voice_prompt_confirmation_ok), new DialogInterface.OnClickListener() {
			@Override
            public void onClick(DialogInterface dialog, int which) {
                ConversationActivity ca = new ConversationActivity();
                // A location update is requested through a new ConversationActivity object only
                // when location is enabled, before moving to the next step.
                boolean locationEnabled = Settings.isLocationEnabled();
				if (locationEnabled) {
                    ca.requestLocationUpdate();
                }
				recreateView(STEP_NEXT);
            }
        });

		builder.setView(view);
 	    mNetworkAlertDlg = builder.create();
        // The dialog is not shown once the activity is finishing, so no window is opened for a
        // closing activity.
        if (!isFinishing()) {
        	mNetworkAlertDlg.show();
        }
	}
	
	/**
	 * Same as the WLAN dialog except for the body text, and the checkbox is unchecked after
	 * padding rather than before.
	 */
	private void createMobileDataCheckDialog() {
		view = View.inflate(this, R.layout.dialog_voice_prompt_confirmation, null);
		 
		textView = (TextView) view.findViewById(R.id.text);
		dont_ask = (CheckBox)view.findViewById(R.id.dont_ask);
		
		textView.setText(getResources().getString(R.string.popup_connect_network_body));
		
		// add 8dp to the checkbox's left padding
		leftPadding = dont_ask.getPaddingLeft() + (int) (8.0f * mDensity + 0.5f);		
		dont_ask.setPadding(leftPadding, dont_ask.getPaddingTop(), dont_ask.getPaddingRight(), dont_ask.getPaddingBottom());
		dont_ask.setChecked(false);
	    dont_ask.setVisibility(View.GONE);
		
		builder.setTitle(getResources().getString(R.string.popup_connect_network_title));
		builder.setNegativeButton(getResources().getString(R.string.voice_prompt_confirmation_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
		
		builder.setPositiveButton(getResources().getString(R.string.voice_prompt_confirmation_ok), new DialogInterface.OnClickListener() {
			@Override
            public void onClick(DialogInterface dialog, int which) {
                ConversationActivity ca = new ConversationActivity();
                boolean locationEnabled = Settings.isLocationEnabled();
				if (locationEnabled) {
                    ca.requestLocationUpdate();
                }
				recreateView(STEP_NEXT);
            }
        });

		builder.setView(view);
		mNetworkAlertDlg = builder.create();
        if (!isFinishing()) {
        	mNetworkAlertDlg.show();
        }
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is dismissed on every pause; onResume builds and shows a new one.
		dismissDialog();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			dismissDialog();
			// Back dismisses and finishes, yet the key is still passed to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);	
	}
	
	
	private void returnConversationActivity() {
		Intent intent = new Intent (this, ConversationActivity.class);
        intent.putExtra("intent", oldIntent);	
        // The receiver gets DIALOG_PROCESSED set to true along with the received intent.
        intent.putExtra(DataCheckActivity.DIALOG_PROCESSED, true);
        // The dialog is dismissed before the next activity starts and this one finishes.
        dismissDialog();
		startActivity(intent);
		finish();
	}

}
