package com.belviren.core.internal.contacts.mapping;

import com.belviren.core.api.contacts.mapping.IContactNameMap;

import java.util.Arrays;
import java.util.List;

/**
 * Representation of a contact's name and all its IASR recognized forms
 *
 */
public class ContactNameMap implements IContactNameMap {
    private final String baseName;
    private final String[] recognizedForms;

    /**
     * Creates a ContactNameMap
     *
     * @param baseName the base name of the contact
     * @param recForms an array of name forms recognized by IASR
     */
    public ContactNameMap(String baseName, String[] recForms) {
        this.baseName = baseName;
        this.recognizedForms = recForms;
    }

    public ContactNameMap(String baseName, List<String> recognized) {
        this(baseName, recognized.toArray(new String[recognized.size()]));
    }

    /*
     * (non-Javadoc)
     * @see com.belviren.core.api.contacts.mapping.IContactNameMap#getBaseName ()
     */
    @Override
    public String getBaseName() {
        return baseName;
    }

    /*
     * (non-Javadoc)
     * @see com.belviren.core.api.contacts.mapping.IContactNameMap#getRecognizedForms()
     */
    @Override
    public String[] getRecognizedForms() {
        return recognizedForms;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Base name: " + baseName + "; recognizedForms=" + Arrays.toString(recognizedForms);
    }
}
