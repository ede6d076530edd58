/*
 * Builds the change observer for an upload type. A class registered through override takes
 * precedence over the built-in choice and is created reflectively through a public constructor
 * that takes an UploadContext. Any other type gets its built-in observer from the switch. The
 * result is null for unhandled types, for failed reflection and for a null override. The override
 * map is static, so an override affects every later create call in the process.
 */
package com.belviren.core.internal.lmttvocon.contentobserver;

import com.belviren.core.internal.lmttvocon.UploadContext;
import com.belviren.core.internal.lmttvocon.UploadType;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class ContentChangesObserverFactory {
    private ContentChangesObserverFactory() {
    }

    private static Map<UploadType, Class<? extends ContentChangesObserver>> overriddenObservers =
            new HashMap<UploadType, Class<? extends ContentChangesObserver>>(UploadType.values().length);

    public static ContentChangesObserver create(final UploadContext uploadContext,
                                                final UploadType uploadType) {
        ContentChangesObserver observer = null;
        // containsKey is used instead of get, so an override registered with a null class returns
        // null and suppresses the built-in observer for that type.
        if (overriddenObservers.containsKey(uploadType)) {
            final Class<? extends ContentChangesObserver> observerClass =
                    overriddenObservers.get(uploadType);
            if (observerClass != null) {
                try {
                    final Constructor<? extends ContentChangesObserver> constructor =
                            observerClass.getConstructor(UploadContext.class);
                    observer = constructor.newInstance(uploadContext);
                } catch (final Exception e) {
                    //ignore
                }
            }
        } else {
            switch (uploadType) {
                case CONTACT:
                    observer = new ContactContentChangesObserver(uploadContext);
                    break;
                case SONG:
                    observer = new SongContentChangesObserver(uploadContext);
                    break;
                case ALBUM:
                    observer = new AlbumContentChangesObserver(uploadContext);
                    break;
                case ARTIST:
                    observer = new ArtistContentChangesObserver(uploadContext);
                    break;
                case PLAYLIST:
                    observer = new PlaylistContentChangesObserver(uploadContext);
                    break;
                case APPLICATION:
                    observer = new ApplicationContentChangesObserver(uploadContext);
                    break;
                // Other upload types have no observer, so callers receive null.
                default:
                    //ignore for now
                    break;
            }
        }
        return observer;
    }

    public static void override(final UploadType type,
                                final Class<? extends ContentChangesObserver> clazz) {
        // Replaces any earlier override for the same type.
        overriddenObservers.put(type, clazz);
    }


    public static void removeOverride(final UploadType type) {
        // After removal, create falls back to the built-in observer for this type.
        overriddenObservers.remove(type);
    }
}
