/*
 * Launches the camera app's main activity for a take-picture action. executeAction reads the cover
 * state and the keyguard service into fields and takes selfie mode from the first action
 * parameter. openCamera then builds an explicit launcher intent whose extras select selfie, cover
 * or secure launch. A separate path parses an underscore-separated tag and broadcasts its parts to
 * the camera package's voice-command receiver.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.recognition.VLAction;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Opens the camera app, in selfie, cover or secured-lock mode as the current state requires.
 */
public class SamsungTakePictureHandler extends VVSActionHandler
{ 
    private static final String TAG = SamsungTakePictureHandler.class.getSimpleName();
    
    private static final String CAMERA_PACKAGE = "com.sec.android.app.camera";
    private static final String CAMERA_CLASS = "com.sec.android.app.camera.Camera";

    private static final String VOICECOMMAND_INTENT_ACTION = "com.sec.voice";
    private static final String VOICECOMMAND_INTENT_CATEGORY = "com.sec.voice.DEFAULT";
    private static final String VOICECOMMAND_KEY_MODE = "mode";
    private static final String VOICECOMMAND_KEY_ITEM = "item";
    private static final String VOICECOMMAND_KEY_DOMAIN_NAME = "domain_name";
    /**
     * Holds the result of the latest openCamera call.
     */
    private boolean bConsumed = false;
    /**
     * Application context captured when the handler is constructed; used for the keyguard service,
     * the package manager, broadcasts and activity launches.
     */
    private Context context = ApplicationAdapter.getInstance().getApplicationContext();
    private KeyguardManager keyguardManager;
    private ScoverManager mCoverManager;

    @Override
    public boolean executeAction(VLAction action,
            VVSActionHandlerListener actionHandlerListener)
    {
	boolean isSelfie = false;
        boolean isCovermode = false;

	mCoverManager = new ScoverManager(ApplicationAdapter.getInstance().getApplicationContext());
        ScoverState mScoverState = mCoverManager.getCoverState();
       
	if (mScoverState != null) {
              // Cover mode means the cover switch state is false. Without a cover state it stays
              // false.
              isCovermode = !mScoverState.getSwitchState();
        }
	keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

	// Only the first parameter name is examined, so a selfie mode given under any later parameter
	// is ignored.
	Iterator<String> paramNames = action.getParameterNames().iterator();
	if (!paramNames.hasNext()){
		isSelfie = false;
	}
	else {
		String paramName = paramNames.next();
		if( paramName.equals("mode") && action.getParamValue(paramName).equals("selfie")){
			isSelfie = true;
		}
        }
	Log.d(TAG, "Call openCamera with " + isSelfie);
	bConsumed = openCamera(isSelfie,isCovermode);
        // openCamera returns true here, so this yields false and the base handler is skipped. The
        // base handler is reached only if openCamera returns false.
        return bConsumed ? !bConsumed : super.executeAction(action, actionHandlerListener);
    }

    private boolean openCamera(boolean isSelfie,boolean isCovermode){
	
	boolean issecure = false;
        // Secure means the device has a secure lock and is currently locked. A null keyguard
        // service counts as not secure.
        if((keyguardManager != null) && keyguardManager.isKeyguardSecure() && keyguardManager.isKeyguardLocked()) {
              issecure = true;
        }

        Intent CameraIntent = new Intent(Intent.ACTION_MAIN);
        CameraIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        CameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        CameraIntent.setClassName(CAMERA_PACKAGE,CAMERA_CLASS);
	// Selfie takes precedence over cover mode, and cover mode over secure. For example, a selfie
	// while securely locked sends both the selfie and isSecure extras, but cover mode while locked
	// sends only covermode.
	if(isSelfie){
	      	Log.d(TAG, "Open Selfie");
                CameraIntent.putExtra("start_selfie_by_voicecommand", true);
                if (issecure) {
			Log.d(TAG, "isSecure : " + issecure);
                        CameraIntent.putExtra("isSecure", true);
                }
        }else if (isCovermode) {
			Log.d(TAG, "Corver mode : " + isCovermode);
                        CameraIntent.putExtra("covermode", true);
                }else if (issecure) {
                        Log.d(TAG, "isSecuredLock is true. So launch secured camera.");
                        CameraIntent.putExtra("isSecure", true);
                }	
        context.startActivity(CameraIntent);
        return true;
    }

    /**
     * Splits a tag on underscores into lowercased domain, mode and item parts; missing parts stay
     * empty and tokens past the third are ignored. For example, Camera_Take_Photo gives domain
     * camera, mode take and item photo. It sends those parts as extras to the camera package's
     * voice-command receiver and returns true only when that receiver was found.
     */
    private boolean processNativeTag(String nativeIntent) {
        Log.e(TAG, String.format("processNativeTag : native[ %s ]", nativeIntent));
        Intent intent = null;

        boolean bConsumed = false; 
        // An empty tag skips parsing, leaving intent null so the method returns false.
        if (nativeIntent.equals("") == false) {
            StringTokenizer token = new StringTokenizer(nativeIntent, "_");
            String domain_name = "";
            String mode = "";
            String item = "";

            // parse natint
            if (token.hasMoreTokens()) {
                domain_name = token.nextToken().toLowerCase();
            }

            if (token.hasMoreTokens()) {
                mode = token.nextToken().toLowerCase();
            }

            if (token.hasMoreTokens()) {
                item = token.nextToken().toLowerCase();
            }

            PackageManager pm = context.getPackageManager();
            
            Intent queryIntent = new Intent(VOICECOMMAND_INTENT_ACTION);
            queryIntent.addCategory(VOICECOMMAND_INTENT_CATEGORY);
            List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(queryIntent, 0);
            
            ComponentName receiver = null;
            // The first receiver belonging to the camera package is used. If none matches,
            // receiver stays null and no intent is built.
            for (ResolveInfo resinfo : resolveInfos) {
                if (resinfo.activityInfo.packageName.equals(CAMERA_PACKAGE)) {
                    receiver = new ComponentName(resinfo.activityInfo.packageName,resinfo.activityInfo.name);
                    break;
                }
            }

            if (receiver != null) {
                intent = new Intent(VOICECOMMAND_INTENT_ACTION);
                intent.addCategory(VOICECOMMAND_INTENT_CATEGORY);
                intent.setComponent(receiver);
                intent.putExtra(VOICECOMMAND_KEY_MODE, mode);
                intent.putExtra(VOICECOMMAND_KEY_ITEM, item);
                intent.putExtra(VOICECOMMAND_KEY_DOMAIN_NAME, domain_name);
            }
        }

        if (intent != null) {
            Log.d(TAG, "Call self camera.");
            context.sendBroadcast(intent);           

            bConsumed = true;
        }
        return bConsumed;
    }

}
