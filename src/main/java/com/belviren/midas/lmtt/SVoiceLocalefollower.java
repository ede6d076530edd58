/*
 * Takes the "voice_language" extra from a broadcast, turns it into a Locale and stores the
 * matching Language in LanguageSettings. Intents without that extra are only logged.
 * getCurrentLocale is public and static, so it can also be called without a receiver.
 */
package com.belviren.midas.lmtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.sdk.internal.settings.Language;

import java.util.Locale;

public class SVoiceLocalefollower extends BroadcastReceiver {

	private static final String TAG = SVoiceLocalefollower.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "got receiver " + intent);

		if (intent != null) {
			String language = intent.getStringExtra("voice_language");
			if (language != null) {
				Log.e(TAG, " set Locale to " + language);

				// For example, "en_GB" becomes "en-GB", splits into two parts and yields
				// Locale("en", "GB").
				Language newLanguage = Language.fromLocale(getCurrentLocale(language));
				LanguageSettings.setLanguage(newLanguage);
			}
		}

	}

	public static Locale getCurrentLocale(String language) {
		Locale locale;
		if (language != null) {
			// Underscores become hyphens so both separator styles split the same way.
			language = language.replace("_", "-");

			// This tag is matched before splitting, because splitting would give the three parts
			// "v", "es", "LA" instead of Spanish for the US.
			if ("v-es-LA".equals(language)) {
				locale = new Locale("es", "US");
			} else {

				String[] langSplit = language.split("-");
				switch (langSplit.length) {
				case 1:
					locale = new Locale(langSplit[0]);
					break;
				case 2:
					locale = new Locale(langSplit[0], langSplit[1]);
					break;
				case 3:
					locale = new Locale(langSplit[0], langSplit[1],
							langSplit[2]);
					break;
				// Four or more parts fall back to Locale.US, the same result as a null input.
				default:
					locale = Locale.US;
					break;
				}
			}
		} else {
			locale = Locale.US;
		}

		return locale;
	}

}
