/*
 * Turns the app descriptors that LmttApplicationUtil yields for the current language into trainer
 * application items, one per descriptor. The language is read once, when the iterator is built.
 */
package com.belviren.core.internal.lmtt.cloud.content;

import android.content.Context;

import com.belviren.core.internal.lmtt.util.LmttAppDescriptor;
import com.belviren.core.internal.lmtt.util.LmttApplicationUtil;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.training.TrainerApplicationItem;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ApplicationContentIterator implements Iterator<TrainerApplicationItem> {

    private Iterator<LmttAppDescriptor> mAppIterator;


    ApplicationContentIterator(Context context) {
        Language language = LanguageSettings.getLanguage();
        mAppIterator = LmttApplicationUtil.getLmttAppIterator(context, language);
    }


    @Override
    public boolean hasNext() {
        return mAppIterator.hasNext();
    }

    @Override
    public TrainerApplicationItem next() {
        // Fails in the same way as the underlying iterator once it is exhausted, so hasNext must
        // be checked first.
        LmttAppDescriptor ad = mAppIterator.next();
        
        // The application label is always included among the aliases.
        Set<String> aliases = ad.getAliases(); 
        // A descriptor without aliases gets a new set, so the label is still sent as an alias.
        if (aliases == null){
            aliases = new HashSet<String>();
        }
        
        aliases.add(ad.getLabel());
        
        // The item id is the descriptor's id.
        return new TrainerApplicationItem(ad.getId(), null, ad.getLabel(), aliases);
        
    }

    @Override
    public void remove() {
        // Not supported.
    }

}
