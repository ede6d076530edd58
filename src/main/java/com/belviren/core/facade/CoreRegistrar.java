/*
 * Static facade over the registries that map keys to implementation classes: VVS action handlers
 * in VVSDispatcher, dialog actions in DMActionFactory, and core adapters in CoreAdapterRegistrar.
 * Registration stores a class rather than an instance. The getAction methods ask DMActionFactory
 * to produce an action for a type. setUpStandardActionMappings fills both the action factory and
 * the dispatcher with their standard mappings in one call.
 */
package com.belviren.core.facade;

import android.content.Context;

import com.belviren.core.internal.CoreAdapter;
import com.belviren.core.internal.CoreAdapterRegistrar;
import com.belviren.core.internal.dialogmanager.DMAction;
import com.belviren.core.internal.dialogmanager.DMActionFactory;
import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;
import com.belviren.core.internal.dialogmanager.vvs.VVSDispatcher;

public final class CoreRegistrar {

    /**
     * Not instantiable, because every member is static.
     */
    private CoreRegistrar() {
    }

    public static void registerHandler(final VVSActionKey key, final Class<? extends VVSActionHandler> actionHandlerClass) {
        VVSDispatcher.registerHandler(key, actionHandlerClass);
    }

    public static void unregisterHandler(final VVSActionKey key) {
        VVSDispatcher.unregisterHandler(key);
    }

    /**
     * Sets up both registries in one call, with DMActionFactory first and VVSDispatcher second.
     */
    public static void setUpStandardActionMappings() {
        DMActionFactory.setupStandardMappings();
        VVSDispatcher.setupStandardMappings();
    }

    public static void registerAction(DMActionType t, Class<? extends DMAction> action) {
        DMActionFactory.registerHandler(t, action);
    }

    public static DMAction getAction(DMActionType t) {
        return DMActionFactory.getInstance(t);
    }

    /**
     * The class argument lets DMActionFactory return the action already typed as T, so callers
     * avoid a cast.
     */
    public static <T extends DMAction> T getAction(DMActionType t, Class<T> clazz) {
        return DMActionFactory.getInstance(t, clazz);
    }

    /**
     * Passes the context and both listeners through to DMActionFactory along with the action type.
     */
    public static DMAction getAction(DMActionType t, Context context, DMAction.Listener listener, VVSActionHandlerListener vvsListener) {
        return DMActionFactory.getInstance(t, context, listener, vvsListener);
    }

    public static void registerAdapter(final CoreAdapterRegistrar.AdapterList l, final Class<? extends CoreAdapter> adapterClass) {
        CoreAdapterRegistrar.registerHandler(l, adapterClass);
    }

    public static void unregisterAdapter(final CoreAdapterRegistrar.AdapterList l) {
        CoreAdapterRegistrar.unregisterHandler(l);
    }

    /**
     * Returns the registered adapter class, not an instance, so creating one is left to the
     * caller.
     */
    public static Class<? extends CoreAdapter> getAdapter(final CoreAdapterRegistrar.AdapterList l) {
        return CoreAdapterRegistrar.get(l);
    }

}
