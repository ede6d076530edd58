/*
 * Turns a recognized voice action's "Action" parameter into a change to the current audio stream's
 * volume or mute state, then reports the outcome through the dialog listener. executeAction maps
 * the parameter to an enum, reads the current and maximum volume and the audio output route, and
 * then either steps the volume by one or two, clamped to the range 0 to maximum, or mutes or
 * unmutes the stream. It then picks a localized message to show. Static fields shared by every
 * instance hold a debug-logging switch and a counter that executeAction updates on each call.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import android.media.AudioManager;
import android.util.Log;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.PhoneUtil;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

public class SamsungVolumeHandler extends VVSActionHandler {
  
    private final static String   szTag = SamsungVolumeHandler.class.getSimpleName();
    /**
     * Internal action kinds; eACTION_INVALID covers both a missing parameter and any value not
     * matched below.
     */
    protected enum                  eTypeAction {eACTION_VOLUME_DOWN, eACTION_VOLUME_UP, eACTION_VOLUME_MUTE, eACTION_VOLUME_UNMUTE, eACTION_INVALID};
  /**
   * Parameter values are compared with equals, so matching is exact and case-sensitive.
   */
  public final static String        VOLUME_DOWN               = "down";
  public final static String        VOLUME_UP                 = "up";
  public final static String        VOLUME_MUTE               = "mute";
  public final static String        VOLUME_UNMUTE             = "unmute";
  public final static String        SUBCOMMAND_PARAM_KEY      = "Action";
  protected static boolean          bDebugLog                 = false; // disabled by default, enabled after five consecutive mute commands
  /**
   * Counts consecutive mute actions while logging is off; any other action resets it to zero.
   */
  protected static int              bDebugLog_Count_VOLUME_MUTE;
    
  public SamsungVolumeHandler()
  {
    super();
    if (true == bDebugLog) Log.d(szTag,"SamsungVolumeHandler creator()");
  }
 
  
    /**
     * Reads all state first, then runs one switch branch that may set szMessage, and shows the
     * message only if it is non-blank; the boolean result is false on every path.
     */
    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
      // A missing parameter gives null here, which is classified as eACTION_INVALID rather than
      // compared.
      String szAction               = action.getParamValue(SUBCOMMAND_PARAM_KEY);
      // Volumes are read once before acting, so the step sizes and clamps below are computed from
      // this snapshot.
      int volume_old                = PhoneUtil.getCurrentStreamVolume();
      int volume_max                = PhoneUtil.getCurrentStreamMaxVolume();
      eTypeAction   eAction;
      int volume_new;
      String szMessage              = null;
      boolean bResult;
      
      // identify type of action
      if (null == szAction)             eAction = eTypeAction.eACTION_INVALID;            else
      if (true == szAction.equals(VOLUME_DOWN))         eAction = eTypeAction.eACTION_VOLUME_DOWN;        else
      if (true == szAction.equals(VOLUME_UP))           eAction = eTypeAction.eACTION_VOLUME_UP;          else
      if (true == szAction.equals(VOLUME_MUTE))         eAction = eTypeAction.eACTION_VOLUME_MUTE;        else
      if (true == szAction.equals(VOLUME_UNMUTE))       eAction = eTypeAction.eACTION_VOLUME_UNMUTE;      else
                eAction = eTypeAction.eACTION_INVALID;
      
      AudioManager mAudioManager = new AudioManager(ApplicationAdapter.getInstance().getApplicationContext());
      boolean bBTHeadset = BluetoothManager.isHeadsetConnected();
      boolean bSpeak = mAudioManager.isSpeakerphoneOn();
      boolean bBTSco = mAudioManager.isBluetoothScoOn();
      boolean bBTA2dp = mAudioManager.isBluetoothA2dpOn();
      boolean bWired = mAudioManager.isWiredHeadsetOn();
      // Speakerphone does not count as a headset; only SCO, A2DP or wired output do, and that
      // decides below whether the message is also spoken.
      boolean bHeadset = false;
      if (bBTSco || bBTA2dp || bWired)
        bHeadset = true;
      
      if (bDebugLog)
      { if (bDebugLog) android.util.Log.d(szTag,"SamsungVolumeHandler executeAction()");
        if (bDebugLog) android.util.Log.d(szTag,"    szAction       : " + szAction);
        if (bDebugLog) android.util.Log.d(szTag,"    current volume : " + volume_old);
        if (bDebugLog) android.util.Log.d(szTag,"    maximum volume : " + volume_max);
        if (bDebugLog) android.util.Log.d(szTag,"    bHeadset       : " + bHeadset);
        if (bDebugLog) android.util.Log.d(szTag,"        _b_com_belviren_core_internal_bluetooth_BluetoothManager_isHeadsetConnected : " + bBTHeadset);
        if (bDebugLog) android.util.Log.d(szTag,"        _b_android_media_AudioManager_isSpeakerphoneOn                            : " + bSpeak);
        if (bDebugLog) android.util.Log.d(szTag,"        _b_android_media_AudioManager_isBluetoothScoOn                            : " + bBTSco);
        if (bDebugLog) android.util.Log.d(szTag,"        _b_android_media_AudioManager_isBluetoothA2dpOn                           : " + bBTA2dp);
        if (bDebugLog) android.util.Log.d(szTag,"        _b_android_media_AudioManager_isWiredHeadsetOn                            : " + bWired);
      }
      else
      {
        // Once five mute actions arrive in a row, logging switches on; because bDebugLog is static
        // and never cleared here, it stays on for the process and this counter is no longer
        // touched.
        if (eAction == eTypeAction.eACTION_VOLUME_MUTE)
        { bDebugLog_Count_VOLUME_MUTE++;
          if (5 == bDebugLog_Count_VOLUME_MUTE)
          { bDebugLog = true;
          }
        }
        else
        { bDebugLog_Count_VOLUME_MUTE = 0;
        }
      }
      
      // main code
      switch (eAction)
      {
        case eACTION_VOLUME_DOWN:
          if (bDebugLog) android.util.Log.d(szTag,"    DOWN");
          // Step size depends on the level: 12 becomes 11, but 9 becomes 7 and 5 becomes 3.
          if (volume_old > 9)
          { // decrement by one on high volume levels
            volume_new = volume_old - 1;
          }
          else if (bHeadset)
          { // decrement by two on low volume levels with a headset
            volume_new = volume_old - 2;
          }
          else
          { // decrement by two on low volume levels in phone only mode
            volume_new = volume_old - 2;
          }
          
          // Clamps at zero: from 1 the raw target of -1 becomes 0, so the applied delta is -1;
          // from 0 the delta is 0.
          if (volume_new < 0)
          { volume_new = 0;
          }
          
          // The stream utility takes a signed delta rather than an absolute level, so down passes
          // a negative number.
          bResult = PhoneUtil.incrementStreamVolume(PhoneUtil.getCurrentStream(), volume_new - volume_old);
          if (bDebugLog) android.util.Log.d(szTag,"    new     volume : " + volume_new);
          if (bDebugLog) android.util.Log.d(szTag,"    increment      : " + (volume_new - volume_old));
          if (bDebugLog) android.util.Log.d(szTag,"    result         : " + bResult);
          
          // A false result from the volume change selects the "already at minimum" message.
          if (bResult)
          { szMessage = getString(ResourceIdProvider.string.core_volume_down);
          }
          else
          {
            szMessage = getString(ResourceIdProvider.string.core_volume_is_at_minimum);
          }
          break;
          
        case eACTION_VOLUME_UP:
          if (bDebugLog) android.util.Log.d(szTag,"    VOLUME_UP");
          // Threshold differs from the down branch: 8 becomes 9 and 7 becomes 9, while 9 goes up
          // to 10 but down to 7.
          if (volume_old >= 8)
          {  // increment by one on high volume levels
              volume_new = volume_old + 1;
          }
          else if (bHeadset)
          { // increment by two on low volume levels with a headset
            volume_new = volume_old + 2;
          }
          else
          { // increment by two on low volume levels in phone only mode
            volume_new = volume_old + 2;
          }
          
          // Clamps at the stream maximum: with a maximum of 15, 14 plus 2 becomes 15 (delta 1) and
          // 15 gives delta 0.
          if (volume_new > volume_max)
          { volume_new = volume_max;
          }
          
          bResult = PhoneUtil.incrementStreamVolume(PhoneUtil.getCurrentStream(), volume_new - volume_old);
          if (bDebugLog) android.util.Log.d(szTag,"    new     volume : " + volume_new);
          if (bDebugLog) android.util.Log.d(szTag,"    increment      : " + (volume_new - volume_old));
          if (bDebugLog) android.util.Log.d(szTag,"    result         : " + bResult);
          
          // A false result selects the "already at maximum" message.
          if (bResult)
          { szMessage = getString(ResourceIdProvider.string.core_volume_up);
          }
          else
          { 
            szMessage = getString(ResourceIdProvider.string.core_volume_is_at_maximum);
          }
          break;
          
        // A successful mute leaves szMessage null, so nothing is shown or spoken; only a failed
        // mute reports "already muted".
        case eACTION_VOLUME_MUTE:
          if (bDebugLog) android.util.Log.d(szTag,"    MUTE");
          
          bResult = PhoneUtil.muteCurrentStream();
          if (bDebugLog) android.util.Log.d(szTag,"    result         : " + bResult);
          
          if (!bResult)
          { szMessage = getString(ResourceIdProvider.string.core_volume_is_already_muted);
          }
          break;
          
        // Same pattern as mute: only a false result produces the "already unmuted" message.
        case eACTION_VOLUME_UNMUTE:
          if (bDebugLog) android.util.Log.d(szTag,"    UNMUTE");
          
          bResult = PhoneUtil.unmuteCurrentStream();
          if (bDebugLog) android.util.Log.d(szTag,"    result         : " + bResult);
          
          if (!bResult)
          { szMessage = getString(ResourceIdProvider.string.core_volume_is_already_unmuted);
          }
          break;
          
        // An unknown or missing action is only logged as an error; no message reaches the user.
        case eACTION_INVALID:
          android.util.Log.e(szTag,"    unknown action");
          break;

        default:
          break;
      }
        
      if (bDebugLog)android.util.Log.d(szTag,"    message        : " + szMessage);
     
      // show message
      if (!StringUtils.isNullOrWhiteSpace(szMessage))
      {
        // With a headset the message is shown and spoken; otherwise it is only shown as text.
        if (bHeadset)
        {
          this.getListener().showBelvirenTextAndTTS(szMessage, szMessage);
        }
        else
        {
          this.getListener().showBelvirenText(szMessage);
        }
      }
      
      return false;
    }
    
}
