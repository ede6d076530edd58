package com.belviren.core.internal;

import java.util.EnumMap;
import java.util.Map;

/**
 * The platform adapters (classes the client supplies) that the core instantiates when it needs them.
 */
public final class CoreAdapterRegistrar {
    public enum AdapterList {
        PhraseSpotter,
        MusicPlusUtil,
        MsgUtil,
        EndpointerAdapter,
        AudioFilterAdapter,
        AudioSourceUtil
    }

    private static final Map<AdapterList, Class<? extends CoreAdapter>> ADAPTERS =
            new EnumMap<AdapterList, Class<? extends CoreAdapter>>(AdapterList.class);

    private CoreAdapterRegistrar() {
    }

    public static synchronized void registerHandler(AdapterList key, Class<? extends CoreAdapter> adapterClass) {
        ADAPTERS.put(key, adapterClass);
    }

    public static synchronized void unregisterHandler(AdapterList key) {
        ADAPTERS.remove(key);
    }

    public static synchronized Class<? extends CoreAdapter> get(AdapterList key) {
        return ADAPTERS.get(key);
    }
}
