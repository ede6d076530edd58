/*
 * Launches an app named in a recognized voice action, holding the launch back while a Samsung
 * cover reports closed. executeAction reads the spoken name and type from the action. If the cover
 * is open, it calls openApp at once. If the cover is closed, it speaks a prompt, registers a
 * cover-state listener and posts a 10-second timeout, and whichever comes first, cover opening or
 * timeout, unregisters the listener. openApp resolves the name through the application match
 * manager and starts an activity; when it reports not handled, control falls to the parent
 * handler. waitingForCoverOpened and bConsumed are shared between the immediate path, the listener
 * and the timeout handler.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.belviren.core.api.applications.IApplicationMatch;
import com.belviren.core.api.applications.IApplicationMatchManager;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.dialogmanager.DialogFieldID;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.R;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.SamsungShowOpenAppWidgetHandler;
import com.belviren.sdk.recognition.VLAction;

import java.util.Set;

public class SamsungLaunchAppHandler extends SamsungShowOpenAppWidgetHandler {

	private static final String TAG = SamsungLaunchAppHandler.class.getSimpleName();
	
	/**
	 * Message code for the timeout posted while the cover is closed; only mHandler consumes it.
	 */
	private static final int MSG_WAITING_FOR_COVER_OPENED	= 0;
	private static final String CAMERA_PACKAGE				= "com.sec.android.app.camera";
	
	/**
	 * True from posting the timeout until the cover opens or the timeout fires; the listener
	 * launches only while it is set.
	 */
	private boolean waitingForCoverOpened					= false;
	private boolean bConsumed								= false;
	
	private String appName									= "";
	private String type										= "";
	private Context context      							= ApplicationAdapter.getInstance().getApplicationContext();

	private KeyguardManager 	keyguardManager;
	private ScoverManager 		mCoverManager;
	private ScoverManager.StateListener mCoverStateListener;
	
	//handler for the timeout while waiting for the cover to be opened
	final Handler 	mHandler 				= new Handler() {
		@Override
		public void handleMessage(Message msg)  {
			switch(msg.what)  {
				case MSG_WAITING_FOR_COVER_OPENED: 
					Log.d(TAG, "mHandler is called, But Time is out");
					// After clearing, a later cover-open event only logs, so no launch happens
					// once the 10 seconds have passed.
					waitingForCoverOpened = false;
					mCoverManager.unregisterListener(mCoverStateListener);
					break;
			}
		}
	};
	
	/**
	 * Handle the LaunchApp action.
	 *
	 * @param action the VLAction containing the action to execute
	 * @param actionHandlerListener listener for callbacks
	 */
	@Override
	public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
		
		// A fresh manager and listener are built on every call; the listener captures this call's
		// action and callback for a deferred fallback.
		mCoverManager    = new ScoverManager(ApplicationAdapter.getInstance().getApplicationContext());
		ScoverState mScoverState = mCoverManager.getCoverState();
		
		keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		mCoverStateListener = new ScoverManager.StateListener() {
			@Override
			public void onCoverStateChanged(ScoverState state) {
				if(state.getSwitchState()) {
					if (waitingForCoverOpened) {
						Log.d(TAG, "mCoverStateListener cover Opened");
						// Removing the pending timeout first keeps mHandler from acting on a
						// request that has already been served.
						mHandler.removeMessages(MSG_WAITING_FOR_COVER_OPENED);
						mCoverManager.unregisterListener(mCoverStateListener);
						Log.d(TAG, "Cover is opened. waitingCoverOpened is true. So call openApp");
						bConsumed = openApp(appName, type);
						waitingForCoverOpened = false;
						if (!bConsumed) {
							// executeAction has already returned false by now, so a failed
							// deferred launch reaches the parent handler from here instead.
							SamsungLaunchAppHandler.super.executeAction(action, actionHandlerListener);
						}
					} else {
						Log.d(TAG, "Cover opened, waitingForCoverOpened is false");
					}
				} else {
					Log.d(TAG, "mCoverStateListener cover Closed");
				}
			}
		};
		
		bConsumed = false;
		Set <String> parameterNames = action.getParameterNames();
		appName = "";
		type 	= "";

		// Only "Type" and "SpokenForm" are read; an absent one leaves its field empty, and openApp
		// then runs with an empty name.
		for (String name: parameterNames) {
			if (name.equals("Type")) {
				type = action.getParamValue(name);
				Log.d(TAG, "Type is " + action.getParamValue(name));
			} else if (name.equals("SpokenForm")) {
				appName = action.getParamValue(name);
				Log.d(TAG, "appName is " + appName);
			}
		}
		
		// A null state is treated like an open cover and launches immediately; a false switch
		// state means closed, as in the listener.
		if ( mScoverState != null && mScoverState.getSwitchState() != true ) {
			Log.d(TAG, "SamsungLaunchAppHandler ExcuteAction. CoverClosed");
			DialogFlow.getInstance().tts(ApplicationAdapter.getInstance().getApplicationContext().getResources().getString(R.string.sview_cover_alwaysmicon));
			mCoverManager.registerListener(mCoverStateListener);
			// Clearing any earlier timeout before posting keeps exactly one 10000 ms window per
			// request.
			mHandler.removeMessages(MSG_WAITING_FOR_COVER_OPENED);
			mHandler.sendEmptyMessageDelayed(MSG_WAITING_FOR_COVER_OPENED, 10000);//10초안에 COVER가 열려야 함
			waitingForCoverOpened = true;
		} else {
			Log.d(TAG, "Cover is opened. Call openApp.");
			bConsumed = openApp(appName, type);
		}
		
		// False is returned both after a launch and while waiting; the parent runs here only when
		// an immediate launch failed.
		if(!bConsumed && !waitingForCoverOpened){
			//not launched here, fall back to the parent handler
			return super.executeAction(action, actionHandlerListener);
		}
		return false;
	}
	
	/***
	 * Ask the user for the name of the app to launch
	 */
	private void promptForAppName(){
		String spokenText = context.getString(R.string.core_car_tts_LAUNCHAPP_PROMPT_DEMAND);
		unified().showSystemTurn(spokenText, DialogFieldID.buildFromString("vp_car_main_launchappname"));
	}
	
	/*** 
	 * Process openApp action 
	 * Launch the app by the APPLICATION_MATCH_MANAGER
	 ***/
	private boolean openApp(String appName, String type){

		// Stays true for a single match or a labelled multi-match; cleared when no intent is
		// found, the set is empty or null.
		boolean handled = true;
		Log.d(TAG, "appName : "+ appName);
		IApplicationMatchManager amm = BelvirenAndroidCore.getApplicationMatchManager();
		Set<IApplicationMatch> appMatches = amm.getApplicationMatches(appName, appName);
		
		if( appMatches != null ) {
			// found exactly ONE app by calling name
			if (appMatches.size() == 1) {
				IApplicationMatch targetApp = appMatches.iterator().next();
				Log.d(TAG, "size() == 1, getLaunchIntent() : " + targetApp.getLaunchIntent());
				// open Camera using secure lock
				if(targetApp.getPackageName().equalsIgnoreCase(CAMERA_PACKAGE)){
					Intent intent = targetApp.getLaunchIntent();
					if (keyguardManager != null){
						if(keyguardManager.isKeyguardSecure() && keyguardManager.isKeyguardLocked()){
							intent.putExtra("isSecure", true);
						}
					}
					context.startActivity(intent);
				}else {
					// A match with this app name and package is redirected to a fixed memo
					// activity, started with FLAG_ACTIVITY_NEW_TASK.
					if(targetApp.getAppName().equalsIgnoreCase("Memo")
							&& targetApp.getPackageName().equalsIgnoreCase("com.nttdocomo.android.schedulememo")){
						Intent intent = new Intent();
						intent.setClassName("com.samsung.android.app.memo", "com.samsung.android.app.memo.Main");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else{
						context.startActivity(targetApp.getLaunchIntent());
					}	
				}
				
			} else if( appMatches.size() > 1 ){
				Log.d(TAG, "size() > 1" );
				
				Intent intent = null;
				// The label must equal the spoken name exactly, case included. A hit from a
				// package containing "nttdocomo" is kept but scanning continues, so with "Memo"
				// from such a package and then "Memo" from another package, the second wins.
				for(IApplicationMatch appMatch : appMatches) {
					if(appMatch.getAppNameLabel().equals(appName)) {
						Log.d(TAG, "appMatch.getAppNameLabel() : " + appMatch.getAppNameLabel() + ", appName : " + appName);
						intent = appMatch.getLaunchIntent();
						if(!checkDocomoApp(appMatch.getPackageName())) {
							break;
						}
					}
				}
				if(intent != null) {
					Log.d(TAG, "size() > 1, getLaunchIntent() : " + intent );
					context.startActivity(intent);
				} else {
					handled = false;
				}

			} else {
				//appMatch.size() == 0 
				Log.d(TAG, ""+appMatches);
	
				//tts to talk back the error msg
				final String spokenText = context.getString(R.string.core_car_tts_NO_APPMATCH_DEMAND);
				// An empty match set speaks the no-match prompt and returns false, so the caller
				// may still fall back to the parent handler.
				unified().showSystemTurn(spokenText);
				handled = false;
			}
		}else{
			//appMatches is NULLs
			handled = false;
		}
		
		return handled;
	}
	
	/**
	 * Plain substring test on the package name, with case sensitivity.
	 */
	private boolean checkDocomoApp(String packageName) {
		if(packageName.contains("nttdocomo")) {
			return true;
		}
		return false;
	}
}
