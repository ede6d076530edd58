/*
 * Static facade for automation logging of dialog text, transcriptions, TTS, mic button state,
 * lifecycle events and registered widgets. The method bodies here do nothing, so logging calls
 * have no effect, and getWidgetList and getResult return null, which callers have to handle.
 */
package com.belviren.core.internal.debug;

import android.view.View;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AutomationLog {

    /**
     * Package-private constant, always true.
     */
    static final boolean AUTOMATABLE = true;

    /**
     * Event codes 1 to 18, for event(int).
     */
    public static final int EVENT_START_RECORDING = 1;
    public static final int EVENT_END_RECORDING = 2;
    public static final int EVENT_APP_PAUSE = 3;
    public static final int EVENT_APP_RESUME = 4;
    public static final int EVENT_APP_CREATE = 5;
    public static final int EVENT_APP_DESTROY = 6;
    public static final int EVENT_APP_START = 7;
    public static final int EVENT_APP_STOP = 8;
    public static final int EVENT_LOCATION_RESUMED  = 9;
    public static final int EVENT_LOCATION_PAUSED   = 10;
    public static final int EVENT_FAILED_RECORDING  = 11;
    public static final int EVENT_DIALOG_IDLE  = 12;
    public static final int EVENT_PERFOMING_TEXT_UTT  = 13;
    public static final int EVENT_PERFOMING_AUDIO_FILE_UTT  = 14;
    public static final int EVENT_PERFOMING_AUDIO_UTT  = 15;
    public static final int EVENT_FINISHING_UTT  = 16;
    public static final int EVENT_TTS_START = 17;
    public static final int EVENT_TTS_STOP = 18;

    /**
     * These values, 13 to 15, overlap event codes 13 to 15, so a bare int does not show which set
     * it came from; they go to micButton.
     */
    public static final int MIC_BTN_IDLE = 13;
    public static final int MIC_BTN_LISTEN = 14;
    public static final int MIC_BTN_THINKING = 15;

    /**
     * Button codes 101 to 103 lie outside both ranges above.
     */
    public static final int BUTTON_LEFT = 101;
    public static final int BUTTON_RIGHT = 102;
    public static final int BUTTON_CENTER = 103;

    /**
     * Descriptions carry the same "ZEP" start as PREFIX.
     */
    public static final String MIC_BTN_IDLE_DESCR = "ZEP_MIC_BTN_IDLE";
    public static final String MIC_BTN_LISTENING_DESCR = "ZEP_MIC_BTN_LISTENING";
    public static final String MIC_BTN_THINKING_DESCR = "ZEP_MIC_BTN_THINKING";

    private static String PREFIX = "ZEP";

    /**
     * Private constructor; the class is used only through its static members.
     */
    private AutomationLog() {
    }

    private static void alog(String txt) {
    }

    public static void dialogAndTts(String dialogMsg, String ttsMsg) {
    }

    public static void dialog(String text) {
    }

    public static void transcription(String text) {
    }

    public static void micButton(int micButtonState /* MIC_BTN_IDLE, MIC_BTN_LISTEN, MIC_BTN_THINKING */) {
    }

    public static void tabs(JSONObject json) {
    }

    public static void appdata(String json) {
    }

    public static void event(int e) {
    }

    public static void tts(String text) {
    }

    private static void logKeyValue(String key, String value) {
    }

    public static void receipt(String reciept) {
    }

    public static void ttsKey(String key) {
    }

    public static void dialogKey(String key) {
    }

    /**
     * Pairs an enum key and a class name with a View; its fields are public and can be reassigned.
     */
    public static class WidgetHolder {
        public Enum enm;
        public String className;
        public View widget;

        public WidgetHolder(Enum enm, String className, View widget) {
            this.enm = enm;
            this.className = className;
            this.widget = widget;
        }
    }
    public static void cleanWidgetList() {
    }

    public static void addWidget(Enum enm, View widget) {
    }

    /**
     * Returns null rather than an empty list.
     */
    public static List<WidgetHolder> getWidgetList() {
        return null;
    }

    public static void notifyStartNewTest() {
    }

    public static void notifyNewUtt(String utt) {
    }

    public static void builtView(String viewName, Object view) {
    }

    /**
     * Declares JSONException but returns null without throwing.
     */
    public static JSONObject getResult() throws JSONException {
       return null;
    }

}
