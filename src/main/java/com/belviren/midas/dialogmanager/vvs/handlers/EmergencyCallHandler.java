/*
 * Places a voice-requested emergency call by queuing an intent-execution action for a tel: URI.
 * executeAction gets the number from emergencyNumber(), which reads a platform setting through
 * reflection and falls back to a fixed number. It uses the privileged call action when the app
 * holds that permission and the ordinary call action otherwise. The URI is kept in callUri so that
 * a later actionFail can retry with a plain call intent started as a new task.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.ExecuteIntentAction;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.PhoneUtil;
import com.belviren.sdk.recognition.VLAction;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EmergencyCallHandler extends VVSActionHandler {

  /**
   * Set by executeAction and read by actionFail; while it is still null, actionFail queues no
   * retry.
   */
  private Uri callUri;

  @Override
  public boolean executeAction(VLAction action,
      VVSActionHandlerListener actionHandlerListener) {
    PhoneUtil.turnOnSpeakerphoneIfRequired(ApplicationAdapter.getInstance().getApplicationContext());    
    callUri = Uri.fromParts("tel", emergencyNumber(), null);
    int permCheckResult = 
      ApplicationAdapter.getInstance().getApplicationContext().getPackageManager().checkPermission("android.permission.CALL_PRIVILEGED", ApplicationAdapter.getInstance().getApplicationContext().getPackageName());
    Intent intent = null;
  
    // checkPermission returns one of these two values, so intent is set either way; the null check
    // below only covers any other result.
    switch (permCheckResult) {
      case PackageManager.PERMISSION_GRANTED:
        intent = new Intent("android.intent.action.CALL_PRIVILEGED", callUri);
        break;
      case PackageManager.PERMISSION_DENIED:
        intent = new Intent(Intent.ACTION_CALL, callUri);
        break;
    }

    if (intent != null) {
      getAction(DMActionType.EXECUTE_INTENT, ExecuteIntentAction.class).intent(intent).queue();
    }
    
    // Returns false on every path, including when no intent was queued.
    return false;
  }
  
  @Override
  public void actionFail(String reason) {
    if (callUri != null) {
      // Retry with the ordinary call action as a new task, then let the base class report the
      // failure.
      Intent callIntent = new Intent(Intent.ACTION_CALL, callUri);
      callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getAction(DMActionType.EXECUTE_INTENT, ExecuteIntentAction.class).intent(callIntent).queue();
    }
    super.actionFail(reason);
  }

  private String emergencyNumber() {
    String numbers = "";
    try {
      // Each reflective step can throw; every caught failure is only printed, which leaves numbers
      // empty so the finally block supplies the fallback.
      Class<?> clazzEmergencyNative = Class.forName("com.sec.android.emergencymode.EmergencyConstants");
      Field field = clazzEmergencyNative.getField("EMCALL");
      Class<?> clazzEmergencyNative2 = Class.forName("com.sec.android.emergencymode.EmergencySettings");
      Method getEmergencyNumber = clazzEmergencyNative2.getMethod("getEmergencyNumber", new Class[]{ContentResolver.class, String.class});
      // The constant read from the field selects which stored number the settings method returns.
      numbers = (String) getEmergencyNumber.invoke(clazzEmergencyNative2, new Object[]{ApplicationAdapter.getInstance().getApplicationContext().getContentResolver(), field.get(null)});
    } catch (ClassNotFoundException e1) {
      e1.printStackTrace();
    } catch (NoSuchMethodException e2) {
      e2.printStackTrace();
    } catch (IllegalAccessException e2) {
      e2.printStackTrace();
    } catch (IllegalArgumentException e2) {
      e2.printStackTrace();
    } catch (InvocationTargetException e2) {
      e2.printStackTrace();
    } catch (NoSuchFieldException e3) {
      e3.printStackTrace();
    } finally {
      // TextUtils.isEmpty also covers a null result from the invoked method.
      if (TextUtils.isEmpty(numbers)) {
        numbers = "911";
      }
    }

    // in case there are multiple numbers separated with comma ","
    // only use the first one
    String number[] = numbers.split(",");
    // For "111,222" the split gives ["111", "222"] and "111" is dialled; a value with no comma
    // comes back whole.
    return number[0];
  }
}
