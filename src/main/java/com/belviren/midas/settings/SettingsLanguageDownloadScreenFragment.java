/*
 * Shows two lists for choosing a speech language: languages already on the device, which the user
 * can tap to make active, and languages that can still be fetched, each with a download/cancel
 * button. onCreate reads the launch extras and starts a TextToSpeech engine. onCreateView then
 * asks OtaManager to refresh file status and fills list_downloaded from OtaManager or a content
 * provider, plus a shared-preferences set. Both adapters read list_downloaded and list_available
 * directly. While mbPreventDownloadLogic is set, a download is simulated: after a 3-second delay
 * the language moves between the lists and is recorded in shared preferences, unless it is
 * cancelled before the delay ends. Each list change is followed by an UpdateLists message on the
 * main looper, which resizes both list views and refreshes their adapters.
 */
package com.belviren.midas.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belviren.core.api.ota.IOtaDownloadListener;
import com.belviren.core.api.ota.IOtaFilesStatusUpdateListener;
import com.belviren.core.api.ota.IOtaLanguage;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.ota.OtaManager;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.core.internal.util.SystemServicesUtil;
import com.belviren.midas.R;
import com.belviren.midas.gui.ConversationActivity;
import com.belviren.midas.settings.twopane.OnFragmentLoadListener;
import com.belviren.midas.settings.twopane.SettingsDataFragment;
import com.belviren.midas.settings.twopane.SettingsScreenTwoPane;
import com.belviren.midas.util.log.PreloadAppLogging;
import com.belviren.sdk.internal.settings.Language;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Implements the two-pane settings back-press hook, so its host activity is expected to be a
 * SettingsScreenTwoPane when back is pressed.
 */
public class SettingsLanguageDownloadScreenFragment extends Fragment implements SettingsDataFragment.OnBackPressedListener {

    // sub-class
    class SOtaLanguage implements IOtaLanguage {
        /**
         * Set only by the string constructor; when a language is wrapped, getLocale reads it from
         * mIOtaLanguage instead.
         */
        Locale mLocale;
        IOtaLanguage mIOtaLanguage = null;

        public SOtaLanguage(IOtaLanguage lang) {
            mIOtaLanguage = lang;
        }

        public SOtaLanguage(String locale) {
            mLocale = getVoiceLocale(locale);
        }

        /**
         * Matches any IOtaLanguage with an equal locale, so ArrayList contains and remove called
         * with an SOtaLanguage find entries by locale. For example, a "de_DE" entry built from a
         * string equals a wrapped language whose locale is de_DE. Anything else falls back to
         * identity.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof IOtaLanguage) {
                if (getLocale().equals(((IOtaLanguage)o).getLocale())) {
                    return true;
                }
            }

            return super.equals(o);
        }

        @Override
        public boolean isManualFilesInstallAvailable() {
            return ((mIOtaLanguage != null) ? mIOtaLanguage.isManualFilesInstallAvailable() : false);
        }

        @Override
        public boolean isManualFilesDownloadAvailable() {
            return ((mIOtaLanguage != null) ? mIOtaLanguage.isManualFilesDownloadAvailable() : false);
        }

        /**
         * A bare-locale entry is only built from the downloaded-language provider rows or the
         * saved set, so it reports itself as installed, while every download and install option
         * reports false.
         */
        @Override
        public boolean isInstalled() {
            return ((mIOtaLanguage != null) ? mIOtaLanguage.isInstalled() : true);
        }

        @Override
        public boolean isAutomaticFilesInstallAvailable() {
            return ((mIOtaLanguage != null) ? mIOtaLanguage.isAutomaticFilesInstallAvailable() : false);
        }

        @Override
        public Locale getLocale() {
            return ((mIOtaLanguage != null) ? mIOtaLanguage.getLocale() : mLocale);
        }
        
    }

	private static final String TAG = SettingsLanguageDownloadScreenFragment.class.getSimpleName();
	/**
	 * Used both as the provider path and as the column read for downloaded-language rows.
	 */
	private static final String DOWNLOADED_LANGUAGE = "svoice_downloaded_language";
    /**
     * Serves as the provider path and column for the current voice language, and as the extra key
     * for the chosen locale in result and broadcast intents.
     */
    private static final String VOICE_LANGUAGE = "voice_language";
	/**
	 * Together with CARMODE_PACKAGE, this identifies a launch from car mode in onCreate.
	 */
	private static final String ACTION_SETTING_LANGUAGE = "com.samsung.android.voice.setting.LANGUAGE";
	private static final String CARMODE_PACKAGE = "com.sec.android.automotive.drivelink";
	private static final String AUTHORITY = "com.samsung.android.voice.SVFContentProvider";
	private DownLoadedLanguageAdapter mDownloadArrayAdapter = null;
	private AvailableLanguageAdapter mAvailableArrayAdapter = null;
	private ListView mDownloadedListView = null;
	private ListView mAvailableListView = null;
	/**
	 * Lists backing the two adapters. DownLoadedLanguageAdapter keeps the list_downloaded instance
	 * it was given, so these lists are changed in place and not reassigned after onCreateView.
	 */
	ArrayList<SOtaLanguage> list_downloaded;
	ArrayList<SOtaLanguage> list_available;
	private View rootView;
	private boolean isFromWakeup = false;
	private boolean isFromSVoiceIUX = false;
	private boolean isFromCarmode = false;
	private Intent intent;
	public static final int progress_bar_type = 0;
	private static final String SMT_MARKET_URI = "samsungapps://productDetail/com.samsung.SMT";
	private TextToSpeech mTTS;
	/**
	 * Set by the TextToSpeech init callback; checkTTSAvailable does nothing until then.
	 */
	private boolean bTTSinit = false;
    /**
     * Builder and dialog views shared by both dialogs; createDialog must run before
     * createWlanDataCheckDialog or createTTSDialog, or those do nothing.
     */
    AlertDialog.Builder builder;
    View view;
    TextView textView;
    CheckBox dont_ask;
	private static AlertDialog mNetworkAlertDlg = null;
	private static AlertDialog mTTSAlertDlg = null;
	/**
	 * Languages whose pending simulated download was cancelled. Cancel and download pass the same
	 * list_available element, so membership is checked against that object.
	 */
	private HashSet<IOtaLanguage> mCanceledLang = new HashSet<IOtaLanguage>();
    /**
     * Starts true, which selects the simulated download path and the shared-preferences record of
     * downloaded languages.
     */
    private boolean mbPreventDownloadLogic = true;
    /**
     * Created in onCreateView, so its delayed download tasks run on the thread that built the
     * view.
     */
    private Handler mTemporaryHandler; 
    private OnFragmentLoadListener mFragmentLoadListener;

	public SettingsLanguageDownloadScreenFragment() {
	}

	/**
	 * Lets the two-pane screen receive the path header. An instance built with the empty
	 * constructor has a null listener, and the header update is skipped.
	 */
	public SettingsLanguageDownloadScreenFragment(OnFragmentLoadListener listener) {
		mFragmentLoadListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must exist before any download button can post a delayed simulated download.
        mTemporaryHandler = new Handler();

		Log.d(TAG, "onCreateView");
		rootView = inflater.inflate(R.layout.widget_language_download_choice,
				container, false);
        
		Log.d(TAG+":OTA", "Call initializeVoconData()");
		// The refresh result comes later through a callback that appends to list_available and
		// posts UpdateLists.
		initializeVoconData();

        // A fresh copy that the downloaded-list adapter works from.
        list_downloaded = new ArrayList<SOtaLanguage>(getDownloadedLanguage());
        list_available = new ArrayList<SOtaLanguage>();
		
        mDownloadedListView = (ListView) rootView.findViewById(R.id.listview1);
		mDownloadArrayAdapter = new DownLoadedLanguageAdapter(getActivity());
		mDownloadedListView.setAdapter(mDownloadArrayAdapter);

		mDownloadedListView.setItemsCanFocus(false);
		mDownloadedListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Finds the row whose locale equals the current voice locale, remembering the en_US row on
		// the way. For example, with [fr_FR, en_US, de_DE] and current ko_KR there is no match, so
		// selected becomes 1 and en_US is installed.
		Locale currentLocale = getCurrentVoiceLocale();
		int selected = -1;
		int indexforUS = -1;
		for (int index = 0; index< list_downloaded.size(); index++) {
			Locale loc = list_downloaded.get(index).getLocale();
			if (loc.equals(currentLocale)) {
				selected = index;
				break;
			}
			if (loc.equals(Locale.US)) {
				indexforUS = index;
			}
		}
		// When no row matches, en_US becomes the active language even if it is not in the list.
		if (selected == -1 ) {
			// default select as English (US).
			selected = indexforUS;
			installLanguage(Locale.US);
		}
		final int selectedItem = selected;
		mDownloadedListView.setItemChecked(selectedItem, true);
		mDownloadedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Tapping a row activates that language and closes the activity. The size check
                // skips the placeholder row the adapter shows when list_downloaded is empty.
                if (selectedItem != position) {
                    mDownloadedListView.setItemChecked(position, true);
                }

                if (position >= list_downloaded.size()) {
                    return;
                }
                SOtaLanguage lang = list_downloaded.get(position);
                installLanguage(lang.getLocale());
                Log.d(TAG,"isLaunchedFromVoiceWakeupScreen : "+isFromWakeup);
                // From the wakeup or intro flow, the conversation screen opens 500 ms later, and
                // only if the fragment is still attached.
                if (isFromWakeup || isFromSVoiceIUX) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "start s-voice");
                            if (getActivity() != null) {
                            	startActivity(new Intent(getActivity(), ConversationActivity.class));
                            }
                        }
                    }, 500);
                }
				
				// A car-mode caller receives the chosen locale string as the result before the
				// activity finishes.
				if (isFromCarmode) {
					intent.putExtra(VOICE_LANGUAGE, lang.getLocale().toString());
					getActivity().setResult(Activity.RESULT_OK, intent);
				}
				getActivity().finish();
            }
		});

		mAvailableListView = (ListView) rootView.findViewById(R.id.listview2);
		mAvailableArrayAdapter = new AvailableLanguageAdapter(getActivity());
		mAvailableListView.setAdapter(mAvailableArrayAdapter);


		// Each list view is given the full height of its rows so all rows are laid out at once.
		setListViewHeightBasedOnChildren(mDownloadedListView);
		setListViewHeightBasedOnChildren(mAvailableListView);
		return rootView;
	}
    
	/**
	 * Reads the voice language from the provider; with several rows, the last one wins. A null or
	 * empty cursor falls back to the language stored in LanguageSettings.
	 */
	private Locale getCurrentVoiceLocale() {
		// get current language from content provider
		Uri uri = Uri.parse("content://" + AUTHORITY + "/" + VOICE_LANGUAGE);
		Cursor c = getActivity().getContentResolver().query(uri, null, null,
				null, null);

		Locale voiceLocale;
		if (c != null && c.moveToFirst()) {
			String locale = null;
			do {
				locale = c.getString(c.getColumnIndex(VOICE_LANGUAGE));
			} while (c.moveToNext());
			c.close();
			
			voiceLocale=getVoiceLocale(locale);

		} else {
			voiceLocale = LanguageSettings.getLanguage().getLocale();
		}

		return voiceLocale;
	}

    /**
     * Sums the measured row heights plus the dividers between rows. For example, three rows of 48
     * px with 2 px dividers give 144 + 2 × 2 = 148 px. The adapter must be a BaseAdapter.
     */
    public void setListViewHeightBasedOnChildren(ListView listView)
	{
		BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
		if (listAdapter == null)
		{
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
	
	/**
	 * Makes a new light-themed builder each time, so a dialog does not keep the buttons set for an
	 * earlier one; a detached fragment leaves builder as it was.
	 */
	private void createDialog()
	{
		if( getActivity() != null)
		{
			builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_DeviceDefault_Light));
		}
	}
    /**
     * No-network notice whose only button dismisses it; the checkbox in the shared layout is
     * hidden, and the dialog is not shown while the activity is finishing.
     */
    private void createWlanDataCheckDialog() {
        if ( builder != null ) {
            view = View.inflate(getActivity(), R.layout.dialog_voice_prompt_confirmation, null);
            textView  = (TextView) view.findViewById(R.id.text);
            dont_ask = (CheckBox) view.findViewById(R.id.dont_ask);
            textView.setText(R.string.unconnected_network_popup_desc);
            dont_ask.setVisibility(View.GONE);
            builder.setTitle(R.string.unconnected_network_popup_title);
            // Set up the buttons
            builder.setPositiveButton(getResources().getString(R.string.voice_prompt_confirmation_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.setView(view);
			mNetworkAlertDlg = builder.create();
			
            if( !getActivity().isFinishing() ) {
            	mNetworkAlertDlg.show();
            }
        }
    }
    
    /**
     * Asks whether to fetch speech-output data. The message text depends on MidasSettings, and OK
     * opens the store page through downloadTTS.
     */
    private void createTTSDialog() {
        if ( builder != null && getActivity() != null ) {
            view = View.inflate(getActivity(), R.layout.dialog_voice_prompt_confirmation, null);
            textView  = (TextView) view.findViewById(R.id.text);
            dont_ask = (CheckBox) view.findViewById(R.id.dont_ask);
            if( MidasSettings.isReplaceSecBrandAsGalaxy() ) {
	            textView.setText(R.string.tts_download_content_for_jpn);
            }else {
            	textView.setText(R.string.tts_download_content);
            }
            dont_ask.setVisibility(View.GONE);
            builder.setTitle(R.string.tts_download_title);
            builder.setNegativeButton(getResources().getString(R.string.voice_prompt_confirmation_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d(TAG, "Cancel clicked");
                }
            });
            
            builder.setPositiveButton(getResources().getString(R.string.voice_prompt_confirmation_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d(TAG, "OK clicked");
                    downloadTTS();
                }
            });

            builder.setView(view);
			mTTSAlertDlg = builder.create();
			
			if( !getActivity().isFinishing() ) {
				mTTSAlertDlg.show();
			}
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

		// Car mode is detected only when both the action and the requestPackage extra match,
		// ignoring case; in that case the cloud terms state is also set to true.
		if (null != (getActivity()) && null != getActivity().getIntent()) {
			intent = getActivity().getIntent();
			isFromSVoiceIUX = intent.getBooleanExtra("isFromSVoiceIUX", false);
			isFromWakeup = intent.getBooleanExtra("fromVoiceWakeup", false);
			if (null != intent.getAction() && intent.getAction().equalsIgnoreCase(ACTION_SETTING_LANGUAGE) && null!= intent.getStringExtra("requestPackage") && intent.getStringExtra("requestPackage").equalsIgnoreCase(CARMODE_PACKAGE) ) {
				isFromCarmode = true;
				BelvirenAndroidCore.getTermsManager().setTermsStateCloud(true);
			}
		}
		
		// On the tablet layout, a header showing the language title is passed to the listener as
		// level 1.
		if (MidasSettings.isKitkatTabletGUI()) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.settings_path_view, null);
			TextView descText = (TextView) view.findViewById(R.id.fragment_description);
			ImageView icon = (ImageView)view.findViewById(R.id.icon);
			icon.setVisibility(View.VISIBLE);
			descText.setText(getResources().getString(R.string.settings_language_dialogtitle));
			
			if (mFragmentLoadListener != null) {
				mFragmentLoadListener.updatePathHeader(view, 1);
			}
		}
		
		// for tts check
		mTTS = new TextToSpeech(getActivity().getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				Log.d(TAG, "TextToSpeech init complete");
				bTTSinit = true;
			}
		});
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * Runs two independent steps, each in its own try: an asynchronous status refresh, then a
	 * synchronous listing used here only for logging.
	 */
	protected void initializeVoconData() {
		/*
		 * Get the vocon languages and build a list for the UI
		 */
		final OtaManager otaManager = OtaManager.getInstance();

		try {
			otaManager.refreshFileStatus(new IOtaFilesStatusUpdateListener() {

				@Override
				public void updateSucceeded() {
					Log.e(TAG+":OTA", "fileStatusUpdated() is called");
			        list_available.addAll(getAvailableLanguage());
			        
			        // The callback may arrive off the main thread, so the list refresh is handed
			        // to a Handler on the main looper.
			        new Handler(Looper.getMainLooper(), new UpdateLists()).sendEmptyMessage(111);					
				}

				@Override
				public void updateFailed() {
				}
				
			});
		} catch( Exception e) {
			Log.e(TAG+":OTA", "refreshFileStatus returns error="+e.getMessage());
		}
		
		try {
			Log.e(TAG+":OTA", "vocon List ----  ");
			List<IOtaLanguage> listVocon = otaManager.listVoconLanguages();
			
			for(IOtaLanguage lang : listVocon) {
				Log.e(TAG+":OTA", "vocon lang "+lang.getLocale().toString());
				Log.e(TAG + ":OTA", "isManualFilesDownloadAvailable : "
						+ lang.isManualFilesDownloadAvailable() + ", isManualFilesInstallAvailable : "
						+ lang.isManualFilesInstallAvailable()
						+ ", isAutomaticFilesInstallAvailable : "
						+ lang.isAutomaticFilesInstallAvailable()
						+ ", isInstalled :" + lang.isInstalled());
			}
			Log.e(TAG+":OTA", "vocon List "+listVocon.size());
		}catch( Exception e) {
			Log.e(TAG+":OTA", "listVoconLanguages returns error="+e.getMessage());			
		}

	}
    
	/**
	 * With mbPreventDownloadLogic set, the download is simulated; otherwise OtaManager fetches the
	 * language and the success callback moves it between the lists.
	 */
	void downloadLanguage(final IOtaLanguage lang) {
		Log.e(TAG + ":OTA", "downloadLanguage() is called : ");
        if (mbPreventDownloadLogic) {
            downloadTemporaryLanguage(lang);
        } else {
            OtaManager.getInstance().getVoconLanguage(lang.getLocale(), new IOtaDownloadListener() {
                @Override
                public void downloadFailed() {
                    Log.e(TAG + ":OTA", "language downloadFailed");
                }

                @Override
                public void downloadSuccessful() {
                    Log.e(TAG + ":OTA", "getVoconLanguage downloadSuccessful() is called : " + lang.getLocale().toString());
                    // Same move as the simulated path, except nothing is saved to shared
                    // preferences.
                    list_available.remove(lang);
                    if (!list_downloaded.contains(lang)) {
                        list_downloaded.add(new SOtaLanguage(lang));
                    }
                    Log.e(TAG + ":OTA", "Language moved!!!!!! : ");
                    Log.e(TAG + ":OTA", "Handler called!!!!!! : ");
                    new Handler(Looper.getMainLooper(), new UpdateLists()).sendEmptyMessage(111);
                    checkTTSAvailable(lang.getLocale());
                }
            });
        }
	}

	/**
	 * Stores the new language and then announces the change through onLanguageChanged.
	 */
	void installLanguage(Locale locale) {
		LanguageSettings.setLanguage(Language.fromLocale(locale));
		onLanguageChanged(locale);
	}
	
	void deleteLanguage( final Locale locale) {
		OtaManager.getInstance().deleteVoconLanguage(locale);
	}
	
	/**
	 * Builds the downloaded list. OtaManager is consulted only when mbPreventDownloadLogic is
	 * false. Otherwise, or when its list is null or empty, the provider rows are used as
	 * bare-locale entries. The saved shared-preferences set is then merged in.
	 */
	ArrayList<SOtaLanguage> getDownloadedLanguage() {
		ArrayList<SOtaLanguage> listDownloadedVocon = new ArrayList<SOtaLanguage>();
		
		List<IOtaLanguage> listVocon = null;
		
		if (mbPreventDownloadLogic == false) {
            try {
                listVocon = OtaManager.getInstance().listVoconLanguages();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		
		if (listVocon != null && listVocon.size() > 0) {
			try {
				for(IOtaLanguage lang : listVocon) {
					// A language counts as downloaded when it can be installed manually or is
					// already installed.
					if( lang.isManualFilesInstallAvailable() || lang.isInstalled())
						listDownloadedVocon.add(new SOtaLanguage(lang));
				}
			}
			catch(Exception e) {
		        e.printStackTrace();					
			}
		}
		else {
			Uri uri = Uri.parse("content://" + AUTHORITY + "/" + DOWNLOADED_LANGUAGE);
			Cursor c = getActivity().getContentResolver().query(uri, null,null, null, null);
			
			if( c != null && c.moveToFirst()) {
				String locale = null;
				do {
					locale = c.getString(c.getColumnIndex(DOWNLOADED_LANGUAGE));
					SOtaLanguage lang = new SOtaLanguage(locale);
					listDownloadedVocon.add(lang);
				} while (c.moveToNext());
				c.close();
			}
		}
		
        addTemporarySavedDownloadedLanguage(listDownloadedVocon);
        
		return listDownloadedVocon;
	}
	
	/**
	 * Keeps languages offered for manual download whose locale is not already in the saved
	 * downloaded set. Any exception leaves a partial or empty list.
	 */
	ArrayList<SOtaLanguage> getAvailableLanguage() {
		ArrayList<SOtaLanguage> listAvailableVocon = new ArrayList<SOtaLanguage>();
		
		try {
			List<IOtaLanguage> listVocon = OtaManager.getInstance().listVoconLanguages();
			for(IOtaLanguage lang : listVocon) {
				/**
				 * add this language into list only when
				 * 1. manual download is available and
				 * 2. it is not yet saved as downloaded
				 */
				if( lang.isManualFilesDownloadAvailable() && temporaryPreventLogic(lang)) {
					Log.d(TAG, "language is " + lang.getLocale().toString() + ", isAvailable() = "
							+ lang.isManualFilesDownloadAvailable() + ", isInstalled = " + lang.isInstalled());
					listAvailableVocon.add(new SOtaLanguage(lang));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listAvailableVocon;

	}

	/**
	 * Splits on "_" into language, country and variant. "fr" gives fr, "en_US" gives en_US, and
	 * "ja_JP_JP" keeps the variant. The special "v-es-LA" string, compared ignoring case, maps to
	 * es_US, and four or more parts fall back to en_US.
	 */
	private Locale getVoiceLocale(String string) {
		Locale voiceLocale;
		String[] sep = string.split("_");
		if (string.equalsIgnoreCase("v-es-LA")) {
			voiceLocale = new Locale("es", "US");
		} else {
			switch (sep.length) {
			case 1:
				voiceLocale = new Locale(sep[0]);
				break;
			case 2:
				voiceLocale = new Locale(sep[0], sep[1]);
				break;
			case 3:
				voiceLocale = new Locale(sep[0], sep[1], sep[2]);
				break;
			default:
				voiceLocale = Locale.US;
				break;
			}
		}
		return voiceLocale;
	}

	@Override
	public void onBackPressed() {
		// Sends the two-pane screen back to headline 0.
		if ((SettingsScreenTwoPane)getActivity() !=null )
			((SettingsScreenTwoPane) getActivity()).onHeadlineSelected(0);

	}

	@Override
    public void onPause() {
		// On pause, a car-mode caller also receives the currently stored language, so leaving
		// without a tap still returns a result.
		if(isFromCarmode){
			intent.putExtra(VOICE_LANGUAGE, LanguageSettings.getLanguage().getLocale().toString());
			getActivity().setResult(Activity.RESULT_OK, intent);
		}
		super.onPause();
	}
    
	/**
	 * Sends the new locale in a broadcast, makes sure the recognizer is initialized, sends a
	 * general language-changed broadcast and an enrollment request, then logs the settings change.
	 */
	public void onLanguageChanged(Locale locale) {
		String language = locale.toString();
		Context context = ApplicationAdapter.getInstance()
				.getApplicationContext();
		Intent svfLanguageChangedIntent = new Intent("com.samsung.android.voice.locale.changed");
		svfLanguageChangedIntent.putExtra(VOICE_LANGUAGE,
				language);
		context.sendBroadcast(svfLanguageChangedIntent);
		Intent intent = new Intent("com.belviren.LANGUAGE_CHANGED");
		BelvirenAndroidCore.initializeVoconIfNeeded();
		context.sendBroadcast(intent);
		
		Intent wuwIntent = new Intent();
		wuwIntent.setAction("com.sec.action.MYVOICE_ENROLL_REQUEST");
		context.sendBroadcast(wuwIntent);
		
		PreloadAppLogging.insertLog(getActivity(), "com.belviren.midas",
                "SSET", "Language");
	}

	@Override
	public void onDestroy() {
		// Don't forget to shutdown!
		mTTS.shutdown();
		super.onDestroy();
	}
    
	/**
	 * Only marks the language as cancelled; the pending delayed task checks this before moving it.
	 */
	public void cancelDownloadLanguage(IOtaLanguage lang) {
        removeTemporaryDownloadLanguage(lang);
	}
    
    private void checkTTSAvailable(Locale locale) {
    	Log.d(TAG, "checkTTSAvailable() is called");
    	// Prompts when the engine supports the locale below country level. LANG_AVAILABLE,
    	// LANG_MISSING_DATA and LANG_NOT_SUPPORTED are all less than LANG_COUNTRY_AVAILABLE.
    	// Before init completes, nothing happens.
    	if( bTTSinit ) {
	    	if( mTTS.isLanguageAvailable(locale) < TextToSpeech.LANG_COUNTRY_AVAILABLE) {
	    		Log.d(TAG, "create TTS dialog");
	    		createDialog();
	    		createTTSDialog();		
	    	}
    	}
    }
    
    private void downloadTTS() {
		Log.d(TAG, "download TTS");
    	Uri marketUri = Uri.parse(SMT_MARKET_URI);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		// NEW_TASK lets the store open from the application context; INCLUDE_STOPPED_PACKAGES lets
		// the intent reach a package that has not run yet.
		marketIntent.addFlags
		(
		Intent.FLAG_ACTIVITY_CLEAR_TOP | 
		Intent.FLAG_ACTIVITY_SINGLE_TOP | 
		Intent.FLAG_ACTIVITY_NEW_TASK |
		Intent.FLAG_INCLUDE_STOPPED_PACKAGES
		);
		startActivity(marketIntent); 
    }

	/**
	 * Array adapter over list_downloaded. Each getView inflates a new row and uses the language's
	 * own display name, or a string resource for es_LA.
	 */
	class DownLoadedLanguageAdapter extends ArrayAdapter<SOtaLanguage> {

		Activity context;
		private LayoutInflater langInflater;

		public DownLoadedLanguageAdapter(Activity context) {
			super(context, R.layout.item_language_downloaded_choice, list_downloaded);
			this.context = context;
			langInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = langInflater.inflate(R.layout.item_language_downloaded_choice, parent, false);

			CheckedTextView label = (CheckedTextView) view.findViewById(R.id.downloaded_lang);
			if(list_downloaded.size()!=0) {
				Locale locale = list_downloaded.get(position).getLocale();
				if (locale.equals(new Locale("es", "LA"))) {
					label.setText(StringUtils.capitalize(ApplicationAdapter.getInstance().getApplicationContext().getResources().getString(R.string.arrays_lang_v_es_la)));
				} else {
					label.setText(StringUtils.capitalize(locale.getDisplayName(locale)));
				}
			}
			else
			{
				label.setText("No language pack is downloaded");
			}
			return view;
		}

		@Override
		public int getCount() {
			// Returns 1 for an empty list so a single placeholder row shows the no-language
			// message.
			return (list_downloaded != null && list_downloaded.size() != 0) ? list_downloaded.size() : 1;
		}

		@Override
		public SOtaLanguage getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
	}

	@SuppressLint("ViewHolder")
	class AvailableLanguageAdapter extends BaseAdapter {

		Activity context;
		private LayoutInflater langInflater;

		public AvailableLanguageAdapter(Activity context) {
			super();
			this.context = context;
			langInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout langLay = (LinearLayout) langInflater.inflate(R.layout.item_language_available_choice, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.lang_name = (TextView) langLay.findViewById(R.id.lang_name);
			holder.percentage = (TextView) langLay.findViewById(R.id.percentage);
			holder.progress = (ProgressBar) langLay.findViewById(R.id.progress);

			holder.downloadOrCancel =(ImageView) langLay.findViewById(R.id.downloadOrCancel);
			// Each new row starts in the download state.
			holder.downloadOrCancel.setOnClickListener(new OnDownloadButtonListener(holder, context, true, position));

			Locale locale = list_available.get(position).getLocale();

			if (list_available.size() != 0) {
				if (locale.equals(new Locale("es", "LA"))) {
					holder.lang_name.setText(StringUtils.capitalize(ApplicationAdapter.getInstance().getApplicationContext().getResources().getString(R.string.arrays_lang_v_es_la)));
				} else {
					holder.lang_name.setText(StringUtils.capitalize(locale.getDisplayName(locale)));
				}
			} else {
				final TextView textMsg = (TextView) rootView.findViewById(R.id.list_header2);
				textMsg.setVisibility(View.GONE);
			}

			return langLay;
		}

		@Override
		public int getCount() {
			// An empty list yields no rows, so the available section shows nothing.
			return (list_available != null && list_available.size() != 0) ? list_available.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		class ViewHolder {
			TextView lang_name;
			TextView percentage;
			public ProgressBar progress;
			ImageView downloadOrCancel;

		}

	}

	/**
	 * Keeps a per-row toggle. The first tap starts a download and switches the icon to cancel; the
	 * next tap cancels and switches it back.
	 */
	private class OnDownloadButtonListener implements View.OnClickListener {
		private Context context;
		private AvailableLanguageAdapter.ViewHolder holder;
		private boolean isDownloadBtn;
		private int position;

		public OnDownloadButtonListener(AvailableLanguageAdapter.ViewHolder holder, Context context, boolean isDownloadBtn, int position) {
			this.holder = holder;
			this.context = context;
			this.isDownloadBtn = isDownloadBtn;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The position is rechecked because a finished download shrinks list_available after
			// the row was bound.
			if (position < list_available.size()) {
				final SOtaLanguage lang = list_available.get(position);

				if (isDownloadBtn) {

					SystemServicesUtil ssu = new SystemServicesUtil(getActivity());
					boolean wifi_connected = ssu.isWifiConnected();
					boolean mobiledata_enabled = MidasSettings.isMobileDataConnected();

					// With neither Wi-Fi nor mobile data, only the notice appears and the button
					// keeps its download state.
					if (!wifi_connected && !mobiledata_enabled) {
						createDialog();
						createWlanDataCheckDialog();
					} else {
						isDownloadBtn = false;
						holder.downloadOrCancel.setImageDrawable(getResources().getDrawable(R.drawable.s_voice_setting_cancel));
						holder.progress.setVisibility(View.VISIBLE);
						downloadLanguage(lang);
					}

				} else {
					isDownloadBtn = true;
					holder.downloadOrCancel.setImageDrawable(getResources().getDrawable(R.drawable.s_voice_setting_download));
					holder.progress.setVisibility(View.GONE);
					cancelDownloadLanguage(lang);
				}
			}
		}
	}
    
    /**
     * Adds each locale string from the saved set as a bare entry, skipping any whose locale is
     * already listed.
     */
    private void addTemporarySavedDownloadedLanguage(ArrayList<SOtaLanguage> listDownloadedVocon) {
        if (mbPreventDownloadLogic) {
            SharedPreferences temporarySPref = getActivity().getSharedPreferences("downloaded", Context.MODE_MULTI_PROCESS);
            Set<String> savedOne = temporarySPref.getStringSet("lang", null);
            if (savedOne != null) {
                for (String item : savedOne) {
                    SOtaLanguage lang = new SOtaLanguage(item);
                    if (!listDownloadedVocon.contains(lang)) {
                        listDownloadedVocon.add(lang);
                    }
                }
            }
        }
    }
    
    private void removeTemporaryDownloadLanguage(IOtaLanguage lang) {
        if (mbPreventDownloadLogic) {
            mCanceledLang.add(lang);
        }
    }
    
    /**
     * Clears any earlier cancel of this language first, so cancel followed by download works
     * again. After 3000 ms, the language moves to the downloaded list unless it was cancelled in
     * the meantime.
     */
    private void downloadTemporaryLanguage(final IOtaLanguage lang) {
        if (mbPreventDownloadLogic) {
            mCanceledLang.remove(lang);
            mTemporaryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lang != null && !mCanceledLang.contains(lang)) {
                        Log.e(TAG+":OTA", "getVoconLanguage downloadSuccessful() is called : " + lang.getLocale().toString());
                        list_available.remove(lang);
                        if (!list_downloaded.contains(lang)) {
                            list_downloaded.add(new SOtaLanguage(lang));
                        }
                        saveTemporaryDownloadedLang(lang.getLocale());
                        Log.e(TAG+":OTA", "Language moved!!!!!! : ");
                        Log.e(TAG+":OTA", "Handler called!!!!!! : ");
                        new Handler(Looper.getMainLooper(), new UpdateLists()).sendEmptyMessage(111);
                        checkTTSAvailable(lang.getLocale());
                    }
                }
            }, 3000);
        }
    }

    /**
     * Adds the locale string to the saved set. The key is removed and committed first, then the
     * enlarged set is written and committed, so the stored entry is rewritten with the new member.
     */
    private void saveTemporaryDownloadedLang(Locale locale) {
        if (mbPreventDownloadLogic) {
            Set<String> savedOne = null;
            SharedPreferences temporarySPref = ApplicationAdapter.getInstance()
                    .getApplicationContext().getSharedPreferences("downloaded", Context.MODE_MULTI_PROCESS);
            savedOne = temporarySPref.getStringSet("lang", null);
            if (savedOne == null) {
                savedOne = new HashSet<String>();
            }
            savedOne.add(locale.toString());
            SharedPreferences.Editor editor = temporarySPref.edit();

            editor.remove("lang");
            editor.commit();
            editor.putStringSet("lang", savedOne);
            editor.commit();
        }
    }

    /**
     * Returns false when the language's locale string is already in the saved downloaded set,
     * which keeps it out of the available list.
     */
    private boolean temporaryPreventLogic(IOtaLanguage lang) {
        if (mbPreventDownloadLogic) {
            Set<String> savedOne = getActivity().getSharedPreferences("downloaded",
                    Context.MODE_MULTI_PROCESS).getStringSet("lang", null);

            if (savedOne != null) {
                Iterator<String> iterator = savedOne.iterator();
                while (iterator.hasNext()) {
                    String item = iterator.next();
                    if (item.equals(lang.getLocale().toString())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

	/**
	 * Ignores the message code. It resizes both lists before notifying the adapters, and must run
	 * on the main thread because it touches views.
	 */
	private class UpdateLists implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			Log.e(TAG+":OTA", "setListViewHeightBasedOnChildren() called!!!!!! : ");
			setListViewHeightBasedOnChildren(mDownloadedListView);
			setListViewHeightBasedOnChildren(mAvailableListView);
			Log.e(TAG+":OTA", "notifyDataSetChanged() called!!!!!! : ");
			mDownloadArrayAdapter.notifyDataSetChanged();
			mAvailableArrayAdapter.notifyDataSetChanged();
			return true;
		}
	}
}
