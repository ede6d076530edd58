/*
 * Turns a numeric wake-up type into an Android Intent for the caller to launch, or does the action
 * itself and returns null. Types 0 to 6 open fixed apps, and most of them first confirm through
 * the PackageManager that the app is installed. Types 9 to 13 build their target from text files
 * read by readDataFromFile. The five file paths are static and shared across the process, and
 * SetDataPath rewrites all of them, so it must run before getMultipleWakeUpIntent for a new root
 * to take effect.
 */
package com.samsung.vsgshell;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MultipleWakeUp {
    private final static String TAG = MultipleWakeUp.class.getSimpleName();
    /**
     * These are the defaults used until SetDataPath replaces them; each file holds the data for
     * one wake-up type read in getMultipleWakeUpIntent.
     */
    private static String DirectDial_filePath = "/data/data/com.belviren.midas/files/wakeupdata_DirectDial.txt";
    private static String DirectMessage_filePath = "/data/data/com.belviren.midas/files/wakeupdata_DirectMessage.txt";
    private static String BookmarkShortcut_filePath = "/data/data/com.belviren.midas/files/wakeupdata_BookmarkShortcut.txt";
    private static String NavigationShortcut_filePath = "/data/data/com.belviren.midas/files/wakeupdata_NavigationShortcut.txt";
    private static String OpenApplication_filePath = "/data/data/com.belviren.midas/files/wakeupdata_OpenApplication.txt";
    private static final String CAMERA_PACKAGE = "com.sec.android.app.camera";
    private static final String CAMERA_CLASS_NAME = "com.sec.android.app.camera.Camera";
    private static final String FM_PACKAGE = "com.sec.android.app.fm";
    private static final String FM_CLASS_NAME = "com.sec.android.app.fm.MainActivity";

    /**
     * Set the root path of the files which multiwakeup actions read from.
     * @param strRootPath root path of the data files.
     */
    public static void SetDataPath(String strRootPath) {
        Log.d(TAG, "secMM: SetDataPath, policy");
        // The root is joined with no separator added, so it must end with one: a root of
        // "/data/x/" gives "/data/x/files/wakeupdata_DirectDial.txt".
        DirectDial_filePath = strRootPath + "files/wakeupdata_DirectDial.txt";
        DirectMessage_filePath = strRootPath + "files/wakeupdata_DirectMessage.txt"; 
        BookmarkShortcut_filePath = strRootPath + "files/wakeupdata_BookmarkShortcut.txt";
        NavigationShortcut_filePath = strRootPath + "files/wakeupdata_NavigationShortcut.txt";
        OpenApplication_filePath = strRootPath + "files/wakeupdata_OpenApplication.txt";
    }

    /**
     * Make intent for multiple wakeup.
     * @param intentType type of the wake-up action.
     * @param context    Is used for retrieving package manager.
     * @return Return a corresponding intent, or null.
     */
    public static Intent getMultipleWakeUpIntent(int intentType, Context context) {
        // This stays null for a null context, type 7, type 8, unknown types and any case whose
        // target package lookup fails, so callers must check for null before starting it.
        Intent intent = null;

        // A null context is only logged; the switch is skipped and null is returned.
        if (context == null) {
            Log.e(TAG, "WARNING: getMultipleWakeUpIntent, context is null");
        }
        else {
            Log.d(TAG, "secMM: getMultipleWakeUpIntent, intentType : " + intentType + ", context : " + context.toString());
            PackageManager pm = context.getPackageManager();
            String strText = null;
            Uri uri = null;

            switch (intentType) {
                case 0:
                    try {
                        // getApplicationInfo throws NameNotFoundException when the package is
                        // absent, so the intent is built only when the app is installed.
                        pm.getApplicationInfo("com.android.phone", 0);
                        intent = new Intent("com.android.phone.action.RECENT_CALLS");
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        Log.e(TAG, e.toString());
                        intent = null;
                    }
                    break;
                case 1:
                    // Unlike the package-based cases, this intent is returned without checking
                    // that any app is installed.
                    intent = new Intent("android.intent.action.MAIN");
                    intent.setType("vnd.android-dir/mms-sms");
                    break;
                case 2:
                    try {
                        pm.getApplicationInfo(CAMERA_PACKAGE, 0);
                        intent = new Intent("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.LAUNCHER");
                        intent.setComponent(new ComponentName(CAMERA_PACKAGE, CAMERA_CLASS_NAME));
                        intent.setFlags(0x10200000);
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        Log.e(TAG, e.toString());
                        intent = null;
                    }
                    break;
                case 3:
                    try {
                        pm.getApplicationInfo("com.android.calendar", 0);
                        intent = new Intent("android.intent.action.MAIN");
                        intent.setClassName("com.android.calendar", "com.android.calendar.AllInOneActivity");
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        Log.e(TAG, e.toString());
                        intent = null;
                    }
                    break;
                case 4:
                    try {
                        pm.getApplicationInfo("com.sec.android.app.music", 0);
                        intent = new Intent("com.sec.android.music.intent.action.PLAY");
                        intent.putExtra("launchMusicPlayer", true);
                        intent.setFlags(0x10000000);
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        Log.e(TAG, e.toString());
                        // When the music package is missing, this falls back to a playback-viewer
                        // action instead of null, so type 4 always yields an intent.
                        intent = new Intent("sec.musicplayer.PLAYBACK_VIEWER");
                        intent.putExtra("playMusic", true);
                    }
                    break;
                case 5:
                    try {
                        pm.getApplicationInfo(FM_PACKAGE, 0);
                        intent = new Intent("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.LAUNCHER");
                        intent.setComponent(new ComponentName(FM_PACKAGE, FM_CLASS_NAME));
                        intent.putExtra("playback", true);
                        intent.setFlags(0x200000);
                        intent.setFlags(0x10000000);
                        intent.addFlags(0x20000);
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        Log.e(TAG, e.toString());
                        intent = null;
                    }
                    break;
                case 6:
                    // The intent is built before the lookups so that either recorder package can
                    // be set as its component; it becomes null only when both lookups fail.
                    intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.setFlags(0x10200000);

                    try {
                        String packageName = "com.sec.android.app.voicerecorder";
                        String activityName = "com.sec.android.app.voicerecorder.VoiceRecorderMainActivity";
                        pm.getApplicationInfo(packageName, 0);
                        intent.setComponent(new ComponentName(packageName, activityName));
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        Log.e(TAG, "secMM: There is no Voicerecorder. Set intent to VoiceNote");
                        try {
                            String packageName = "com.sec.android.app.voicenote";
                            String activityName = "com.sec.android.app.voicenote.main.VNMainActivity";
                            pm.getApplicationInfo(packageName, 0);
                            intent.setComponent(new ComponentName(packageName, activityName));
                        }
                        catch (PackageManager.NameNotFoundException err) {
                            Log.e(TAG, err.toString());
                            intent = null;
                        }
                    }
                    break;
                case 7:
                    // Type 7 has no action and returns null.
                    break;
                case 8:
                    int current_mode = 0;
                    int change_to_mode = 0;
                    // This toggles the setting: a stored 0, or a missing value, which defaults to
                    // 0, becomes 1, and any other value becomes 0.
                    current_mode = Settings.System.getInt(context.getContentResolver(), "driving_mode_on", 0);
                    if (current_mode == 0) change_to_mode = 1;
                    else change_to_mode = 0;

                    Settings.System.putInt(context.getContentResolver(), "driving_mode_on", change_to_mode);
                    intent = new Intent("android.settings.DRIVING_MODE_CHANGED");
                    intent.putExtra("DrivingMode", change_to_mode);
                    // The change is announced by broadcast here, and the intent is cleared
                    // afterwards so the caller gets null and has nothing to launch.
                    context.sendBroadcast(intent);

                    intent = null;
                    break;
                case 9:
                    // Types 9 and 10 use the file text as the scheme-specific part, so the number
                    // or message target is the whole file content with its line breaks removed.
                    strText = readDataFromFile(DirectDial_filePath);
                    uri = Uri.fromParts("tel", strText, null);
                    intent = new Intent(Intent.ACTION_CALL, uri);
                    break;
                case 10:
                    strText = readDataFromFile(DirectMessage_filePath);
                    uri = Uri.fromParts("sms", strText, null);
                    intent = new Intent(Intent.ACTION_SENDTO, uri);
                    break;
                case 11:
                    strText = readDataFromFile(BookmarkShortcut_filePath);
                    // The file text is parsed as a complete URI, while type 12 instead appends it
                    // to a fixed navigation-query prefix.
                    uri = Uri.parse(strText);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    break;
                case 12:
                    strText = readDataFromFile(NavigationShortcut_filePath);
                    uri = Uri.parse("google.navigation:q=" + strText);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    break;

                case 13:
                    // file content is "package|activity"
                    String[] strOpenApplication = readDataFromFile(OpenApplication_filePath).split("\\|");
                    // If the file is missing, the read returns an empty string, which splits into
                    // one element, so the case breaks with a null intent. A line such as "a|b|c"
                    // uses only "a" and "b".
                    if (strOpenApplication.length < 2) break;
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName(strOpenApplication[0], strOpenApplication[1]));
                    break;
                default:
                    // Any type outside 0 to 13 reaches here and returns null.
                    Log.e(TAG, "secMM: getMultipleWakeUpIntent, intentType is none : " + intentType);
                    break;
            }

            if (intent != null) Log.d(TAG, "secMM: getMultipleWakeUpIntent, intent : " + intent.toString());
            else Log.e(TAG, "secMM: getMultipleWakeUpIntent, intent is null");
        }

        return intent;
    }

    /**
     * Read String from file.
     * @param filepath is path of target file.
     * @return Return a result string.
     */
    public static String readDataFromFile(String filepath) {
        // Open txt file and concatenate its lines
        BufferedReader reader = null;
        // The result starts empty, so a missing or unreadable file returns an empty string rather
        // than null, and lines read before an IOException are kept.
        String str_result = "";
        try {
            reader = new BufferedReader(new FileReader(filepath));
            String str_tmpResult = "";

            while (true) {
                str_tmpResult = reader.readLine();
                if (str_tmpResult == null) break;

                // Lines are joined with their line breaks dropped, so a file with lines "12" and
                // "34" gives "1234".
                str_result += str_tmpResult;
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // The reader is closed on every path; it is null only when opening the file failed.
            try {
                // Close the BufferedReader
                if (reader != null) {
                    reader.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        return str_result;
    }
}
