/*
 * Defines a fixed catalog of action keys as shared static instances, each built by passing one key
 * string to the VVSActionKey constructor. Callers refer to a key through its field, while the
 * string is what the instance carries. The constructor is public, so keys outside this list can
 * also be made from any string.
 */
package com.belviren.midas.dialogmanager.vvs;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;

public class SamsungVVSActionKey extends VVSActionKey {

    /**
     * Field names and key strings do not always match, so search by the string when tracing a key:
     * for example CHATBOT carries "ChatbotWidget", CONFIRM carries "ConfirmHandler" and
     * CHINA_NAV_ENAVI carries "ENaviNavigate".
     */
    public static SamsungVVSActionKey CHINA_NAV = new SamsungVVSActionKey("ChinaNav");
    public static SamsungVVSActionKey CHINA_BAIDU_MAP = new SamsungVVSActionKey("ChinaBaiduMap");
    public static SamsungVVSActionKey CHATBOT_SING = new SamsungVVSActionKey("ChatbotSing");
    public static SamsungVVSActionKey CHATBOT = new SamsungVVSActionKey("ChatbotWidget");
    public static SamsungVVSActionKey NAVER_CONTENT = new SamsungVVSActionKey("NaverContent");
    public static SamsungVVSActionKey NAVIGATE_LOCAL = new SamsungVVSActionKey("NavLocal");
    public static SamsungVVSActionKey RECORD_VOICE = new SamsungVVSActionKey("RecordVoice");
    public static SamsungVVSActionKey SHOW_WCIS = new SamsungVVSActionKey("ShowWCISWidget");
    /**
     * The five SHOW_PLAY_ fields each carry a distinct widget key, differing only by the word for
     * title, artist, album, music or generic.
     */
    public static SamsungVVSActionKey SHOW_PLAY_TITLE = new SamsungVVSActionKey("ShowPlayTitleWidget");
    public static SamsungVVSActionKey SHOW_PLAY_ARTIST = new SamsungVVSActionKey("ShowPlayArtistWidget");
    public static SamsungVVSActionKey SHOW_PLAY_ALBUM = new SamsungVVSActionKey("ShowPlayAlbumWidget");
    public static SamsungVVSActionKey SHOW_PLAY_MUSIC = new SamsungVVSActionKey("ShowPlayMusicWidget");
    public static SamsungVVSActionKey SHOW_PLAY_GENERIC = new SamsungVVSActionKey("ShowPlayGenericWidget");
    public static SamsungVVSActionKey SHOW_UNREAD_MESSAGES = new SamsungVVSActionKey("ShowUnreadMessagesWidget");
    /**
     * Among the task keys, RESOLVE_TASK and TASK are plain action names, while every SHOW_ task
     * key ends in "Widget".
     */
    public static SamsungVVSActionKey RESOLVE_TASK = new SamsungVVSActionKey("ResolveTask");
    public static SamsungVVSActionKey SHOW_CREATE_TASK = new SamsungVVSActionKey("ShowCreateTaskWidget");
    public static SamsungVVSActionKey SHOW_DELETE_TASK = new SamsungVVSActionKey("ShowDeleteTaskWidget");
    public static SamsungVVSActionKey SHOW_EDIT_TASK = new SamsungVVSActionKey("ShowEditTaskWidget");
    public static SamsungVVSActionKey SHOW_TASKS = new SamsungVVSActionKey("ShowTasksWidget");
    public static SamsungVVSActionKey SHOW_TASK_CHOICES = new SamsungVVSActionKey("ShowTaskChoicesWidget");
    public static SamsungVVSActionKey TASK = new SamsungVVSActionKey("Task");
    public static SamsungVVSActionKey PLAY_MUSIC_BY_CHARACTERISTIC = new SamsungVVSActionKey("PlayMusicByCharacteristic");
    public static SamsungVVSActionKey CONFIRM = new SamsungVVSActionKey("ConfirmHandler");
    public static SamsungVVSActionKey RESOLVE_MESSAGE = new SamsungVVSActionKey("ResolveMessage");
    public static SamsungVVSActionKey SHOW_NAVIGATION = new SamsungVVSActionKey("ShowNavWidget");
    /**
     * Appointment keys follow the same split, with RESOLVE_APPOINTMENT a plain name and the three
     * SHOW_ fields ending in "Widget"; the choices field carries the singular
     * "ShowAppointmentChoicesWidget".
     */
    public static SamsungVVSActionKey RESOLVE_APPOINTMENT = new SamsungVVSActionKey("ResolveAppointment");
    public static SamsungVVSActionKey SHOW_APPOINTMENTS_WIDGET = new SamsungVVSActionKey("ShowAppointmentsWidget");
    public static SamsungVVSActionKey SHOW_APPOINTMENTS_CHOICES_WIDGET = new SamsungVVSActionKey("ShowAppointmentChoicesWidget");
    public static SamsungVVSActionKey SHOW_CREATE_APPOINTMENT_WIDGET = new SamsungVVSActionKey("ShowCreateAppointmentWidget");
    public static SamsungVVSActionKey EMERGENCY_CALL = new SamsungVVSActionKey("EmergencyCall");
    public static SamsungVVSActionKey PROCESS_COMMAND = new SamsungVVSActionKey("ProcessCommand");
    public static SamsungVVSActionKey CAR_LOCATE = new SamsungVVSActionKey("CarLocate");
    public static SamsungVVSActionKey CHINA_NAV_ENAVI = new SamsungVVSActionKey("ENaviNavigate");
    public static SamsungVVSActionKey SHOW_BATTERY = new SamsungVVSActionKey("ShowBattery");
    /**
     * LOCATION_SHARE carries "EmergencyLocationSharing" and UNSUPPORTED_DOMAIN below carries
     * "HandleUnsupportedRequest", so neither key string can be read off its field name.
     */
    public static SamsungVVSActionKey LOCATION_SHARE = new SamsungVVSActionKey("EmergencyLocationSharing");
    public static SamsungVVSActionKey CAR_MODE = new SamsungVVSActionKey("CarMode");
    public static SamsungVVSActionKey UNSUPPORTED_DOMAIN = new SamsungVVSActionKey("HandleUnsupportedRequest");
    public static SamsungVVSActionKey LAUNCH_APP = new SamsungVVSActionKey("LaunchApp");
    public static SamsungVVSActionKey NAVIGATE_WORK = new SamsungVVSActionKey("NavigateWork");

    /**
     * Passes the key straight to the base class without checking it; nothing here stops two
     * instances from sharing a string.
     */
    public SamsungVVSActionKey(String key) {
        super(key);
    }

}
