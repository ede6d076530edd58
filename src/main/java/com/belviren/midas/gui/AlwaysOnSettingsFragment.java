/*
 * Shows the setup screen where the user chooses whether always-on wake-up listening is used, and
 * saves that choice when the next button is pressed. onAttach opens the "always_on_settings"
 * preferences and picks the listener, and onCreateView inflates the layout and lets init bind the
 * views and handlers. onActivityCreated then sets the starting text and button states. The radio
 * group enables or disables the next button. A click on next marks the intro flow complete, stores
 * the choice and calls the listener, so onAttach must have run first. The underlined link starts
 * wake-up command setup, and onActivityResult records a successful recording.
 */
package com.belviren.midas.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.svoicetutorial.fork.FirstTimeAccessScreen;
import com.samsung.wakeupsetting.CustomCommandRecordingActivity;
import com.samsung.wakeupsetting.VoiceWakeupSettings;
import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.ClientConfiguration;
import com.belviren.midas.R;
import com.belviren.midas.iux.IUXManager;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.uifocus.UiFocusActivity;
import com.belviren.midas.uifocus.UiFocusUtil;
import com.belviren.midas.util.Typefaces;

/**
 * This fragment asks the user whether he/she wants to enable the 
 * always-on wake-up feature of S Voice.
 * It works together with its container activity.
 *
 */

public class AlwaysOnSettingsFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Host callback told once the choice has been saved; it is set in onAttach.
	 */
	private AlwaysOnSettingListener alwaysOnSettingListener = null;
	private LinearLayout alwaysOnSettingsLayout = null;
	private LinearLayout nextBtn = null;
	private ImageView nextBtnImg = null;
	private LinearLayout previousBtn = null;
	private TextView alwaysOnContent = null;
	private TextView mContent = null;
	private TextView BubbleText  = null;
	private TextView mUrl  = null;
	private RadioGroup radioGroup;
	RelativeLayout root_container;
	public final static String LANGUAGE_CHANGED = "com.belviren.LANGUAGE_CHANGED";
	public final static String ALWAYS_ON_SETTINGS = "always_on_settings";
	public final static String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
	/**
	 * Preference key that is written as 1 once the user has pressed next.
	 */
	public final static String IS_DONE = "is_done";
	SharedPreferences sharedpreferences;
	SharedPreferences prefForWishesEventAlert;
	
	public AlwaysOnSettingsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		root_container = (RelativeLayout) inflater
				.inflate(R.layout.always_on_screen, container, false);
		init();
		return root_container;

	}
	/**
	 * Runs for either choice, not only acceptance. wake_up_time gets the "always including off"
	 * string only when the accept button is checked, and the "only in S Voice" string otherwise,
	 * including when nothing is checked. commit writes synchronously, so is_done is stored before
	 * the listener runs.
	 */
	private void afterAlwaysOnAccepted() {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putInt(IS_DONE, 1);
		editor.commit();
		if(radioGroup.getCheckedRadioButtonId() ==  R.id.always_accept_radio_btn)
			Settings.setString("wake_up_time", getString(R.string.always_including_off));
		else
			Settings.setString("wake_up_time", getString(R.string.only_is_s_voice));
			
		alwaysOnSettingListener.AlwaysOnSetting();
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The preferences opened here are used later by afterAlwaysOnAccepted, which fails with a
		// NullPointerException if this has not run.
		sharedpreferences = activity.getSharedPreferences(ALWAYS_ON_SETTINGS, Context.MODE_PRIVATE);
		if (activity instanceof FirstTimeAccessScreen) {
			alwaysOnSettingListener = (AlwaysOnSettingListener) activity;
		}else{
			alwaysOnSettingListener = (AlwaysOnSettingListener) new FirstTimeAccessScreen();
		}		
	}
		
	/**
	 * Implemented by the hosting screen so it can move on once the always-on choice is stored.
	 */
	public static interface AlwaysOnSettingListener {

		void AlwaysOnSetting(); // This is the method which has to implemented by the implementing class
	}
			
	@Override
	public void onStop() {
		super.onStop();
	
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showAlwaysOnScreen();
		
	}

	/**
	 * set up data for always on screen.
	 */
	private void showAlwaysOnScreen() {	
		displayAlwaysOnScreen();
	}
	
	private void displayAlwaysOnScreen()
	{
		Typeface secRobotoLight = Typefaces.getTypeface("system/fonts/SECRobotoLight-Regular.ttf") ;
		
		if (alwaysOnSettingsLayout != null) {
			alwaysOnSettingsLayout.setVisibility(View.VISIBLE);
		}
		
		if (alwaysOnContent != null) {
			if(!MidasSettings.hasCarModeApp())			
				alwaysOnContent.setText(Html.fromHtml(getResources().getString(R.string.tos_dialog_view_terms_samsung_without_carmode)));
			else
				alwaysOnContent.setText(Html.fromHtml(getResources().getString(R.string.tos_dialog_view_terms_samsung)));
            if (alwaysOnContent.getTypeface() == Typeface.DEFAULT)
                alwaysOnContent.setTypeface(secRobotoLight);
		}		

		if (mContent != null) {
			if(!MidasSettings.hasCarModeApp())
				mContent.setText(Html.fromHtml(getResources().getString(R.string.tos_dialog_view_terms_old_without_carmode)));
			else
				mContent.setText(Html.fromHtml(getResources().getString(R.string.tos_dialog_view_terms_old)));
			mContent.setMovementMethod(CustomLinkMovementMethod.getInstance());
			if (mContent.getTypeface() == Typeface.DEFAULT)
				mContent.setTypeface(secRobotoLight);
		}		

		if (nextBtnImg != null) {
			nextBtnImg.setEnabled(false);			
		}		

		// The next button starts enabled only on LSI chipsets, where init has already checked the
		// decline option. Otherwise the user must pick an option before the button becomes usable.
		if (nextBtn != null) {
			if(MidasSettings.hasLSIChipset())
				nextBtn.setEnabled(true);		
			else
				nextBtn.setEnabled(false);		
		}		

		if (previousBtn != null) {
			previousBtn.setEnabled(false);			
		}
		
	}
	@Override
	public void onStart(){
		super.onStart();
		// Called on each start, with an intent that targets UiFocusActivity.
		UiFocusUtil.onForegrounded(getActivity(), ClientConfiguration.supportsSVoiceAssociatedServiceOnly(), 
				new Intent(getActivity().getBaseContext(), UiFocusActivity.class));
		
	}

	private void init() {
		alwaysOnSettingsLayout = (LinearLayout) root_container
				.findViewById(R.id.samsung_always_on_layout);  
		
		mUrl = (TextView) root_container.findViewById(R.id.always_content_url);
        // The underline span covers the whole link text, from 0 to its length.
        SpannableString content = new SpannableString(getResources().getString(R.string.always_listening_link));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		mUrl.setText(content);
		mUrl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While a Bluetooth headset or device is connected, wake-up setup is refused and
				// only a short toast is shown.
				if(BluetoothManager.isHeadsetConnected() || BluetoothManager.isOnlyBDeviceConnected()){
					Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.unalbe_to_set_wakeup_using_bt_toast), Toast.LENGTH_SHORT).show();
				}else{
					SharedPreferences prefForWakeup=getActivity().getSharedPreferences("WakeupCommandPreference1", Context.MODE_PRIVATE);
					// The "isRecorded" flag picks the route. If a command was already recorded,
					// wake-up settings open in welcome mode. If not, the recording activity starts
					// for a result with request code 1, and onActivityResult then sets the flag.
					if(prefForWakeup.getBoolean("isRecorded", false)){
						Intent intent=new Intent(getActivity(),VoiceWakeupSettings.class);
 						intent.putExtra("WelCome",true);
 						startActivity(intent);
					}else{
						Intent intent=new Intent(getActivity().getApplicationContext(),CustomCommandRecordingActivity.class);
						intent.putExtra("trainType",0);
						intent.putExtra("fromAlwaysOnSettings",true);
						intent.putExtra("svoice",true);						 
				        startActivityForResult(intent,1);

					}
				}
				
			}
		});
		
		radioGroup  = (RadioGroup)root_container.findViewById(R.id.radio_group);
		BubbleText  = (TextView)root_container.findViewById(R.id.hi_galaxy_send_a_message);
		
		if(MidasSettings.isKDDIPhone())
			BubbleText.setText(getResources().getString(R.string.always_listening_bubble_for_japanese));

		previousBtn = (LinearLayout)root_container.findViewById(R.id.prev_btn);
		nextBtnImg = (ImageView)root_container.findViewById(R.id.next_btn_img);
		
		nextBtn = (LinearLayout)root_container.findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);

		// Preselecting decline on LSI chipsets matches the next button being enabled there at
		// startup.
		if( MidasSettings.hasLSIChipset() )
			radioGroup.check(R.id.always_decline_radio_btn);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()	{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Accept shows the setup link and enables next, unless the sound detector is on.
				// In that case a toast explains why and next is disabled while accept stays
				// checked. Decline hides the link and enables next. Any other id, such as -1 for a
				// cleared group, disables next.
				if(checkedId == R.id.always_accept_radio_btn){
					// always-on can't be accepted while the sound detector is on
					if(MidasSettings.isSoundDetectorSettingOn()){
						Toast.makeText(getActivity().getApplicationContext(), R.string.toast_while_running_sound_detector_for_svoice, Toast.LENGTH_LONG).show();
						screenWhenDisagree();
					}else{
						mUrl.setVisibility(View.VISIBLE);					
						screenWhenConfirmed();
					}
				}else if(checkedId == R.id.always_decline_radio_btn){
					mUrl.setVisibility(View.GONE);
					screenWhenConfirmed();
				}else
					screenWhenDisagree();
			}
	    });
		
        radioGroup.findViewById(R.id.always_accept_radio_btn).setOnClickListener(
        	    new View.OnClickListener() {
        	        @Override
        	        public void onClick(View v) {
        	         }
        	    });
        radioGroup.findViewById(R.id.always_decline_radio_btn).setOnClickListener(
    	    new View.OnClickListener() {
    	        @Override
    	        public void onClick(View v) {
    	         }
    	    });

        
						
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// -1 is Activity.RESULT_OK. requestCode is not checked, so any successful result from an
		// activity this fragment started marks the wake-up command as recorded.
		if(resultCode==-1){
			SharedPreferences prefForWakeup1=getActivity().getSharedPreferences("WakeupCommandPreference1", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor=prefForWakeup1.edit();
			prefEditor.putBoolean("isRecorded", true);
			prefEditor.commit();		
		}	
	}

	/**
	 * Enables next, so the current radio choice can be saved.
	 */
	private void screenWhenConfirmed() {
		nextBtn.setEnabled(true);
	}

	private void screenWhenDisagree() {
		nextBtn.setEnabled(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Only nextBtn is given this fragment as its click listener, so every call here is a next
	 * press. The intro flow is marked complete before the choice is saved.
	 */
	@Override
	public void onClick(View v) {
		
		IUXManager.setIUXComplete(true);
		afterAlwaysOnAccepted();
		
	}
	
}
