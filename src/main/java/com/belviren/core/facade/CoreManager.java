/*
 * Static facade that hands out the core's service objects. Each accessor forwards to a
 * getInstance-style factory, to Logger, or to BelvirenAndroidCore, and returns the result typed as
 * the facade's interface. Accessors that need a Context take it on every call and pass it straight
 * through. The class keeps no state of its own, so destroyCore only forwards teardown to
 * BelvirenAndroidCore.
 */
package com.belviren.core.facade;

import android.content.Context;

import com.belviren.core.api.terms.ITermsManager;
import com.belviren.core.facade.associatedservice.IApplicationQueryManager;
import com.belviren.core.facade.audio.IAudioFocusManager;
import com.belviren.core.facade.dialogflow.IDialogFlow;
import com.belviren.core.facade.endpoints.IEndpointManager;
import com.belviren.core.facade.logging.ILogger;
import com.belviren.core.facade.logging.IUserLoggingEngine;
import com.belviren.core.facade.phrasespotter.IPhraseSpotter;
import com.belviren.core.facade.tts.ITTSEngine;
import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.associatedservice.ApplicationQueryManager;
import com.belviren.core.internal.audio.AudioFocusManager;
import com.belviren.core.internal.audio.TTSEngine;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.logging.Logger;
import com.belviren.core.internal.phrasespotter.PhraseSpotter;
import com.belviren.core.internal.userlogging.UserLoggingEngine;
import com.belviren.core.internal.util.ApplicationAdapter;

/**
 * Static access point for retrieving instances of the API interfaces
 */
public final class CoreManager {

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private CoreManager() {
    }

    /**
     * Delegates version-string expansion to BelvirenAndroidCore, and no processing happens here.
     */
    public static String expandSoftwareVersion(String versionText) {
        return BelvirenAndroidCore.expandSoftwareVersion(versionText);
    }

	/**
	 * Only forwards to BelvirenAndroidCore.destroy, and nothing held in this class is reset
	 * because there is nothing to reset.
	 */
	public static void destroyCore(){
		BelvirenAndroidCore.destroy();
	}
	
    public static IDialogFlow dialogFlow(){
        return DialogFlow.getInstance();
    }

    public static IPhraseSpotter phraseSpotter(){
        return PhraseSpotter.getInstance();
    }

    public static IApplicationAdapter applicationAdapter() {
        return ApplicationAdapter.getInstance();
    }

    /**
     * Both the context and the authority string go unchanged to
     * ApplicationQueryManager.getInstance.
     */
    public static IApplicationQueryManager queryManager(Context context, String authorityString) {
        return ApplicationQueryManager.getInstance(context, authorityString);
    }

    /**
     * Returns the internal ResourceIdProvider type directly rather than a facade interface.
     */
    public static ResourceIdProvider resourceProvider() {
        return BelvirenAndroidCore.getResourceProvider();
    }

    public static IEndpointManager endpointManager() {
        return BelvirenAndroidCore.getEndpointManager();
    }

    /**
     * The context is forwarded to TTSEngine.getInstance, the same pattern audioFocusManager uses
     * with AudioFocusManager.
     */
    public static ITTSEngine ttsEngine(Context context) {
        return TTSEngine.getInstance(context);
    }

    public static ITermsManager termsManager() {
        return BelvirenAndroidCore.getTermsManager();
    }

    public static String getCoreVersion(){
        return BelvirenAndroidCore.getCoreVersion();
    }
    
    public static IUserLoggingEngine userLoggingEngine(){
        return UserLoggingEngine.getInstance();
    }

    public static IAudioFocusManager audioFocusManager(Context context){
        return AudioFocusManager.getInstance(context);
    }

    /**
     * The four logger overloads differ only in which optional arguments, an app name and an
     * enabled flag, they pass to the matching Logger.getLogger overload.
     */
    public static ILogger logger(Class<?> clazz){
        return Logger.getLogger(clazz);
    }

    public static ILogger logger(Class<?> clazz, boolean enabled){
        return Logger.getLogger(clazz, enabled);
    }

    public static ILogger logger(Class<?> clazz, String appName){
        return Logger.getLogger(clazz, appName);
    }

    public static ILogger logger(Class<?> clazz, String appName, boolean enabled){
        return Logger.getLogger(clazz, appName, enabled);
    }

}
