package com.belviren.core.internal.dialogmanager.vvs;

import com.belviren.core.internal.dialogmanager.WebSearchButtonHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.AnswerQuestionHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.DialPageHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.ExecuteUnkownDefSearchHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.ListenHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.OneRoundWeatherHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.SafeReaderReplyHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.SearchWebPromptHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.SendMessageHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.SetConfigHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.SetTurnParamsHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.ShowServerMessageHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.ShowUserTurnHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.SpeakMessageHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.VolumeHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.WeatherLookupHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven.PlayMusicHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven.ShowSetTimerHandler;
import com.belviren.sdk.recognition.VLAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps VVS action names (VVSActionKey) to handler classes and runs each action through a new handler.
 */
public final class VVSDispatcher {
    private static final Map<String, Class<? extends VVSActionHandler>> handlers =
            new HashMap<String, Class<? extends VVSActionHandler>>();

    private VVSDispatcher() {
    }

    /**
     * The core's own handlers; the client registers its handlers after these.
     */
    public static synchronized void setupStandardMappings() {
        registerHandler(VVSActionKey.LISTEN, ListenHandler.class);
        registerHandler(VVSActionKey.SHOW_USER_TURN, ShowUserTurnHandler.class);
        registerHandler(VVSActionKey.SHOW_SYSTEM_TURN, ShowServerMessageHandler.class);
        registerHandler(VVSActionKey.SPEAK_MESSAGE, SpeakMessageHandler.class);
        registerHandler(VVSActionKey.SET_TURN_PARAMS, SetTurnParamsHandler.class);
        registerHandler(VVSActionKey.CHANGE_VOLUME, VolumeHandler.class);
        registerHandler(VVSActionKey.SET_CONFIG, SetConfigHandler.class);
        registerHandler(VVSActionKey.SEARCH_WEB_PROMPT, SearchWebPromptHandler.class);
        registerHandler(VVSActionKey.EXECUTE_UNKNOWN_DEF_SEARCH, ExecuteUnkownDefSearchHandler.class);
        registerHandler(VVSActionKey.SHOW_WEB_SEARCH_BUTTON, WebSearchButtonHandler.class);
        registerHandler(VVSActionKey.ANSWER_QUESTION, AnswerQuestionHandler.class);
        registerHandler(VVSActionKey.WEATHER_LOOKUP, WeatherLookupHandler.class);
        registerHandler(VVSActionKey.ONE_ROUND_WEATHER_LOOKUP, OneRoundWeatherHandler.class);
        registerHandler(VVSActionKey.SAFEREADER_REPLY, SafeReaderReplyHandler.class);
        registerHandler(VVSActionKey.DIAL_PAGE, DialPageHandler.class);
        registerHandler(VVSActionKey.SEND_MESSAGE, SendMessageHandler.class);
        registerHandler(VVSActionKey.SHOW_PLAY_TITLE, PlayMusicHandler.class);
        registerHandler(VVSActionKey.SHOW_PLAY_ARTIST, PlayMusicHandler.class);
        registerHandler(VVSActionKey.SHOW_PLAY_ALBUM, PlayMusicHandler.class);
        registerHandler(VVSActionKey.SHOW_PLAY_PLAYLIST, PlayMusicHandler.class);
        registerHandler(VVSActionKey.SHOW_PLAY_GENERIC_MUSIC, PlayMusicHandler.class);
        registerHandler(VVSActionKey.SHOW_SET_TIMER, ShowSetTimerHandler.class);
    }

    public static synchronized void registerHandler(VVSActionKey key, Class<? extends VVSActionHandler> handlerClass) {
        handlers.put(key.getKey(), handlerClass);
    }

    public static synchronized void unregisterHandler(VVSActionKey key) {
        handlers.remove(key.getKey());
    }

    /**
     * Runs the action through a new instance of its handler. Returns what the handler's executeAction returned
     * (true: it goes on asynchronously), or null when no handler is registered for the action's name.
     */
    public static Boolean dispatch(VLAction action, VVSActionHandlerListener listener) {
        Class<? extends VVSActionHandler> handlerClass;
        synchronized (VVSDispatcher.class) {
            handlerClass = handlers.get(action.getName());
        }
        if (handlerClass == null) {
            return null;
        }
        VVSActionHandler handler;
        try {
            handler = handlerClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + handlerClass.getName(), e);
        }
        handler.bind(listener);
        return handler.executeAction(action, listener);
    }
}
