package com.belviren.core.internal.contacts.rules;

import com.belviren.core.internal.contacts.ContactExitCriteria;
import com.belviren.core.internal.contacts.ContactRule;

import java.util.List;

/**
 * Properties to be set by the language contact rule sets.
 *
 */
public abstract class ContactRuleSet {
    /**
	 * Flag that indicates if additional DB queries after a successful retrieval of first data should be skipped. 
	 * @return flag 
	 */
    public boolean skipExtraData() {
		return false;
	}
    /**
     * Helper function.
     * Can be used to determine if given rule set can do fetch for search phrase.
     * @param searchString search phrase
     * @return true if rule set can be applied to search phrase
     */
    public abstract boolean canProcess(String searchString);
    /**
     * Generates the ordered list of rules used for contact fetch.
     * @param searchString search phrase
     * @return ordered list of rules
     */
    public abstract List<ContactRule> generateRules(String searchString);
    /**
     * Returns the exit criteria used for fetch scoring.
     * @return exit criteria object
     */
    public ContactExitCriteria getExitCriteria() {
        return new ContactExitCriteria(true);
    }
}
