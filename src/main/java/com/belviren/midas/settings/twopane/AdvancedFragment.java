/*
 * Builds an advanced settings page from a preference XML resource. It covers call speakerphone
 * auto-start, headset mode, erasing server data, smart notification, a car navigation home address
 * edited in a dialog, and social account rows. onCreate inflates the preferences, registers a
 * receiver for account login changes, wires the preferences in initFragments and binds the social
 * SSO services on a background thread. onResume rebuilds the screen when the font scale has
 * changed, listens for preference changes and refreshes the rows; onPause and onDestroy undo those
 * registrations and bindings. Social row refreshes go through a Handler message, so bursts of
 * broadcasts and callbacks collapse into one updateSocialUI call.
 */
package com.belviren.midas.settings.twopane;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.app.sns3.svc.sp.FacebookSSOAPI;
import com.sec.android.app.sns3.svc.sp.FacebookSSOAPI.FacebookSSOCallback;
import com.sec.android.app.sns3.svc.sp.TwitterSSOAPI;
import com.sec.android.app.sns3.svc.sp.TwitterSSOAPI.TwitterSSOCallback;
import com.belviren.core.internal.settings.DynamicFeatureConfig;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.ClientConfiguration;
import com.belviren.midas.R;
import com.belviren.midas.settings.ImagePreference;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.settings.TwoLineCheckBoxPreference;
import com.belviren.midas.settings.debug.DebugSettings;
import com.belviren.midas.settings.twopane.SettingsDataFragment.OnBackPressedListener;
import com.belviren.midas.settings.twopane.SettingsDataFragment.OnSettingsItemSelectedListener;
import com.belviren.midas.settings.twopane.SettingsHeaderFragment.OnHeadlineSelectedListener;
import com.belviren.midas.social.SocialAccountActivity;
import com.belviren.midas.samsungutils.SamsungPackageInfoProvider;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

/**
 * Acts as its own listener for shared preference changes, header view clicks, both SSO
 * account-info callbacks and the back key from the two-pane host.
 */
public class AdvancedFragment extends PreferenceFragment implements OnSharedPreferenceChangeListener, OnClickListener, FacebookSSOCallback, TwitterSSOCallback, OnBackPressedListener{
	
	private static final String ERASE_SERVER_DATA = "erase_server_data";
	/**
	 * Created during field initialisation, so it uses the looper of the thread that constructs the
	 * fragment and delivers MSG_UPDATE_SOCIAL_UI back to updateSocialUI.
	 */
	private AdvancedFragmentHandler mhandler = new AdvancedFragmentHandler(this);
    private ImagePreference m_twitter;
    private ImagePreference m_facebook;
    private EditTextPreference m_carModeHomeAddress;
    private CheckBoxPreference m_headsetMode;
    private CheckBoxPreference autoStartSpeakerPreference;
    private Preference mEraseServerData;
    private CheckBoxPreference smartNotification;
    /**
     * Font scale seen when the preferences were last inflated; onResume compares against it to
     * decide whether to rebuild the screen.
     */
    private float scale;
    private final boolean greyDisabled = false;
    /**
     * Matches any string holding at least one letter or digit anywhere; DOTALL lets .* cross
     * newlines, so "  \n12" matches while " - " does not.
     */
    private static Pattern alphaPattern= Pattern.compile(".*\\p{Alnum}.*", Pattern.DOTALL);
    private static final String SMARTNOTIFICATION = "smartNotification";
    private Context context = null;
	private static final int MSG_UPDATE_SOCIAL_UI = 0;
	private OnSettingsItemSelectedListener mSettingsContentClickListener;
	/**
	 * Kept so onDestroy can unregister the same instance that onCreate registered.
	 */
	private BroadcastReceiver loginAccountBroadcastReceiver;
	
	/**
	 * Stays null when the no-argument constructor is used, in which case no path header is pushed
	 * to the host.
	 */
	private OnFragmentLoadListener mFragmentLoadListener;
	
    public AdvancedFragment() {}
    
    public AdvancedFragment(OnFragmentLoadListener listener){
    	mFragmentLoadListener = listener;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached activity; onClick later casts it to OnHeadlineSelectedListener, so the host must
		// implement that interface.
		context = getActivity();
		scale = this.getResources().getConfiguration().fontScale;
		addPreferencesFromResource(R.xml.advanced_settings);
		
		// Runs before initFragments, which queries MidasSettings.hasFeature for the speakerphone
		// row.
		MidasSettings.makeFeatureForTablet();
		
	    // Account changes schedule a delayed social refresh; onDestroy unregisters this receiver.
	    loginAccountBroadcastReceiver = new LoginAccountBroadcastReceiver();
	    getActivity().registerReceiver(loginAccountBroadcastReceiver,
	            new IntentFilter("android.accounts.LOGIN_ACCOUNTS_CHANGED"));
		
		initFragments();
		
		// Service binding is done off the main thread; Twitter is bound only when twitterSSO() is
		// true, matching the conditional unbind in onDestroy.
		new Thread() {
	        public void run() {
	            FacebookSSOAPI.bindFacebookService(getActivity().getApplicationContext());
	            if (TwitterSSOAPI.twitterSSO()) {
	            	TwitterSSOAPI.bindTwitterService(getActivity().getApplicationContext());
				}
	        }
		}.start();
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Inflated with no parent and handed to the host as a path header; tapping it reaches
		// onClick.
		final View view = getActivity().getLayoutInflater().inflate(R.layout.settings_path_view, null);
		TextView textView = (TextView) view.findViewById(R.id.fragment_description);
 		textView.setText(getResources().getString(R.string.advaced_lower));
 		view.setOnClickListener(this);
 		if(null != mFragmentLoadListener){
 			mFragmentLoadListener.updatePathHeader(view, 0);
 		}

	}
	
	
	/**
	 * Looks up every preference by key and attaches its behaviour. It is called from onCreate and
	 * again from onResume after the screen is re-inflated, so it must work on fresh preference
	 * objects and replaces the fields each time.
	 */
	private void initFragments () {

        autoStartSpeakerPreference = (TwoLineCheckBoxPreference) findPreference("car_auto_start_speakerphone");
        // The speakerphone row is removed when any one of four conditions holds: calling is
        // disabled, there is no dialing, calls are not enabled, or the no_receiver_in_call feature
        // is set; the null check covers a layout without that row.
        if ((!DynamicFeatureConfig.CALL.isEnabled() ||
                !SamsungPackageInfoProvider.hasDialing() ||
                !SamsungPackageInfoProvider.hasCallEnabled() ||
                MidasSettings.hasFeature("no_receiver_in_call"))
                && autoStartSpeakerPreference != null) {
            getPreferenceScreen().removePreference(autoStartSpeakerPreference);
        }
        m_headsetMode = (CheckBoxPreference) findPreference("headset_mode");
        mEraseServerData = findPreference(ERASE_SERVER_DATA);
        if (mEraseServerData != null) {
            // Without a speaker ID the row stays visible but disabled; otherwise a click forwards
            // item 3 to the listener captured in onAttach.
            if(Settings.getSpeakerID()==null) {
                mEraseServerData.setEnabled(false);
            } else {
                mEraseServerData.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        mSettingsContentClickListener.onItemSelected(3);
                        return true;
                    }
                });
            }
        }

        if(autoStartSpeakerPreference != null) {
            // Defaults to checked when the setting has never been stored.
            autoStartSpeakerPreference.setChecked(Settings.getBoolean("car_auto_start_speakerphone", true));
        }

        smartNotification = (CheckBoxPreference)findPreference(SMARTNOTIFICATION);
        smartNotification.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // the click is consumed without further action
                return true;
            } 
        });

        m_carModeHomeAddress = (EditTextPreference) findPreference("car_nav_home_address");
        // Sentence capitalisation for the address; the remaining editor options are set in the
        // click handler below.
        m_carModeHomeAddress.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // Configures the address dialog's editor and buttons only when the preference already owns
        // a dialog. It returns false so the preference still runs its own click handling
        // afterwards.
        m_carModeHomeAddress.setOnPreferenceClickListener(new OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                if (m_carModeHomeAddress != null && m_carModeHomeAddress.getDialog() != null)
                {
                    EditText dialog_editbox = m_carModeHomeAddress.getEditText();
                    dialog_editbox.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                    // Caps the address at MAX_LENGHT (300) characters and shows a toast when
                    // typing at the end of a full field.
                    dialog_editbox.setFilters(new InputFilter[]{new LengthToastFilter(MAX_LENGHT)});
                    dialog_editbox.setSingleLine(true);
                    dialog_editbox.setMaxLines(1);
                    dialog_editbox.setHint(R.string.settings_configure_home_address);
                    // Selecting everything lets the first keystroke replace the previously saved
                    // address.
                    dialog_editbox.selectAll();
                    dialog_editbox.setScroller(new Scroller(getActivity()));
                    //disable OK button while the non-empty text has no alphanumeric character
                    dialog_editbox.addTextChangedListener(new InputTextWatcher (m_carModeHomeAddress.getDialog ()));
                    Dialog addressDialog = m_carModeHomeAddress.getDialog();
                    if (m_carModeHomeAddress.getDialog() != null)
                    {
                        // android.R.id.button1 is the dialog's positive button. Replacing its
                        // click listener means this code saves the value and closes the dialog
                        // itself.
                        Button okButton = (Button)addressDialog.findViewById(android.R.id.button1);
                        okButton.setOnClickListener(new Button.OnClickListener()
                        {
                            public void onClick(View view) {
                                String homeAddress = m_carModeHomeAddress.getEditText().getText().toString();
                                // Normalises before saving, e.g. " 12 Main\nSt " becomes "12 Main
                                // St"; a byte length of zero happens only for the empty string.
                                String homeAddressCheck = homeAddress.trim().replace("\n", " ");
                                int len = homeAddressCheck.getBytes().length;
                                if (len <= 0) {
                                    Settings.setString("car_nav_home_address", "");
                                } else {
                                    // Typing the debug string in any letter case turns on
                                    // DebugSettings.SHOW_DEBUG and stores an empty address instead
                                    // of the string.
                                    if ("*#DEBUG#*".equalsIgnoreCase(homeAddressCheck)) {
                                        homeAddressCheck = "";
                                        DebugSettings.SHOW_DEBUG = true;
                                    }
                                    Settings.setString("car_nav_home_address", homeAddressCheck);
                                }
                                
                                // Hide IME
                                InputMethodManager inputManager = (InputMethodManager) ((Activity)getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                                // The keyboard is hidden while the editor still has a window
                                // token, before the dialog is cancelled.
                                inputManager.hideSoftInputFromWindow(m_carModeHomeAddress.getEditText().getWindowToken(), 0);
                                
                                if (m_carModeHomeAddress != null && m_carModeHomeAddress.getDialog() != null)
                                {
                                    m_carModeHomeAddress.getDialog().cancel();
                                }
                                
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    Dialog dialogAddress = m_carModeHomeAddress.getDialog();
                    if (m_carModeHomeAddress.getDialog() != null)
                    {
                        // android.R.id.button2 is the negative button; it hides the keyboard and
                        // closes the dialog without writing anything to Settings.
                        Button cancelButton = (Button)dialogAddress.findViewById(android.R.id.button2);
                        cancelButton.setOnClickListener(new Button.OnClickListener()
                        {
                            public void onClick(View view) {
                                // Hide IME
                                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(m_carModeHomeAddress.getEditText().getWindowToken(), 0);
                                
                                if (m_carModeHomeAddress != null && m_carModeHomeAddress.getDialog() != null)
                                {
                                    m_carModeHomeAddress.getDialog().cancel();
                                }
                                
                                try {
									Thread.sleep(150);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
                            }
                        });
                    }
                }
                return false;
            }
        });
        // updateSocialUI sets row titles, summaries and intents; on Chinese phones the following
        // call removes rows that do not apply, and updateSocialUI already calls it there too.
        updateSocialUI();	
        checkForSupportedSocialPlatforms();
	}
    
    /**
     * Rather than refreshing at once, each broadcast drops any pending refresh and schedules a new
     * one 500 ms later, so several account changes in a row cause one updateSocialUI.
     */
    private class LoginAccountBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if(intent != null && intent.getAction().equals("android.accounts.LOGIN_ACCOUNTS_CHANGED") ) {
				mhandler.removeMessages(MSG_UPDATE_SOCIAL_UI);
            	mhandler.sendEmptyMessageDelayed(MSG_UPDATE_SOCIAL_UI, 500);

            }
        }
    }
    
    // On Chinese phones, both social preferences are removed for locales other than zh_CN;
    // for zh_CN only the Twitter preference is removed.
    private void checkForSupportedSocialPlatforms() {
        if (ClientConfiguration.isChinesePhone()) {
        	PreferenceScreen preferenceScreen = getPreferenceScreen();
        	m_facebook = (ImagePreference) findPreference("facebook_account");
        	m_twitter = (ImagePreference) findPreference("twitter_account");
	                
            // Compares the locale's language_country form, so only exactly "zh_CN" keeps the
            // Facebook row; "zh_TW" or "zh" count as other locales.
            if(!MidasSettings.getCurrentLocale().toString().equals("zh_CN")) {
            		if(preferenceScreen != null){
            	        // Both rows must be found before either is removed.
            	        if(m_facebook != null && m_twitter != null){
            	        	preferenceScreen.removePreference(m_facebook); // removing social network Facebook for other languages except Chinese.
            	        	preferenceScreen.removePreference(m_twitter); // removing social network Twitter for other languages except Chinese
            	        }
            		}
	        } else {
	        	
                if(preferenceScreen != null){
	                if(m_twitter != null){
	                	preferenceScreen.removePreference(m_twitter); // removing social network twitter for Chinese languages .
	                }
                }
                
            }	        
        }
    }
    
    /**
     * Runs before onCreate, so the listener used by the erase-server-data click is set before any
     * preference is wired; a host not implementing OnSettingsItemSelectedListener fails this cast.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mSettingsContentClickListener = (OnSettingsItemSelectedListener) getActivity();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Any change in font scale, e.g. 1.0 to 1.15, clears and re-inflates the preferences and
        // rewires them through initFragments.
        float new_scale = this.getResources().getConfiguration().fontScale;
        if ( Float.compare(new_scale, scale) != 0 ) {
            scale = new_scale;
            getPreferenceScreen().removeAll();
            addPreferencesFromResource(R.xml.advanced_settings);
            initFragments();
        }
        // Registered on every resume and removed in onPause, so preference edits are handled only
        // while the page is in the foreground.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        
        // Each request passes this fragment as the callback; onChangeAccountInfo then triggers the
        // social refresh.
        if (FacebookSSOAPI.facebookSSO()) {
            FacebookSSOAPI.getFbAccountInfo(this);
        }
        if (TwitterSSOAPI.twitterSSO()) {
        	TwitterSSOAPI.getTwAccountInfo(this);
		}
        updateUI();
                      
        // When neither SSO is available no account-info request is made above, so a refresh is
        // scheduled through the handler after 500 ms instead.
        if(!FacebookSSOAPI.facebookSSO() && !TwitterSSOAPI.twitterSSO()) {
        	mhandler.removeMessages(MSG_UPDATE_SOCIAL_UI);
        	mhandler.sendEmptyMessageDelayed(MSG_UPDATE_SOCIAL_UI, 500);
        }
        if(ClientConfiguration.isChinesePhone()) {
            updateSocialUI();
        }
    }
    
    @Override
    public void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }
    
    /**
     * Shows the stored address as the summary, or a prompt when none is stored, and copies it into
     * the preference text so the dialog opens with the current value.
     */
    private void updateUI() {
	        if (m_carModeHomeAddress != null) {
	            String summery = Settings.getString("car_nav_home_address", null);
	            if(summery != null && summery.length() > 0) {
	                m_carModeHomeAddress.setSummary(summery);
	                m_carModeHomeAddress.setText(summery);
	            }else {
	                m_carModeHomeAddress.setSummary(getString(R.string.settings_configure_home_address));
	                m_carModeHomeAddress.setText("");
	            }
	        }
	    }
    
    /**
     * Refreshes the social rows from stored settings and the SSO APIs, and clears
     * key_social_login_attemp_for_resume on every call. It returns early when no activity is
     * attached, since a queued handler message can arrive after detach. On Chinese phones the
     * Facebook row shows the Weibo account; elsewhere the Twitter and Facebook rows each get their
     * own intent and login state.
     */
    protected void updateSocialUI() {
        Log.d("AdvancedFragment", "AdvancedFragment::updateSocialUI()");
        MidasSettings.updateCurrentLocale();
        Settings.setBoolean("key_social_login_attemp_for_resume", false);
        if(null != getActivity()){
        	 if (ClientConfiguration.isChinesePhone()) {
        		boolean loggedIn = false;
        		checkForSupportedSocialPlatforms(); // removing the Facebook and Twitter preferences for Other languages except Chinese
	        	m_facebook = (ImagePreference) findPreference("facebook_account");
	        	if(m_facebook != null){
	        		Intent i = new Intent(getActivity(), SocialAccountActivity.class);
                    i.setAction(Intent.ACTION_MAIN);
                    // These extras configure the launched SocialAccountActivity;
                    // logout_social_network is added only when a Weibo login is stored.
                    i.putExtra(Intent.EXTRA_INTENT, 32);                  
                    i.putExtra(Intent.EXTRA_TEXT, "false");
                    
                    loggedIn = Settings.getBoolean("weibo_account", false);
                    if (loggedIn) {
	                    m_facebook.setTitle(getString(R.string.settings_logged_in_as) + " " + Settings.getString("weibo_account_name", ""));
	                    m_facebook.setSummary(getString(R.string.settings_tap_to_logout_facebook));
	                    Bitmap thumbImg = Settings.getImage("weibo_picture");
	                    m_facebook.setImageViewVisibility(View.VISIBLE);
	                    i.putExtra("logout_social_network", true);
	                    if (thumbImg != null) {
	                            m_facebook.setImageViewBitmap(thumbImg);
	                    }
                    } else {
	                    m_facebook.setTitle(getString(R.string.settings_login_weibo));
	                    m_facebook.setSummary(getString(R.string.settings_click_to_login_weibo));
	                    m_facebook.setImageViewVisibility(View.INVISIBLE);
                    }
                    m_facebook.setIntent(i);
                }   
            } else {               
                 m_twitter = (ImagePreference) findPreference("twitter_account");
                 if(m_twitter != null){
                	  if (!ClientConfiguration.isChinesePhone()) 
                      {
				     boolean loggedIn = false;
	                 Intent i = new Intent(getActivity(), SocialAccountActivity.class);
	                 i.setAction(Intent.ACTION_MAIN);
	                 i.putExtra(Intent.EXTRA_INTENT, 4);
	                 i.putExtra(Intent.EXTRA_TEXT, "false");
	                 m_twitter.setIntent(i);
	                 // With SSO available, the stored flag is cleared when no Twitter account
	                 // exists on the device and the login state comes from the SSO API; otherwise
	                 // the stored flag alone decides.
	                 if (TwitterSSOAPI.twitterSSO()) {
	            		if (!TwitterSSOAPI.isTwitterAccountCreated(getActivity())) {
							Settings.setBoolean("twitter_account", false);
						}
	            		loggedIn = TwitterSSOAPI.isTwitterLoggedIn();
	            	} else {
	            		loggedIn = Settings.getBoolean("twitter_account", false);
					}
	                if (loggedIn) {
					    m_twitter.setTitle(getString(R.string.settings_logged_in_as) + " " + Settings.getString("twitter_account_name", ""));
					    m_twitter.setSummary(getString(R.string.settings_tap_to_signout_twitter));
					    Bitmap thumbImg = Settings.getImage("twitter_picture");
					    m_twitter.setImageViewVisibility(View.VISIBLE);
					    if (thumbImg != null) {
					            m_twitter.setImageViewBitmap(thumbImg);
					    }
	                	} else if (m_twitter.isImageViewVisible()) {
					    m_twitter.setTitle(getString(R.string.settings_login_twitter));
					    m_twitter.setSummary(getString(R.string.settings_click_to_login_twitter));
					    m_twitter.setImageViewVisibility(View.INVISIBLE);
	                }
	               
                 } else {
    				Preference pref = findPreference("twitter_account");
    				// removePreference returns false when the row is not a direct child of the
    				// screen; it is then disabled instead of removed.
    				if (!getPreferenceScreen().removePreference(pref)) {
    					pref.setEnabled(false);
    					pref.setShouldDisableView(true);
    				}
    			}
                } 

                m_facebook = (ImagePreference) findPreference("facebook_account");
                if(m_facebook != null){
                	if (!ClientConfiguration.isChinesePhone()) {
                			boolean loggedIn = false;
			                Intent i = new Intent(getActivity(), SocialAccountActivity.class);
			                i.setAction(Intent.ACTION_MAIN);
			                i.putExtra(Intent.EXTRA_INTENT, 8);
			                i.putExtra(Intent.EXTRA_TEXT, "false");
							m_facebook.setIntent(i);
							// Same decision as for Twitter: SSO state when available, otherwise
							// the stored facebook_account flag.
							if (FacebookSSOAPI.facebookSSO()) {
								if (!FacebookSSOAPI.isFacebookAccountCreated(getActivity())) {
									Settings.setBoolean("facebook_account", false);
								}
								loggedIn = FacebookSSOAPI.isFacebookLoggedIn();
							} else {
								loggedIn = Settings.getBoolean("facebook_account", false);
							}
							Log.d("AdvancedFragment", "AdvancedFragment::updateSocialUI():loggedIn " + loggedIn);
                            if (loggedIn) {
							    m_facebook.setTitle(getString(R.string.settings_logged_in_as) + " " + Settings.getString("facebook_account_name", ""));
							    m_facebook.setSummary(getString(R.string.settings_tap_to_logout_facebook));
							    Bitmap thumbImg = Settings.getImage("facebook_picture");
							    m_facebook.setImageViewVisibility(View.VISIBLE);
							    if (thumbImg != null) {
							            m_facebook.setImageViewBitmap(thumbImg);
							    }
								} else if (m_facebook.isImageViewVisible()) {
								    m_facebook.setTitle(getString(R.string.settings_login_facebook));
								    m_facebook.setSummary(getString(R.string.settings_click_to_login_facebook));
								    m_facebook.setImageViewVisibility(View.INVISIBLE);
							}
						
                   
		       } else {
		    	    Preference pref = findPreference("facebook_account");
		    	    // If the row cannot be removed, it is only marked to draw as disabled when
		    	    // disabled.
		    	    if (!getPreferenceScreen().removePreference(pref)) {
		    		pref.setShouldDisableView(true);
		    	  }
			}
		  }
        }

    }
    }
    
    /**
     * SSO callback; any delayed refresh is dropped and an immediate one is queued, so the refresh
     * always runs through the handler.
     */
    @Override
    public void onChangeAccountInfo() {
    		mhandler.removeMessages (MSG_UPDATE_SOCIAL_UI);
        	mhandler.sendEmptyMessage (MSG_UPDATE_SOCIAL_UI);
    }
    
    /**
     * Undoes onCreate: unbinds the services bound there under the same twitterSSO() condition and
     * unregisters the account receiver.
     */
    public void onDestroy() {
        FacebookSSOAPI.unbindFacebookService(getActivity().getApplicationContext());  
        if (TwitterSSOAPI.twitterSSO()) {
        	TwitterSSOAPI.unbindTwitterService(getActivity().getApplicationContext());
		}
        if (loginAccountBroadcastReceiver != null) {
        	getActivity().unregisterReceiver(loginAccountBroadcastReceiver);
        }
        super.onDestroy();
      
    }
    
    /**
     * True when the trimmed text has no letter or digit, e.g. " -- " or the empty string; "a-"
     * gives false.
     */
    private boolean containsNoAlphaNumeric(String promptString) {
		return !alphaPattern.matcher(promptString.trim()).matches();
	}
    
    /**
     * Handles only three keys: home address, headset mode and speakerphone auto-start; a null key
     * is ignored.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if(key != null)
        {
            if("car_nav_home_address".equals(key))
            {
                // Refreshes the summary before the stored value is normalised below.
                updateUI();

                String addr = Settings.getString("car_nav_home_address", null);
                // store the address trimmed, or cleared if it has no alphanumeric character
                if(addr != null && !addr.equals(addr.trim())){
                	addr = addr.trim();
                    Settings.setString("car_nav_home_address", addr);
                    m_carModeHomeAddress.setText (addr);
                }else if(addr == null || addr.length() == 0 || containsNoAlphaNumeric (addr)){
                    Settings.setString("car_nav_home_address", "");
                    m_carModeHomeAddress.setText ("");
                }
            }
            else if(("headset_mode".equals(key)))
            {
                // Mirrors the checkbox into Settings so readers of Settings see the new headset
                // mode.
                Settings.setBoolean ("headset_mode", m_headsetMode.isChecked ());
            }
            else if("car_auto_start_speakerphone".equals(key)){
                // The speakerphone value is copied into Settings only when the KitKat-style GUI is
                // not in use.
                if(!MidasSettings.isKitkatGUI()) {
                Settings.setBoolean("car_auto_start_speakerphone", autoStartSpeakerPreference.isChecked());
                }
            }
        }
    }
    
    /**
     * Static with a weak reference so queued messages do not keep the fragment alive; a message
     * arriving after the fragment is collected does nothing.
     */
    private static class AdvancedFragmentHandler extends Handler{
    	
		private final WeakReference<AdvancedFragment> outer;
		
		AdvancedFragmentHandler(AdvancedFragment out){
			outer = new WeakReference<AdvancedFragment>(out);
		}
		
		public void handleMessage(Message msg){
			AdvancedFragment o = outer.get();
			if(null != o){
				super.handleMessage(msg);
				switch(msg.what){
				case MSG_UPDATE_SOCIAL_UI:
					o.updateSocialUI();
					break;
				}
			}
		}
    }
    
	/**
	 * Clicking the path header reports headline 2 to the host activity cached in onCreate.
	 */
	@Override
	public void onClick(View v) {
		((OnHeadlineSelectedListener) context).onHeadlineSelected(2);
	}
	
    /**
     * Keeps the address dialog's OK button in step with the text while it is typed; only
     * onTextChanged does any work.
     */
    private class InputTextWatcher implements TextWatcher{
        private Dialog addressDialog;

        public InputTextWatcher (Dialog dialog)
        {
            addressDialog = dialog;
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            Button okButton = null;
            if(addressDialog != null) {
                // The button is looked up on each change, so the watcher does nothing until the
                // dialog has one.
                okButton = (Button)addressDialog.findViewById(android.R.id.button1);
            }
            if(addressDialog !=null && okButton != null) {
                // Cases: "" leaves OK enabled so the address can be cleared, "   " or "--" disable
                // it, and "a" or "12" enable it.
                if (s.toString ().length() == 0)
                {
                    //empty input is allowed
                    okButton.setEnabled (true);
                }
                else
                {
                    if (s.toString ().trim().length()==0 || containsNoAlphaNumeric (s.toString ()))
                    {
                        //disable ok button 
                        okButton.setEnabled (false);
                    }
                    else
                    {
                        //enable ok button
                        okButton.setEnabled (true);
                    }
                }
            }
        }
    }
    
    /**
     * LengthFilter that also shows a toast when an edit would extend a full field at its end.
     */
    public class LengthToastFilter extends LengthFilter{

		public LengthToastFilter(int max) {
			super(max);
		}
		
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			
	        // The toast shows only when the existing text is already at least 300 characters and
	        // the edit starts and ends at or beyond 300. For example, typing at the end of a
	        // 300-character address gives dstart = dend = 300, so the toast shows and super.filter
	        // then rejects the input. Inserting in the middle of a full field is also rejected,
	        // but without a toast.
	        if (dest.toString() != null && dest.toString().length() >= MAX_LENGHT && dstart>=MAX_LENGHT && dend >= MAX_LENGHT)
	        {
	            Toast.makeText(getActivity(), R.string.character_max_length_reached, Toast.LENGTH_SHORT).show();
	        }
	        return super.filter(source, start, end, dest, dstart, dend);
		}
    }
    
    /**
     * Maximum address length, used both for the LengthFilter limit and for the toast condition.
     */
    private static final int MAX_LENGHT = 300;

	@Override
	public void onBackPressed() {
		SettingsScreenTwoPane settingsScreen=null;
		if((settingsScreen=(SettingsScreenTwoPane)getActivity())!=null){
			settingsScreen.finish();
		}
	}


}
