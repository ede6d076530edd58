package com.belviren.core.internal.dialogmanager.vvs;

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

    public static synchronized void registerHandler(VVSActionKey key, Class<? extends VVSActionHandler> handlerClass) {
        handlers.put(key.getKey(), handlerClass);
    }

    public static synchronized void unregisterHandler(VVSActionKey key) {
        handlers.remove(key.getKey());
    }

    public static synchronized boolean hasHandler(String actionName) {
        return actionName != null && handlers.containsKey(actionName);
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
