/*
 * Handles navigation and map actions for the ENavi app by building explicit intents for its API
 * activity and queuing them as non-broadcast execute-intent actions. executeAction chooses between
 * navigating home, showing a map for a query and navigating to a query, and shows and speaks a
 * matching text before queuing. The public static helpers build the same kinds of intents for
 * other callers, and processResult turns a result string into a coordinate navigation intent.
 * isENaviEnabled lets a settings override decide, or else requires the app to be installed and the
 * phone sales code to be CTC.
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
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.userlogging.UserLoggingEngine;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.midas.samsungutils.SalesCodeProperties;
import com.belviren.sdk.internal.util.PackageUtil;
import com.belviren.sdk.recognition.VLAction;

public class ENaviNavHandler extends VVSActionHandler {
  public static final String PACKAGE_NAME = "com.pdager";
  private static final String CTC_SALES_CODE_VALUE = "CTC";
  
  public static final int ENAVI_REQUEST_CODE = 118; 
  
  public static final String  KEY_BUNDLE_NAV_QUERY = "key_bundle_enavi_address";
  public static final String API_ACT_NAME = "com.pdager.enavi.Act.APIMain";
  
  private static final String PARAM_NAVTYPE = "Navtype";
  private static final String PARAM_QUERY = "Query";
  private static final String NAVIGATE_HOME_TYPE = "NAVIGATE_HOME";
  private static final String NAVIGATION_TYPE = "NAVIGATE";
  private static final String SHOW_MAP_TYPE = "SHOWMAP";
  
  /**
   * extra key to get the poi name, used by broadcast receiver.
   */
  public static final String EXTRA_QUERY_VALUE = "key_enavi_poi_name";
  /**
   * intent filter action, used by broadcast receiver.
   */  
  public static final String BROADCAST_ENAVI_ACTION_RESOLVE_LOC = "com.belviren.midas.ACTION_ENAVI_RESOLVE_LOCATION";
  
  @Override
  public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
    super.executeAction(action, listener);
    
    String navType = VLActionUtil.getParamString(action, PARAM_NAVTYPE, false);
    String query = VLActionUtil.getParamString(action, PARAM_QUERY, false);
    
    String textToShow = "";
    
    ExecuteIntentAction execAction = null;
    
    // Navigating home replaces the query with the stored home address; with no address the user is
    // prompted and nothing is queued.
    if (navType.equalsIgnoreCase(NAVIGATE_HOME_TYPE)) {
      query = ClientSuppliedValues.getHomeAddress();
      if (StringUtils.isNullOrWhiteSpace(query)) {
        String shownText = getString(ResourceIdProvider.string.core_nav_home_prompt_shown);
        String spokenText = getString(ResourceIdProvider.string.core_nav_home_prompt_spoken);
        getListener().showBelvirenTextAndTTS(shownText, spokenText);
        return false;
      } else {
        execAction = getIntentAction(getNavigateIntent(query), false);
        textToShow = getString(ResourceIdProvider.string.core_navigate_home);
      }
    } else if (navType.equalsIgnoreCase(SHOW_MAP_TYPE)) {
      // Show-map leaves textToShow empty, so the queued intent is paired with an empty
      // show-and-speak call.
      execAction = getIntentAction(getShowMapIntentWithQuery(query), false);
    } else {
      // Any other type, including NAVIGATE, navigates to the query as given.
      execAction = getIntentAction(getNavigateIntent(query), false);
      textToShow = getString(ResourceIdProvider.string.core_car_tts_NAVIGATE_TO, query);
    }

    UserLoggingEngine.getInstance().landingPageViewed("navigate");
    
    if (execAction != null) {
      getListener().showBelvirenTextAndTTS(textToShow, textToShow);
      execAction.queue();
    }
    return false;
  }
 
  /**
   * Helper function to get a navigation intent to the query address
   * @param query destination
   * @return the navigation intent
   */
  public static Intent getNavigateIntent(String query) {
    // Passing null gives an intent whose action is the package name; the destination travels in
    // the name extra alongside a fixed code extra of 18.
    Intent intent = getBaseNavIntent(null);
    intent.putExtra("name", query);
    intent.putExtra("code", 18);
    return intent;
  }
  
  private Intent getBroadcast(String query) {
    Intent intent = new Intent(BROADCAST_ENAVI_ACTION_RESOLVE_LOC);
    intent.putExtra(EXTRA_QUERY_VALUE, query);
    return intent;
  }
  
  public static boolean isENaviEnabled() {
    boolean result = false;
    // A true FAKE_CHINESE_NAVIGATION_APP setting skips package and sales-code detection and
    // returns CHINESE_NAVIGATION_ENAVI as stored.
    if (Settings.getBoolean("FAKE_CHINESE_NAVIGATION_APP", false)) {
      result = Settings.getBoolean("CHINESE_NAVIGATION_ENAVI", false);
    }
    else {
      if (PackageUtil.isAppInstalled(PACKAGE_NAME, 0) && SalesCodeProperties.getPhoneSalesCode().equalsIgnoreCase(CTC_SALES_CODE_VALUE)) {
        result = true;
      }
    }        
    return result;
  }
  
  public static Intent getBaseNavIntent(Uri uri) {
    Intent intent;
    // Without a URI the action is the package name; with one it is a view action on that URI, and
    // both forms target the API activity by explicit class name with FLAG_ACTIVITY_CLEAR_TOP.
    if (uri == null) {
      intent = new Intent(PACKAGE_NAME);
    }
    else {
      intent = new Intent("android.intent.action.VIEW", uri);
    }

    intent.addCategory("android.intent.category.DEFAULT");
    intent.setClassName(PACKAGE_NAME, API_ACT_NAME);
    
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    
    return intent;  
  }
  
  /**
   * Helper function to create a show map intent for the given coordinates.
   * @param lat latitude
   * @param lon longitude
   * @return the show map intent
   */
  public static Intent getShowMapIntent(String lat, String lon) {
    // A literal plus precedes the coordinates in the q parameter, e.g. 31.2 and 121.4 give
    // q=+31.2,121.4.
    return getBaseNavIntent(Uri.parse("http://maps.google.com/maps?q=+" + lat + "," + lon));
  } 
  
  private static Intent getShowMapIntentWithQuery(String query) {
      return getBaseNavIntent(Uri.parse("http://maps.google.com/maps?q=" + query));
  } 
  
  public  static Intent getNaviagateIntent(double lat,
      double lng,
      String name,
      String address) {    
    getBaseNavIntent(null);
    
    return getNavigateIntentWithUri(lat, lng);
  }
  
  public static Intent getNavigateIntentWithUri(double latitude,
      double longitude) {
    // The navi parameter carries latitude,longitude after a plus, e.g. navi=+31.2,121.4.
    return getBaseNavIntent(Uri.parse("http://maps.google.com/maps?navi=+" + latitude + "," + longitude));
  }
  
  public static Intent processResult(String res) {
    Intent intent = null;
    if (!StringUtils.isNullOrWhiteSpace(res)) {
      // Only the first record before %% is read; its fields, split on ^^, are name, longitude,
      // latitude and an address-prefixed address, and fewer than four fields yields null.
      String[] results = res.split("%%");
      String[] singePOI = results[0].split("\\^\\^");
      if (singePOI.length >= 4) {
        // Both coordinates are divided by 3.6E06, so a field of 112320000 becomes 31.2; the
        // address field loses its first seven characters, the length of address.
        intent = getNaviagateIntent(Float.parseFloat(singePOI[2]) / 3.6E06,
            Float.parseFloat(singePOI[1]) / 3.6E06,
            singePOI[0],  
            singePOI[3].substring("address".length()));
      }
    }
    return intent;
  }
  
  private ExecuteIntentAction getIntentAction(Intent intent, boolean isBroadcast) {
    // Wraps the intent in a new execute-intent action; every caller here passes false, so it is
    // not marked as a broadcast.
    return getAction(DMActionType.EXECUTE_INTENT, ExecuteIntentAction.class)
    .intent(intent).broadcast(isBroadcast);    
  }
}
