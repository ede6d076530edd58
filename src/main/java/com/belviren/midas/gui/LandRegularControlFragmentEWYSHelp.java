/*
 * Landscape control panel for a help mode. It inflates its own layout and binds the listening,
 * thinking and idle recognition views. Taps on the idle button or on the whole panel show a toast
 * saying the action is invalid. It records in currentTablet whether the device is a tablet of
 * either resolution, then marks the activity as created and shows the normal panel.
 */
package com.belviren.midas.gui;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belviren.midas.R;
import com.belviren.midas.gui.customviews.MicViewKK;
import com.belviren.midas.settings.MidasSettings;

public class LandRegularControlFragmentEWYSHelp extends RegularControlFragmentBaseEWYSHelp implements View.OnClickListener {

	public static String LOG_TAG = "LandRegularControlFragmentEWYSHelp";
	/**
	 * Debug switch; when true, onActivityCreated logs under LOG_TAG.
	 */
	public boolean DBGSC = false;
	 /**
	  * Stays OTHERS unless onActivityCreated finds a tablet device type.
	  */
	 private TabletType currentTablet = TabletType.OTHERS;

	private static enum TabletType{
    	SANTOS_10,
    	OTHERS,
    }
	 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.land_control_view_ewys_help, container, false);
    }

    /**
     * Shared by the idle button and the full container, so both show the same long toast.
     */
    View.OnClickListener invalidToastListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(getActivity(), R.string.help_invalid_action, Toast.LENGTH_LONG).show();
		}
	};
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	if ( DBGSC ) Log.d(LOG_TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        
        // Either tablet resolution maps to SANTOS_10; every other device type keeps OTHERS.
        if(MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_HIGH_RESOLUTION ||
        		MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_LOW_RESOLUTION){
        	currentTablet = TabletType.SANTOS_10;
        }
        
        // One view set is used whatever the GUI mode; if an id is missing from
        // land_control_view_ewys_help, the setOnClickListener calls below throw
        // NullPointerException.
        fullContainer = (RelativeLayout) getView().findViewById(R.id.control_full_container_land);
        
            reco_listeningBtn = (MicViewKK) getView().findViewById(R.id.btn_listening_kitkat_land);
            reco_thinkingBtn = (ImageView) getView().findViewById(R.id.btn_thinking_land);
            reco_idleBtn = (ImageView) getView().findViewById(R.id.btn_idle_land);
        
        //EWYS
        reco_idleBtn.setOnClickListener(invalidToastListener); 
        fullContainer.setOnClickListener(invalidToastListener);
        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 
    			&& MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_HIGH_RESOLUTION ||
    			android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 
    			|| MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_LOW_RESOLUTION){
    	}
        
        // Set after the click listeners are attached, just before the normal panel is shown.
        setmActivityCreated(true);
        setNormalPanel();
    }

	@Override
	int getThninkingMicAnimationList() {
		return 0;
	}

	@Override
	int getThninkingBtnOver() {
		return 0;
	}
}
