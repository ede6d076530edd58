/*
 * Applies only when the language setting is European French. It keeps the rules inherited from
 * EFIGSContactRuleSet but uses its own exit-criteria values and a fully normalized scorer for the
 * word-by-word rule. Under that setting the inherited generateRules adds no phonetic rule, because
 * that rule needs British or US English.
 */
package com.belviren.core.internal.contacts.rules;

import com.belviren.core.internal.contacts.ContactExitCriteria;
import com.belviren.core.internal.contacts.EFIGSContactExitCriteria;
import com.belviren.core.internal.contacts.scoring.FullyNormalizedSetMatchContactScore;
import com.belviren.core.internal.contacts.scoring.SetMatchContactScore;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.sdk.internal.settings.Language;

public class FrenchContactRuleSet extends EFIGSContactRuleSet {

    @Override
    public ContactExitCriteria getExitCriteria() {
        return new EFIGSContactExitCriteria(20, 25);
    }

    @Override
    public boolean canProcess(final String searchString) {
        return LanguageSettings.getLanguage().equals(Language.EUROPEAN_FRENCH);
    }

    @Override
    protected SetMatchContactScore getPartialMatchScorer() {
        return new FullyNormalizedSetMatchContactScore(95, 20);
    }
}
