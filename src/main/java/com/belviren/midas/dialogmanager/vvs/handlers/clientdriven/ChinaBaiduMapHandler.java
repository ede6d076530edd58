/*
 * Turns a navigation or map action into a view intent for the map app named by the package
 * constants, speaks a matching prompt and queues the intent for execution. executeAction picks one
 * of three cases from the Navtype, Query and CurrentLocation parameters, and each case fills a
 * format template through a static helper. Every helper ends in getIntent, which sets the URI and
 * picks which package receives it; the static helpers can also be called from other code to build
 * the same intents.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import android.content.Intent;
import android.net.Uri;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.ExecuteIntentAction;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.location.LocationUtils;
import com.belviren.core.internal.userlogging.UserLoggingEngine;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.internal.util.PackageUtil;
import com.belviren.sdk.recognition.VLAction;

public class ChinaBaiduMapHandler extends VVSActionHandler {
    // Baidu Map: Navigation/Marker action
    public static final String PACKAGE = "com.baidu.BaiduMap";
    public static final String PACKAGE_H_DEVICES = "com.baidu.BaiduMap.samsung";
    public static final String PACKAGE_TABLETS = "com.baidu.BaiduMap.pad";
    /**
     * The navigate template takes origin latitude and longitude, then destination; the marker
     * template takes latitude, longitude, title and content, in that order.
     */
    private static final String NAVIGATE_URI = "bdapp://map/direction?origin=%s,%s&destination=%s&mode=driving";
    private static final String SHOWMAP_URI = "bdapp://map/place/search?query=%s";
    private static final String SHOW_MARKER_URI = "bdapp://map/marker?location=%s,%s&title=%s&content=%s";

    private static final String PARAM_NAVTYPE = "Navtype";
    private static final String NAVIGATION_TYPE = "NAVIGATE";

    private static final String PARAM_QUERY = "Query";
    
    @Override
    public boolean executeAction(VLAction action,
            VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
    	
        String navType = VLActionUtil.getParamString(action, PARAM_NAVTYPE, false);
        String query = VLActionUtil.getParamString(action, PARAM_QUERY, false);
        
        String textToShow = "";
        Intent map = null;
      
        // Navigation needs both the NAVIGATE type, matched without regard to case, and a non-blank
        // query; otherwise the current-location flag takes precedence over a plain query search.
        if (navType.equalsIgnoreCase(NAVIGATION_TYPE) && !StringUtils.isNullOrWhiteSpace(query)) {
            textToShow = getString(ResourceIdProvider.string.core_car_tts_NAVIGATE_TO, query);
            map = getNaviagateIntent(query);
        } else if (VLActionUtil.getParamBool(action, "CurrentLocation", false, false)) {                
        	textToShow = getString(ResourceIdProvider.string.core_current_location);
            // Current location is shown as a marker at the user's own coordinates, titled with the
            // spoken text and with empty content.
            map = getCurrentMapIntent(textToShow, "");
        } else if (!StringUtils.isNullOrWhiteSpace(query)) {
            textToShow = getString(ResourceIdProvider.string.core_car_tts_MAP_OF, query);
            map = getMapIntent(query);
        }

        UserLoggingEngine.getInstance().landingPageViewed("navigate");
        // When no case matched, textToShow stays empty, so nothing is shown or spoken.
        if (!StringUtils.isNullOrWhiteSpace(textToShow)) {
            listener.showBelvirenTextAndTTS(textToShow, textToShow);
        }
        getAction(DMActionType.EXECUTE_INTENT, ExecuteIntentAction.class)
            .intent(map).queue();

        return false;
    }

    public static Intent getNaviagateIntent(String lat, String lon) {
        // Joins the coordinates into one destination, e.g. lat 39.9 and lon 116.4 become
        // destination=39.9,116.4 with the user's position as origin.
        return getNaviagateIntent(lat + "," + lon);
    }

    /**
     * Builds an intent that starts driving navigation from the user's current
     * location to the given destination.
     * 
     * @param toAddress destination
     * @return the navigation intent
     */
    public static Intent getNaviagateIntent(String toAddress) {
        String uri = String.format(NAVIGATE_URI, LocationUtils.getUserLat(),
                LocationUtils.getUserLong(), toAddress);
        return getIntent(uri);
    }

    public static Intent getMapIntent(String map) {
        String uri = String.format(SHOWMAP_URI, map);
        return getIntent(uri);
    }

    public static Intent getCurrentMapIntent(String map, String content) {
        String uri = String.format(SHOW_MARKER_URI, LocationUtils.getUserLat(),
                LocationUtils.getUserLong(), map, content);
        return getIntent(uri);
    }

    public static Intent getMarkerMapIntent(String lat, String lon, String map,
            String content) {
        // Unlike getCurrentMapIntent, the marker position comes from the caller rather than from
        // the user's location.
        String uri = String.format(SHOW_MARKER_URI, lat, lon, map, content);
        return getIntent(uri);
    }

    private static Intent getIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Package choice order is the device-specific build first, then the tablet build, and
        // otherwise the standard package, which is set without checking that it is installed.
        if (PackageUtil.isAppInstalled(PACKAGE_H_DEVICES, 0)) {
            intent.setPackage(PACKAGE_H_DEVICES);
        } else if (PackageUtil.isAppInstalled(PACKAGE_TABLETS, 0)) {
            intent.setPackage(PACKAGE_TABLETS);
        } else {
            intent.setPackage(PACKAGE);
        }
        intent.setData(Uri.parse(uri));
        return intent;
    }


}
