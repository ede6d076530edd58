package com.belviren.core.internal.dialogmanager;

import android.content.Context;

import com.belviren.core.internal.dialogmanager.actions.ExecuteIntentAction;
import com.belviren.core.internal.dialogmanager.actions.LaunchActivityAction;
import com.belviren.core.internal.dialogmanager.actions.OpenAppAction;
import com.belviren.core.internal.dialogmanager.actions.SendMessageAction;
import com.belviren.core.internal.dialogmanager.actions.VideoDialAction;
import com.belviren.core.internal.dialogmanager.actions.VoiceDialAction;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.ApplicationAdapter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Maps each DMActionType to the DMAction class that does it, and makes configured instances.
 */
public final class DMActionFactory {
    private static final Map<DMActionType, Class<? extends DMAction>> mappings =
            new EnumMap<DMActionType, Class<? extends DMAction>>(DMActionType.class);

    private DMActionFactory() {
    }

    public static synchronized void setupStandardMappings() {
        mappings.put(DMActionType.EXECUTE_INTENT, ExecuteIntentAction.class);
        mappings.put(DMActionType.LAUNCH_ACTIVITY, LaunchActivityAction.class);
        mappings.put(DMActionType.OPEN_APP, OpenAppAction.class);
        mappings.put(DMActionType.SEND_MESSAGE, SendMessageAction.class);
        mappings.put(DMActionType.VOICE_DIAL, VoiceDialAction.class);
        mappings.put(DMActionType.VIDEO_DIAL, VideoDialAction.class);
    }

    public static synchronized void registerHandler(DMActionType type, Class<? extends DMAction> actionClass) {
        mappings.put(type, actionClass);
    }

    public static DMAction getInstance(DMActionType type) {
        return getInstance(type, ApplicationAdapter.getInstance().getApplicationContext(), null, null);
    }

    public static <T> T getInstance(DMActionType type, Class<T> clazz) {
        return clazz.cast(getInstance(type));
    }

    public static DMAction getInstance(DMActionType type, Context context, DMAction.Listener listener,
                                       VVSActionHandlerListener vvsListener) {
        Class<? extends DMAction> actionClass;
        synchronized (DMActionFactory.class) {
            actionClass = mappings.get(type);
        }
        if (actionClass == null) {
            throw new IllegalArgumentException("No action registered for " + type);
        }
        try {
            DMAction action = actionClass.newInstance();
            action.init(context, listener, vvsListener);
            return action;
        } catch (InstantiationException e) {
            throw new IllegalStateException("Cannot create " + actionClass.getName(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + actionClass.getName(), e);
        }
    }
}
