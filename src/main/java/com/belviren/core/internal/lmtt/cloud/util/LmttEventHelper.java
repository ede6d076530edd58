/*
 * Turns app events into LMTT update decisions, using shared Settings keys as persistent state.
 * onCloudUtt and onRecognitionGrammarVersions send an LMTT_EVENT broadcast to this app's own
 * package, and onLmttEventReceived acts on those events by event name. Utterance events refresh
 * the inactivity timestamp and count down an utterance budget that resumes controller tasks at
 * zero. Grammar versions that differ from local ones, and dynamic-config version numbers that
 * increase, both lead to LmttController version checks or cloud content updates.
 */
package com.belviren.core.internal.lmtt.cloud.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.belviren.core.api.lmtt.LmttContentType;
import com.belviren.core.api.lmtt.LmttMode;
import com.belviren.core.internal.lmtt.LmttController;
import com.belviren.core.internal.lmtt.cloud.LmttUpdateType;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.ClientSuppliedValues;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class LmttEventHelper {
	
	private static final String EVENT_USER_UTT = "USER_UTT";
	private static final String EVENT_RECO_GRAMMAR_VERSIONS = "RECO_GRAMMAR_VERSIONS";
	
	
	public static void onCloudUtt() {
		Context context = ApplicationAdapter.getInstance().getApplicationContext(); 
		// setPackage restricts delivery to components in this app's own package.
		Intent intent = new Intent("com.belviren.lmtt.action.LMTT_EVENT").setPackage(context.getPackageName());
		intent.putExtra("com.belviren.lmtt.extra.EVENT_NAME", LmttEventHelper.EVENT_USER_UTT);
		context.sendBroadcast(intent);
		
		
	}
	
	/**
	 * Nothing is broadcast for a null or empty map, because grammarMapToBundle returns null in
	 * that case.
	 */
	public static void onRecognitionGrammarVersions(Map<String, Integer> grammarVersions) {
		Bundle bundle = grammarMapToBundle(grammarVersions);
		if(bundle != null) {
			Context context = ApplicationAdapter.getInstance().getApplicationContext(); 
			Intent intent = new Intent("com.belviren.lmtt.action.LMTT_EVENT").setPackage(context.getPackageName());
			intent.putExtra("com.belviren.lmtt.extra.EVENT_NAME", LmttEventHelper.EVENT_RECO_GRAMMAR_VERSIONS);
			intent.putExtra("com.belviren.lmtt.extra.EVENT_PARAMS", bundle);
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Only keys starting with "lmtt.update.version" are handled, and the new value is read from
	 * pair.first.
	 */
	public static void onDynamicConfigUpdate(Map<String, Pair<String, String>> settings) {
		Set<String> keys = settings.keySet();
		for(String key : keys) {
			if(key.startsWith("lmtt.update.version")) {
				Pair<String, String> pair = settings.get(key);
				String value = pair.first;
				handleVersionSetting(key, value);
			}
		}
		
	}
	
	public static void onTosAccepted() {
		resetInactivity();
	}
	
	public static void onUserDataCleared() {
		LmttController.getInstance().cancelUpdates();
	}
	
	/**
	 * The stored time defaults to 0 when no next update time has been saved.
	 */
	public static void onBootCompleted() {
		long now = System.currentTimeMillis();
		long nextUpdate = Settings.getLong("lmtt.next_update_time", 0);
	}
	
	/**
	 * For USER_UTT with a stored budget of 3, three events write 2, 1 and 0, and resumeTasks runs
	 * once, on the step to 0. A budget already at 0 does nothing beyond the inactivity reset.
	 */
	public static void onLmttEventReceived(String eventName,Bundle eventParams) {
		if(EVENT_USER_UTT.equals(eventName)) {
			resetInactivity();
			int waitUtts = Settings.getInt("lmtt.next_update_utts_required", 0);
			if(waitUtts > 0) {
				--waitUtts;
				Settings.setInt("lmtt.next_update_utts_required", waitUtts);
				if(waitUtts == 0) {
					LmttController.getInstance().resumeTasks();
				}
			}
		}else if(EVENT_RECO_GRAMMAR_VERSIONS.equals(eventName)) {
			// Grammar version processing is on unless the setting is explicitly false.
			boolean enabled = Settings.getBoolean("lmtt.process_asr_grammar_versions", true);
			if(enabled) {
				Bundle grammarVersions = eventParams;
				Set<String> grammarIds = grammarVersions.keySet();
				for(String grammarId : grammarIds) {
					LmttUpdateType updateType = LmttUpdateType.fromGrammarId(grammarId);
					if(updateType == null) continue;
					int clientVersion = updateType.getCurrentGrammarVersion();
					int serverVersion = grammarVersions.getInt(grammarId);
					// A client version of 0 or below is skipped. Any mismatch, older or newer,
					// triggers a check: client 5 with server 6 calls checkVersion, and so does 6
					// against 5.
					if(clientVersion > 0 && clientVersion != serverVersion) {
						LmttController.getInstance().checkVersion(updateType);
					}
					
				}
				
			}
			
		}
	}
	
	/**
	 * Used by onTosAccepted and by every USER_UTT event.
	 */
	private static void resetInactivity() {
		Settings.setLong("lmtt.last_app_start_time", System.currentTimeMillis());
	}
	
	
	/**
	 * Returns null rather than an empty Bundle so that callers can skip sending.
	 */
	private static Bundle grammarMapToBundle(Map<String,Integer> map) {
		Bundle extras = null;
		if (map != null && !map.isEmpty()) {
			extras = new Bundle();
			Set<Map.Entry<String, Integer>> entries = map.entrySet();
			for(Map.Entry<String, Integer> entry : entries) {
				extras.putInt(entry.getKey(), entry.getValue().intValue());
			}
		}
		return extras;
	}
	
	/**
	 * Acts only on a strictly higher version. The stored default is -1, so any first value of 0 or
	 * more triggers an update. With 3 stored, 4 stores 4 and updates, while 3 does nothing.
	 */
	private static void handleVersionSetting(String key, String value) {
		int currentVersion = Settings.getInt(key, -1);
		int newVersion = Integer.parseInt(value);
		if(newVersion > currentVersion) {
			Settings.setInt(key, newVersion);
			Set<LmttContentType> supportedContentTypes = ClientSuppliedValues.getSupportedLmttContentTypes(LmttMode.CLOUD);
			if(supportedContentTypes != null && !supportedContentTypes.isEmpty()) {
				// Every version-triggered update forces a full update and is ignored if one is
				// already running.
				boolean forceFullUpdate = true;
				boolean ignoreIfRunning = true;
				// A key like "lmtt.update.version.<type>" targets one type: the substring skips
				// the prefix plus one separator character. The bare prefix key updates every type
				// for the supported content types.
				if(key.length() > "lmtt.update.version".length()) {
					LmttUpdateType updateType = LmttUpdateType.fromTypeString(key.substring("lmtt.update.version".length()+1));
					if(supportedContentTypes.contains(updateType.getLmttContentType())) {
						LmttController.getInstance().updateCloudContent(EnumSet.of(updateType), forceFullUpdate, ignoreIfRunning);
					}
				}else {
					Set<LmttUpdateType> updateTypes = LmttUpdateType.fromContentTypes(supportedContentTypes);
					LmttController.getInstance().updateCloudContent(updateTypes, forceFullUpdate, ignoreIfRunning);
				}
			}
		}
	}
}
