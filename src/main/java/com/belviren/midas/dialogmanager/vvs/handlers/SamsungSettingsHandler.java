package com.belviren.midas.dialogmanager.vvs.handlers;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.R;
import com.belviren.midas.BelvirenApplication;
import com.belviren.midas.util.log.PreloadAppLogging;
import com.belviren.sdk.recognition.VLAction;

import java.util.Set;

public class SamsungSettingsHandler extends VVSActionHandler {
    private static final String NOTIFICATION_PANEL_ACTIVE_APP_LIST = "notification_panel_active_app_list";
    private static final String TAG = SamsungSettingsHandler.class.getSimpleName();
    private KeyguardManager keyguardManager;

    /* wifi TTS's */
    private int[][] TTS_WIFI = new int[][]{new int[]{R.string.quicksetting_wifi_already_off, R.string.quicksetting_wifi_already_on}, new int[]{R.string.quicksetting_wifi_off, R.string.quicksetting_wifi_on}};
    /* bluetooth TTS's */
    private int[][] TTS_BLUETOOTH = new int[][]{new int[]{R.string.quicksetting_bluetooth_already_off, R.string.quicksetting_bluetooth_already_on}, new int[]{R.string.quicksetting_bluetooth_off, R.string.quicksetting_bluetooth_on}};
    /* location TTS's */
    private int[][] TTS_LOCATION = new int[][]{new int[]{R.string.quicksetting_location_already_off, R.string.quicksetting_location_already_on}, new int[]{R.string.quicksetting_location_off, R.string.quicksetting_location_on}};
    /* sound and notification TTS's */
    private int[][] TTS_SOUNDSANDNOTIFICATION = new int[][]{new int[]{R.string.quicksetting_mute_already_on, R.string.quicksetting_sound_already_on}, new int[]{R.string.quicksetting_mute_on, R.string.quicksetting_sound_on}};
    /* vibrate TTS's */
    private int[][] TTS_VIBRATE = new int[][]{new int[]{R.string.quicksetting_sound_already_on, R.string.quicksetting_vibrate_already_on}, new int[]{R.string.quicksetting_sound_on, R.string.quicksetting_vibrate_on}};
    /* screen rotation TTS's */
    private int[][] TTS_SCREEN_ROTATION = new int[][]{new int[]{R.string.quicksetting_screenrotation_already_off, R.string.quicksetting_screenrotation_already_on}, new int[]{R.string.quicksetting_screenrotation_off, R.string.quicksetting_screenrotation_on}};
    /* mobile data TTS's */
    private int[][] TTS_MOBILE_DATA = new int[][]{new int[]{R.string.quicksetting_mobiledata_already_off, R.string.quicksetting_mobiledata_already_on}, new int[]{R.string.quicksetting_mobiledata_off, R.string.quicksetting_mobiledata_on}};
    /* power saving TTS's */
    private int[][] TTS_POWER_SAVING = new int[][]{new int[]{R.string.quicksetting_powersaving_already_off, R.string.quicksetting_powersaving_already_on}, new int[]{R.string.quicksetting_powersaving_off, R.string.quicksetting_powersaving_on}};
    /* airplane mode TTS's */
    private int[][] TTS_AIRPLANEMODE = new int[][]{new int[]{R.string.quicksetting_flightmode_already_off, R.string.quicksetting_flightmode_already_on}, new int[]{R.string.quicksetting_flightmode_off, R.string.quicksetting_flightmode_on}};
    /* flash light TTS's */
    private int[][] TTS_FLASHLIGHT = new int[][]{new int[]{R.string.quicksetting_flashlight_already_off, R.string.quicksetting_flashlight_already_on}, new int[]{R.string.quicksetting_flashlight_off, R.string.quicksetting_flashlight_on}};
    /* ultra power saving TTS's */
    private int[][] TTS_ULTRA_POWER_SAVING = new int[][]{new int[]{R.string.quicksetting_upowersaving_already_off, R.string.quicksetting_upowersaving_already_on}, new int[]{R.string.quicksetting_upowersaving_off, R.string.quicksetting_upowersaving_on}};
    /* mobile hotspot TTS's */
    private int[][] TTS_MOBILE_HOTSPOT = new int[][]{new int[]{R.string.quicksetting_mobilehotspot_already_off, R.string.quicksetting_mobilehotspot_already_on}, new int[]{R.string.quicksetting_mobilehotspot_off, R.string.quicksetting_mobilehotspot_on}};
    /* NFC TTS's */
    private int[][] TTS_NEARFIELDCOMMUNICATIONS = new int[][]{new int[]{R.string.quicksetting_nfc_already_off, R.string.quicksetting_nfc_already_on}, new int[]{R.string.quicksetting_nfc_off, R.string.quicksetting_nfc_on}};
    /* SYNC TTS's */
    private int[][] TTS_SYNC = new int[][]{new int[]{R.string.quicksetting_sync_already_off, R.string.quicksetting_sync_already_on}, new int[]{R.string.quicksetting_sync_off, R.string.quicksetting_sync_on}};
    /* Private Mode TTS's */
    private int[][] TTS_PRIVATE_MODE = new int[][]{new int[]{R.string.quicksetting_privatemode_already_off, R.string.quicksetting_privatemode_already_on}, new int[]{R.string.quicksetting_privatemode_off, R.string.quicksetting_privatemode_on}};
    /* Smart Stay TTS's */
    private int[][] TTS_SMART_STAY = new int[][]{new int[]{R.string.quicksetting_smartstay_already_off, R.string.quicksetting_smartstay_already_on}, new int[]{R.string.quicksetting_smartstay_off, R.string.quicksetting_smartstay_on}};
    /* Screen Mirroring TTS's */
    private int[][] TTS_SCREEN_MIRRORING = new int[][]{new int[]{R.string.quicksetting_screenmirroring_already_off, R.string.quicksetting_screenmirroring_already_on}, new int[]{R.string.quicksetting_screenmirroring_off, R.string.quicksetting_screenmirroring_on}};
    /* Blocking Mode TTS's */
    private int[][] TTS_BLOCKING_MODE = new int[][]{new int[]{R.string.quicksetting_donotdisturbmode_already_off, R.string.quicksetting_donotdisturbmode_already_on}, new int[]{R.string.quicksetting_donotdisturbmode_off, R.string.quicksetting_donotdisturbmode_on}};
    /* indexed by [quick setting ordinal][change needed ? 1 : 0][turn on ? 1 : 0] */
    private int[][][] ARR_SPOKENTEXT = new int[][][]{TTS_WIFI, TTS_BLUETOOTH, TTS_LOCATION, TTS_SOUNDSANDNOTIFICATION, TTS_VIBRATE, TTS_SCREEN_ROTATION, TTS_MOBILE_DATA, TTS_POWER_SAVING, TTS_AIRPLANEMODE, TTS_FLASHLIGHT, TTS_ULTRA_POWER_SAVING, TTS_MOBILE_HOTSPOT, TTS_NEARFIELDCOMMUNICATIONS, TTS_SYNC, TTS_PRIVATE_MODE, TTS_SMART_STAY, TTS_SCREEN_MIRRORING, TTS_BLOCKING_MODE};

    Context context = ApplicationAdapter.getInstance().getApplicationContext();

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
        String name = "";
        String state = "";
        boolean pass;
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        Set<String> paramSet = action.getParameterNames();
        for (String newName : paramSet) {
            if (newName.equals("name")) {
                name = action.getParamValue(newName);
                Log.d(TAG, "name is " + name);
            } else if (newName.equals("state")) {
                state = action.getParamValue(newName);
                Log.d(TAG, "state is " + state);
            }
        }
        if (!state.equalsIgnoreCase("open") && keyguardManager != null) {
            if (keyguardManager.isKeyguardSecure() && keyguardManager.isKeyguardLocked()) {
                showSystemTurn(context.getString(R.string.function_not_supported_securedlock), context.getString(R.string.function_not_supported_securedlock));
                pass = false;
            } else {
                processSettings(state, name);
                Log.d(TAG, "SamsungSettingsHandler is called. action is " + action.getName());
                pass = super.executeAction(action, actionHandlerListener);
            }
        } else {
            processSettings(state, name);
            Log.d(TAG, "SamsungSettingsHandler is called. action is " + action.getName());
            pass = super.executeAction(action, actionHandlerListener);
        }
        return pass;
    }

    private void processSettings(String state, String name) {
        if (state.equals("open")) {
            openSetting(name);
        } else if (state.equals("enable")) {
            enableSettingEx(true, name);
        } else if (state.equals("disable")) {
            enableSettingEx(false, name);
        }
    }

    private boolean openSetting(String name) {
        boolean bConsumed = false;
        Intent intent;
        String packageName = "";
        String className = "";
        String action = "";
        String data = "";

        eMODE_SETTING mode = parseSetting(name);
        switch (mode) {
            case WIRELESS:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$WirelessSettingsActivity";
                break;
            case WIFI:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$WifiSettingsActivity";
                break;
            case BLUETOOTH:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$BluetoothSettingsActivity";
                break;
            case TETHERING_AND_MOBILE_HOTSPOT:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$TetherSettingsActivity";
                break;
            case DATE_AND_TIME:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$DateTimeSettingsActivity";
                break;
            case LANGUAGE_AND_INPUT:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$InputMethodAndLanguageSettingsActivity";
                break;
            case DISPLAY:
                packageName = "com.android.settings";
                className = "com.android.settings.DisplaySettings";
                break;
            case ABOUTDEVICE:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$DeviceInfoSettingsActivity";
                break;
            case APPLICATIONS:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$ApplicationSettingsActivity";
                break;
            case LOCKSCREEN_AND_SECURITY:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$LockAndSecuritySettingsActivity";
                break;
            case BACKUP_AND_RESET:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$PrivacySettingsActivity";
                break;
            case PRIVACY_AND_SAFETY:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$SafetyCareSettingsActivity";
                break;
            case ACCESSIBILITY:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$AccessibilitySettingsActivity";
                break;
            case POWER_AND_MEMORY_MANAGER:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$PowerAndMemoryManagerActivity";
                break;
            case ACCOUNTS:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$AccountSettingsActivity";
                break;
            case DATA_USAGE:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$DataUsageSummaryActivity";
                break;
            case SOUND_NOTIFICATION:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$NotificationSettingsActivity";
                break;
            case MOTIONS_AND_GESTURES:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$MotionSettingsActivity";
                break;
            case AIRPLANE_MODE:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$AirplaneModeSettingsActivity";
                break;
            case STORAGE:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$StorageSettingsActivity";
                break;
            case EASYMODE:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$EasyModeAppActivity";
                break;
            case MORE:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$WirelessSettingsActivity";
                break;
            case NFC_AND_PAYMENT:
                packageName = "com.android.settings";
                className = "com.android.settings.Settings$NfcPaymentSettings";
                break;
            case BATTERY:
                packageName = "com.samsung.android.sm";
                className = "com.samsung.android.sm.app.battery.BatteryActivity";
                break;
            case MOBILENETWORKS:
                packageName = "com.android.phone";
                className = "com.android.phone.MobileNetworkSettings";
                break;
            case WALLPAPER:
                packageName = "com.sec.android.app.wallpaperchooser";
                className = "com.sec.android.app.wallpaperchooser.WallpaperPickerActivity";
                break;
            case EDGESCREEN:
                action = "com.samsung.app.cocktailbarservice.settings.SETTINGSMAIN";
                break;
            case SOUNDS_AND_NOTIFICATION:
                action = "android.settings.SOUND_SETTINGS";
                break;
            case APPMANAGER:
                action = "android.settings.MANAGE_APPLICATIONS_SETTINGS";
                break;
            case THEMES:
                action = "com.samsung.android.action.themelaunch";
                break;
            case USER_MANUAL:
                packageName = "com.sec.android.app.sbrowser";
                className = "com.sec.android.app.sbrowser.SBrowserMainActivity";
                data = "http://www.device-manual.example/m-manual/common";
                break;
            default:
        }

        try {

            if (!packageName.equals("") && !className.equals("")) {
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!data.equals("")) {
                    intent.setData(Uri.parse(data));
                }
                intent.setClassName(packageName, className);
                context.startActivity(intent);
                bConsumed = true;
            } else if (!action.equals("")) {
                intent = new Intent(action);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                bConsumed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bConsumed) {
            Log.d(TAG, String.format("openSetting consumed [%s]", mode.name()));
        } else {
            Log.d(TAG, String.format("openSetting failed [%s]", mode.name()));

        }
        return bConsumed;
    }

    private eMODE_SETTING parseSetting(String value) {
        eMODE_SETTING value1 = eMODE_SETTING.UNKNOWN;
        for (eMODE_SETTING type : eMODE_SETTING.values()) {
            if (value.equalsIgnoreCase(type.name().replace("_", ""))) {
                value1 = type;
                break;
            }
        }
        return value1;
    }

    private boolean enableSettingEx(boolean bOnOff, String value) {
        boolean bConsumed = false;

        if (!(value == null || value.equals(""))) {
            if (bOnOff) {
                PreloadAppLogging.insertLog(BelvirenApplication.getInstance().getApplicationContext(), "com.belviren.midas", "SETT", "SettingOn");
            } else {
                PreloadAppLogging.insertLog(BelvirenApplication.getInstance().getApplicationContext(), "com.belviren.midas", "SETT", "SettingOff");
            }

            eMODE_QUICKSETTING mode = parseModeQUICKSETTING(value);
            String tileName = getTileName(mode);
            if (!tileName.equals("") && checkState(mode, bOnOff)) {
                if (mode == eMODE_QUICKSETTING.SOUNDSANDNOTIFICATION || mode == eMODE_QUICKSETTING.VIBRATE) {
                    bConsumed = enableSoundMode(mode, bOnOff);
                } else {

                    Intent intent = new Intent();
                    intent.setAction("com.sec.android.quicksetting.SVOICE_COMMAND");
                    intent.putExtra("NAME", tileName);
                    intent.putExtra("STATE", bOnOff ? "ON" : "OFF");
                    context.sendBroadcast(intent);
                    bConsumed = true;
                }
            }
            if (bConsumed) {
                Log.d(TAG, String.format("enableSetting consumed [%s][%s]", mode.name(), bOnOff ? "true" : "false"));
            } else {
                Log.d(TAG, String.format("enableSetting failed [%s][%s]", mode.name(), bOnOff ? "true" : "false"));
            }

        } else {
            bConsumed = false;
        }

        return bConsumed;
    }

    private eMODE_QUICKSETTING parseModeQUICKSETTING(String value) {
        eMODE_QUICKSETTING value1 = eMODE_QUICKSETTING.UNKNOWN;
        for (eMODE_QUICKSETTING type : eMODE_QUICKSETTING.values()) {
            if (value.equalsIgnoreCase(type.name().replace("_", ""))) {
                value1 = type;
                break;
            }
        }
        return value1;
    }

    private String getTileName(eMODE_QUICKSETTING mode) {
        String tilelist = Settings.System.getString(context.getContentResolver(), NOTIFICATION_PANEL_ACTIVE_APP_LIST);
        if (tilelist == null) {
            tilelist = "";
        }
        String tileName = "";
        Log.d(TAG, "Supported tilelist " + tilelist);
        for (String tile : tilelist.split(";")) {
            if (tile.equals("Wifi") && mode == eMODE_QUICKSETTING.WIFI) {
                tileName = "WifiTile";
                break;
            } else if (tile.equals("Location") && mode == eMODE_QUICKSETTING.LOCATION) {
                tileName = "LocationTile";
                break;
            } else if (tile.equals("AutoRotate") && mode == eMODE_QUICKSETTING.SCREEN_ROTATION) {
                tileName = "AutoRotateTile";
                break;
            } else if (tile.equals("Bluetooth") && mode == eMODE_QUICKSETTING.BLUETOOTH) {
                tileName = "BluetoothTile";
                break;
            } else if (tile.equals("MobileData") && mode == eMODE_QUICKSETTING.MOBILE_DATA) {
                tileName = "MobileDataTile";
                break;
            } else if (tile.equals("PowerSaving") && mode == eMODE_QUICKSETTING.POWER_SAVING) {
                tileName = "PowerSavingTile";
                break;
            } else if (tile.equals("AirplaneMode") && mode == eMODE_QUICKSETTING.AIRPLANEMODE) {
                tileName = "AirplaneModeTile";
                break;
            } else if (tile.equals("WiFiHotspot") && mode == eMODE_QUICKSETTING.MOBILE_HOTSPOT) {
                tileName = "WiFiHotspotTile";
                break;
            } else if (tile.equals("TorchLight") && mode == eMODE_QUICKSETTING.FLASHLIGHT) {
                tileName = "TorchLightTile";
                break;
            } else if (tile.equals("UltraPowerSaving") && mode == eMODE_QUICKSETTING.ULTRA_POWER_SAVING) {
                tileName = "UltraPowerSavingTile";
                break;
            } else if (tile.equals("SmartStay") && mode == eMODE_QUICKSETTING.SMART_STAY) {
                tileName = "SmartStayTile";
                break;
            } else if (tile.equals("PersonalMode") && mode == eMODE_QUICKSETTING.PRIVATE_MODE) {
                tileName = "PersonalMode";
                break;
            } else if (tile.equals("AllShareCast") && mode == eMODE_QUICKSETTING.SCREEN_MIRRORING) {
                tileName = "AllShareCastTile";
                break;
            } else if (tile.equals("Nfc") && mode == eMODE_QUICKSETTING.NEARFIELDCOMMUNICATIONS) {
                tileName = "NfcTile";
                break;
            } else if (tile.equals("Sync") && mode == eMODE_QUICKSETTING.SYNC) {
                tileName = "SyncTile";
                break;
            } else if (tile.equals("DormantMode") && mode == eMODE_QUICKSETTING.BLOCKING_MODE) {
                tileName = "DormantModeTile";
                break;
            } else if (tile.equals("SilentMode") && mode == eMODE_QUICKSETTING.SOUNDSANDNOTIFICATION) {
                tileName = "SilentModeTile";
                break;
            } else if (tile.equals("SilentMode") && mode == eMODE_QUICKSETTING.VIBRATE) {
                tileName = "SilentModeTile";
                break;
            }
        }
        Log.d(TAG, "select : " + tileName);
        return tileName;
    }

    private boolean checkState(eMODE_QUICKSETTING mode, boolean bOnOff) {
        boolean bResult = true;

        WifiManager mgrWifi;
        BluetoothAdapter mgrBluetooth;
        AudioManager mgrSound;

        String spokenText = "";

        switch (mode) {
            case WIFI:
                mgrWifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
                if (bOnOff && mgrWifi.getWifiState() == 3) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && mgrWifi.getWifiState() == 1) {
                    bResult = false;
                }
                break;
            case BLUETOOTH:
                mgrBluetooth = BluetoothAdapter.getDefaultAdapter();
                if (bOnOff && mgrBluetooth.getState() == 12) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && mgrBluetooth.getState() == 10) {
                    bResult = false;
                }
                break;
            case AIRPLANEMODE:
                boolean flightMode = Settings.Global.getInt(this.context.getContentResolver(), "airplane_mode_on", 0) != 0;
                if (bOnOff && flightMode) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && !flightMode) {
                    bResult = false;
                }
                break;
            case POWER_SAVING:
                boolean powerSaving = Settings.Global.getInt(this.context.getContentResolver(), "low_power", 0) != 0;
                if (bOnOff && powerSaving) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && !powerSaving) {
                    bResult = false;
                }
                break;
            case SOUNDSANDNOTIFICATION:
                mgrSound = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                if (bOnOff && mgrSound.getRingerMode() == 2) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && mgrSound.getRingerMode() == 0) {
                    bResult = false;
                }
                break;
            case VIBRATE:
                mgrSound = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                if (bOnOff && mgrSound.getRingerMode() == 1) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && mgrSound.getRingerMode() == 2) {
                    bResult = false;
                }
                break;
            case MOBILE_DATA:
                boolean mobiledata = false;
                int simstate = TelephonyManager.getDefault().getSimState();
                if (simstate == TelephonyManager.SIM_STATE_ABSENT || simstate == TelephonyManager.SIM_STATE_UNKNOWN)
                    mobiledata = false;
                else
                    mobiledata = Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) != 0;
                if (bOnOff && mobiledata) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && !mobiledata) {
                    bResult = false;
                }
                break;
            case FLASHLIGHT:
                boolean flashLight = Settings.System.getInt(this.context.getContentResolver(), "torch_light", 0) != 0;
                if (bOnOff && flashLight) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && !flashLight) {
                    bResult = false;
                }
                break;
            case LOCATION:
                boolean locationMode = Settings.Secure.getInt(this.context.getContentResolver(), "location_mode", 0) != 0;
                if (bOnOff && locationMode) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && !locationMode) {
                    bResult = false;
                }
                break;
            case SCREEN_ROTATION:
                boolean rotationOn = Settings.System.getInt(this.context.getContentResolver(), "accelerometer_rotation", 0) != 0;
                if (bOnOff && rotationOn) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && !rotationOn) {
                    bResult = false;
                }
                break;
            case ULTRA_POWER_SAVING:
                boolean upowersaving = Settings.System.getInt(this.context.getContentResolver(), "ultra_powersaving_mode", 0) != 0;
                if (bOnOff && upowersaving) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && !upowersaving) {
                    bResult = false;
                }
                break;
            case MOBILE_HOTSPOT:
                boolean hotspot = false;
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wm != null) {
                    hotspot = wm.getWifiApState() == 13;
                }
                if (bOnOff && hotspot) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && !hotspot) {
                    bResult = false;
                }
                break;
            case NEARFIELDCOMMUNICATIONS:
                boolean nfc = false;
                NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(this.context);
                if (mAdapter != null) {
                    nfc = mAdapter.getAdapterState() != 1;
                }
                if (bOnOff && nfc) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && !nfc) {
                    bResult = false;
                }
                break;
            case SYNC:
                boolean sync = false;
                if (ContentResolver.getMasterSyncAutomatically()) {
                    sync = true;
                }
                if (bOnOff && sync) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && !sync) {
                    bResult = false;
                }
                break;
            case PRIVATE_MODE:
                boolean privatemode = Settings.System.getInt(this.context.getContentResolver(), "personal_mode_enabled", 0) != 0;
                if (bOnOff && privatemode) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && !privatemode) {
                    bResult = false;
                }
                break;

            case SMART_STAY:
                boolean smartstay = Settings.System.getInt(this.context.getContentResolver(), "intelligent_sleep_mode", 0) != 0;
                if (bOnOff && smartstay) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && !smartstay) {
                    bResult = false;
                }
                break;

            case SCREEN_MIRRORING:
                boolean screenmirroring = Settings.Global.getInt(this.context.getContentResolver(), "wifi_display_on", 0) != 0;
                if (bOnOff && screenmirroring) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && !screenmirroring) {
                    bResult = false;
                }
                break;

            case BLOCKING_MODE:
                boolean blocking = Settings.System.getInt(this.context.getContentResolver(), "dormant_switch_onoff", 0) != 0;
                if (bOnOff && blocking) {
                    bResult = false;
                    break;
                }
                if (!bOnOff && !blocking) {
                    bResult = false;
                }
                break;

            default:
                break;
        }

        if (ARR_SPOKENTEXT.length > mode.ordinal()) {
            spokenText = this.context.getString(ARR_SPOKENTEXT[mode.ordinal()][bResult ? 1 : 0][bOnOff ? 1 : 0]);
        }

        Log.d(TAG, "spokenText : " + spokenText);

        if (!spokenText.equals("")) {
            showSystemTurn(null, spokenText);
        }

        return bResult;
    }

    private boolean enableSoundMode(eMODE_QUICKSETTING mode, boolean bOnOff) {
        boolean bConsumed = true;

        AudioManager am = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

        switch (mode) {
            case SOUNDSANDNOTIFICATION:
                if (bOnOff) {
                    am.setRingerMode(2);
                    break;
                }
                am.setRingerMode(0);
                break;
            case VIBRATE:
                if (bOnOff) {
                    am.setRingerMode(1);
                    break;
                }
                am.setRingerMode(2);
                break;
            default:
                bConsumed = false;
                break;
        }
        return bConsumed;
    }

    public enum eMODE_QUICKSETTING {
        WIFI,
        BLUETOOTH,
        LOCATION,
        SOUNDSANDNOTIFICATION,
        VIBRATE,
        SCREEN_ROTATION,
        MOBILE_DATA,
        POWER_SAVING,
        AIRPLANEMODE,
        FLASHLIGHT,
        ULTRA_POWER_SAVING,
        MOBILE_HOTSPOT,
        NEARFIELDCOMMUNICATIONS,
        SYNC,
        PRIVATE_MODE,
        SMART_STAY,
        SCREEN_MIRRORING,
        BLOCKING_MODE,
        UNKNOWN
    }

    public enum eMODE_SETTING {
        UNKNOWN,
        WIRELESS,
        WIFI,
        BLUETOOTH,
        TETHERING_AND_MOBILE_HOTSPOT,
        DATE_AND_TIME,
        LANGUAGE_AND_INPUT,
        DISPLAY,
        WALLPAPER,
        APPLICATIONS,
        LOCKSCREEN_AND_SECURITY,
        BACKUP_AND_RESET,
        PRIVACY_AND_SAFETY,
        ACCESSIBILITY,
        POWER_AND_MEMORY_MANAGER,
        ACCOUNTS,
        DATA_USAGE,
        SOUND_NOTIFICATION,
        MOTIONS_AND_GESTURES,
        AIRPLANE_MODE,
        QUICKPANEL,
        EASYMODE,
        SOUNDS_AND_NOTIFICATION,
        APPMANAGER,
        STORAGE,
        ABOUTDEVICE,
        BATTERY,
        THEMES,
        EDGESCREEN,
        MOBILENETWORKS,
        USER_MANUAL,
        MORE,
        NFC_AND_PAYMENT
    }
}
