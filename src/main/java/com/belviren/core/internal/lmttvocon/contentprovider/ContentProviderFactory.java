/*
 * Builds the content provider for an upload type. create first checks a static override map shared
 * by all callers. An entry there wins over the built-in choice; otherwise a switch maps each known
 * type to its provider class, each built with the same upload context. override and removeOverride
 * edit that map, so they must run before the create calls they are meant to affect.
 */
package com.belviren.core.internal.lmttvocon.contentprovider;

import com.belviren.core.internal.lmttvocon.UploadContext;
import com.belviren.core.internal.lmttvocon.UploadType;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class ContentProviderFactory {
    /**
     * Классы {@link ContentProvider}, заданные через {@link #override(UploadType, Class)}.
     */
    private static Map<UploadType, Class<? extends ContentProvider>> overriddenProviders = new HashMap<UploadType, Class<? extends ContentProvider>>(UploadType
            .values().length);

    private ContentProviderFactory() {}

    @SuppressWarnings("unchecked")
    public static ContentProvider create(final UploadContext uploadContext, final UploadType uploadType) {
        final ContentProvider result;

        // containsKey is checked rather than get, so an override registered with a null class
        // still counts: create then returns null for that type instead of falling back to the
        // switch.
        if (overriddenProviders.containsKey(uploadType)) {
            final Class<? extends ContentProvider> providerClass = overriddenProviders.get(uploadType);
            if (providerClass != null) {
                ContentProvider customResult = null;
                try {
                    // The override class needs a public constructor taking exactly one
                    // UploadContext. A missing constructor, an abstract class or an exception
                    // thrown inside the constructor is caught below and leaves the result null.
                    final Constructor<? extends ContentProvider> cstr = providerClass.getConstructor(UploadContext.class);
                    customResult = cstr.newInstance(uploadContext);
                } catch (final Exception ex) {
                }
                result = customResult;
            } else {
                result = null;
            }
        } else {
            switch (uploadType) {
                case CONTACT: {
                    result = new ContactContentProvider(uploadContext);
                    break;
                }
                case SONG: {
                    result = new SongContentProvider(uploadContext);
                    break;
                }
                case ARTIST: {
                    result = new ArtistContentProvider(uploadContext);
                    break;
                }
                case ALBUM: {
                    result = new AlbumContentProvider(uploadContext);
                    break;
                }
                case PLAYLIST: {
                    result = new PlaylistContentProvider(uploadContext);
                    break;
                }
                case APPLICATION: {
                    result = new ApplicationContentProvider(uploadContext);
                    break;
                }
                // Types with no case here produce null, so callers must handle a null provider.
                default: {
                    result = null;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Разрешает использование данного класса {@link ContentProvider}, вместо оригинального для
     * всех методов {@link #create(UploadContext, UploadType)} с данным значением {@link UploadType}.
     */
    public static void override(final UploadType uploadType, final Class<? extends ContentProvider> providerClass) {
        overriddenProviders.put(uploadType, providerClass);
    }

    /**
     * After removal, create goes back to the built-in provider for this type.
     */
    public static void removeOverride(final UploadType uploadType) {
        overriddenProviders.remove(uploadType);
    }
}
