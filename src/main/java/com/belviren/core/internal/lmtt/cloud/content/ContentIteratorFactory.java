package com.belviren.core.internal.lmtt.cloud.content;

import android.content.ContentResolver;
import android.content.Context;

import com.belviren.core.internal.contacts.ContactDBUtilManager;
import com.belviren.core.internal.lmtt.cloud.LmttUpdateType;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.training.TrainerItem;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ContentIteratorFactory {


    /** Defines if there is any content iterator overrides. */
    private static Map<LmttUpdateType, Class<? extends BaseUriContentIterator>> overriddenIterators;
    
    private ContentIteratorFactory() {
        // Hidden Constructor
    }

    static {
        overriddenIterators = new HashMap<LmttUpdateType, Class<? extends BaseUriContentIterator>>(LmttUpdateType.values().length);
    }


    /**
     * Returns the corresponding iterator for given update type.
     * 
     * @param updateType - Trainer update type.
     * @return iterator actual iterator or null for unknown update types.
     * @throws ContentProviderException if the contact provider status is not normal.
     */
    public static Iterator <? extends TrainerItem> getContentIterator(LmttUpdateType updateType)  throws ContentProviderException {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        Iterator <? extends TrainerItem> iterator = null;
        if (overriddenIterators.containsKey(updateType)) {
            Class<? extends BaseUriContentIterator> c = overriddenIterators.get(updateType);
            if (c != null) {
                try {
                    Constructor<? extends BaseUriContentIterator> ctor = c.getConstructor(Context.class);
                    iterator = ctor.newInstance(context);
                } catch (Exception e) {
                    // The iterator stays null when the override cannot be instantiated.
                }
            }
        } else {
            switch(updateType) {
                case CONTACT:
                    ContentResolver contentResolver = ApplicationAdapter.getInstance().getApplicationContext().getContentResolver();
                    //check the correctness of provider. if provider is not correct don't do any thing
                    if(ContactDBUtilManager.getContactDBUtil().isProviderStatusNormal(contentResolver)){
                        iterator = new ContactContentIterator(context);
                    }
                    else {
                        throw new ContentProviderException("  contact provider status not normal");
                    }
                    break;
                case SONG:
                    iterator = new SongContentIterator(context);
                    break;    
                case PLAYLIST:
                    iterator = new PlaylistContentIterator(context);
                    break;
                case APPLICATION:
                    iterator = new ApplicationContentIterator(context);
                    break;
                default:
                    break;
            }
        }
        
        
        return iterator;
    }

    /** Overrides the corresponding iterator for given Update type. */
    public static void override(LmttUpdateType updateType, Class<? extends BaseUriContentIterator> c) {
        overriddenIterators.put(updateType, c);
    }


    /** Removes override. */
    public static void removeOverride(LmttUpdateType uploadType) {
        overriddenIterators.remove(uploadType);
    }
}
