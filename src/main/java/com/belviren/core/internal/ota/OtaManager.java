/*
 * Process-wide facade over the SDK's OTA updates manager: it validates inputs, forwards download,
 * install, delete and refresh requests to VLSdk, and wraps each SDK callback so the client
 * listener is run through ActivityUtil.runOnMainThread. init must be called before getInstance,
 * which also requires the cloud-mode terms to be accepted. The first init creates the singleton,
 * registers OtaUpdateHandler for the files-config action and starts listening for language
 * changes; destroy unregisters that listener and clears the singleton. Language and setting lists
 * are rebuilt from the SDK's metadata on every call.
 */
package com.belviren.core.internal.ota;

import android.content.Context;
import android.text.TextUtils;

import com.belviren.core.api.ota.IOtaDownloadListener;
import com.belviren.core.api.ota.IOtaFilesStatusUpdateListener;
import com.belviren.core.api.ota.IOtaLanguage;
import com.belviren.core.api.ota.IOtaListener;
import com.belviren.core.api.ota.IOtaManager;
import com.belviren.core.api.ota.IOtaSetting;
import com.belviren.core.api.ota.UnsupportedLanguageException;
import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;
import com.belviren.core.internal.dialogmanager.vvs.VVSDispatcher;
import com.belviren.core.internal.settings.LanguageChangeReceiver;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.terms.TermsManager;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.SayHello;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.ota.FileUtils;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.internal.settings.Settings;
import com.belviren.sdk.ota.VLOtaDownloadListener;
import com.belviren.sdk.ota.VLOtaFilesStatusUpdateListener;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesNotifyListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public final class OtaManager implements IOtaManager {
	/**
	 * Set by the first init and cleared by destroy; it is read and written only inside the
	 * synchronized static methods.
	 */
	private static OtaManager instance = null;
	/**
	 * Shared across init/destroy cycles; it keeps the context it was registered with so that
	 * destroy can unregister it.
	 */
	private static final OtaLanguageChangeListener LANGUAGE_CHANGE_LISTENER = new OtaLanguageChangeListener();

	/**
	 * @return Instance of OtaManager
	 * @throws java.lang.IllegalStateException if CLOUD processing terms are NOT accepted or OtaManager wasn't initialised via init method
	 */

	public static synchronized OtaManager getInstance() {
		// Initialisation is checked before terms, so a never-initialised manager reports the init
		// error even when the terms are also missing.
		if (instance == null) {
			throw new IllegalStateException("OtaManager.init() hasn't been called yet.");
		}
		if (!TermsManager.getInstance().isTermsAccepted(RecognitionMode.CLOUD)) {
			String message = "Terms of service and privacy policy for CLOUD mode isn't accepted. Please accept them and try again.";
			throw new IllegalStateException(message);
		}
		return instance;
	}

	private OtaManager() {
	}

	/**
	 * Pass initialisation request to VLOtaUpdatesManager
	 *
	 * @throws java.lang.IllegalArgumentException if otaFilesDirectoryPath not exists
	 */
	public static synchronized void init(final IOtaListener callback, String otaFilesDirectoryPath) {
		// A null or empty path passes this check; only a non-empty path naming a directory that
		// FileUtils rejects is an error.
		boolean notEnptyStringAndDirecoryNotExists = !TextUtils.isEmpty(otaFilesDirectoryPath) && !FileUtils.verifyDirectory(new File(otaFilesDirectoryPath));

		if (notEnptyStringAndDirecoryNotExists) {
			String message = "Wrong parameter otaFilesDirectoryPath: " + otaFilesDirectoryPath
					+ "it shouldn't be empty and directory should exist in file system";
			throw new IllegalArgumentException(message);
		}

		// A repeated init only re-initialises the SDK manager with the new callback and path;
		// handler and listener registration happen once per instance.
		if (instance != null) {
			initUpdatesManager(callback, otaFilesDirectoryPath);
		} else {
			instance = new OtaManager();
			VVSDispatcher.registerHandler(VVSActionKey.SET_FILES_CONFIG, OtaUpdateHandler.class);
			LANGUAGE_CHANGE_LISTENER.register(ApplicationAdapter.getInstance().getApplicationContext());
			initUpdatesManager(callback, otaFilesDirectoryPath);
		}
	}

	/**
	 * Adapts the SDK's notify listener to the client IOtaListener: a null callback drops each
	 * notification, otherwise each one is handed to ActivityUtil.runOnMainThread.
	 */
	private static void initUpdatesManager(final IOtaListener callback, String otaFilesDirectoryPath) {
		VLSdk.getInstance().getOtaUpdatesManager().init(new VLOtaUpdatesNotifyListener() {

			@Override
			public void updateDownloadAvailable() {
				if (callback != null) {
					ActivityUtil.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.updateDownloadAvailable();
						}
					});
				}
			}

			@Override
			public void updateInstallAvailable() {
				if (callback != null) {
					ActivityUtil.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.updateInstallAvailable();
						}
					});
				}
			}

			@Override
			public void updateCompleted() {
				if (callback != null) {
					ActivityUtil.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.updateCompleted();
						}
					});
				}
			}
		}, otaFilesDirectoryPath);
	}

	@Override
	public List<IOtaLanguage> listVoconLanguages() {
		List<VLOtaMetadataItem> otaItems = VLSdk.getInstance().getOtaUpdatesManager().getVoconLanguagesList();
		OtaLanguageListBuilder builder = new OtaLanguageListBuilder(otaItems);
		return builder.build();
	}

	@Override
	public List<IOtaSetting> listOtaSettings() {
		// One IOtaSetting per settings item, in the SDK's list order, with no filtering.
		OtaSettingListBuilder builder = new OtaSettingListBuilder(VLSdk.getInstance().getOtaUpdatesManager().getSettingsItems());
		return builder.build();
	}

	@Override
	public void getVoconLanguage(Locale locale, final IOtaDownloadListener downloadListener) throws UnsupportedLanguageException {
		// The locale is mapped to a Language and rejected up front, so an unsupported locale never
		// reaches the SDK download.
		if (!LanguageSettings.isLanguageSupported(Language.fromLocale(locale))) {
			throw new UnsupportedLanguageException("The locale provided by client is not supported in VAC");
		}
		VLSdk.getInstance().getOtaUpdatesManager().downloadLanguage(Language.fromLocale(locale), new VLOtaDownloadListener() {
			@Override
			public void downloadSuccessful() {
				ActivityUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						downloadListener.downloadSuccessful();
					}
				});
			}

			@Override
			public void downloadFailed() {
				ActivityUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						downloadListener.downloadFailed();
					}
				});
			}
		});
	}


	@Override
	public boolean deleteVoconLanguage(Locale locale) throws UnsupportedLanguageException {
		if (!LanguageSettings.isLanguageSupported(Language.fromLocale(locale))) {
			throw new UnsupportedLanguageException("The locale provided by the application layer is not supported in VAC");
		}
		// Returns the SDK's result directly, after the same support check that getVoconLanguage
		// uses.
		return VLSdk.getInstance().getOtaUpdatesManager().deleteVoconLanguage(Language.fromLocale(locale));
	}

	@Override
	public void installUpdates() {
		// Installs updates for the language currently selected in LanguageSettings.
		VLSdk.getInstance().getOtaUpdatesManager().installUpdates(LanguageSettings.getLanguage());
	}

	@Override
	public void downloadUpdates(final IOtaDownloadListener downloadListener) {
		VLSdk.getInstance().getOtaUpdatesManager().startDownloadUpdates(new VLOtaDownloadListener() {
			@Override
			public void downloadSuccessful() {
				ActivityUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						downloadListener.downloadSuccessful();
					}
				});

			}

			@Override
			public void downloadFailed() {
				ActivityUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						downloadListener.downloadFailed();
					}
				});
			}
		});

	}

	@Override
	public void refreshFileStatus(final IOtaFilesStatusUpdateListener fileStatusUpdateListener) {
		ensureServerInfoUpdated();

		// Runs after the server-info check, and refreshFileData is called as soon as sendHello
		// returns, not from the hello callback. The refresh targets the current LanguageSettings
		// language.
		VLSdk.getInstance().getOtaUpdatesManager().refreshFileData(new VLOtaFilesStatusUpdateListener() {
			@Override
			public void updateSucceeded() {
				ActivityUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						fileStatusUpdateListener.updateSucceeded();
					}
				});
			}

			@Override
			public void updateFailed() {
				ActivityUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						fileStatusUpdateListener.updateFailed();
					}
				});
			}
		}, LanguageSettings.getLanguage());
	}

	/**
	 * When the SDK reports its server info as not updated, a hello is sent and its outcome is
	 * passed to notifySayHelloCompleted, true on success and false on error; otherwise nothing is
	 * sent.
	 */
	private void ensureServerInfoUpdated() {
		boolean isServerInfoUpdated = VLSdk.getInstance().getOtaUpdatesManager().isServerInfoUpdated();
		if (!isServerInfoUpdated) {
			SayHello.sendHello(new SayHello.SayHelloCallback() {
				@Override
				public void onSuccess() {
					VLSdk.getInstance().getOtaUpdatesManager().notifySayHelloCompleted(true);
				}

				@Override
				public void onError() {
					VLSdk.getInstance().getOtaUpdatesManager().notifySayHelloCompleted(false);
				}
			});
		}
	}

	// resets OTA only
	public static synchronized void destroy() {
		// Clearing happens unconditionally, so a second destroy finds instance null and does
		// nothing else; a later init creates a fresh instance and registers again.
		if (instance != null) {
			instance.destroyInternal();
		}
		instance = null;
	}

	private void destroyInternal() {
		LANGUAGE_CHANGE_LISTENER.unregister();
	}

	private static final class OtaLanguageChangeListener extends LanguageChangeReceiver {
		/**
		 * Weak, so this listener, held by a static field, does not keep the registering Context
		 * alive.
		 */
		private WeakReference<Context> registeredContext;

		@Override
		public void register(Context context) {
			super.register(context);
			registeredContext = new WeakReference<Context>(context);
		}

		/**
		 * Unregisters only if the context is still reachable; if it was never registered or has
		 * been collected, this does nothing.
		 */
		public void unregister() {
			Context context = registeredContext == null ? null : registeredContext.get();
			if (context != null) {
				unregister(context);
			}
		}

		@Override
		public void onLanguageChanged(Language newLanguage) {
			VLSdk.getInstance().getOtaUpdatesManager().startLanguageUpdateProcess(Settings.getLanguage());
		}
	}
}
