package com.belviren.core.internal.contacts.mapping;

import com.belviren.core.api.contacts.IContactName;
import com.belviren.core.api.contacts.mapping.IContactNameMap;

import java.util.List;
import java.util.Set;

/**
 * Contact name mapper that adds CJK name forms to the basic name forms.
 */
public class ChineseNameMapperImpl {
    public List<IContactNameMap> getAllNameForms( IContactName contactName ) {
        Set<String> nameForms = NameMapperUtil.getBasicNameForms(contactName);

        // Add the CJK name forms
        nameForms.addAll(NameMapperUtil.getCJKNameForms(contactName));
        return NameMapperUtil.createTrivialNameMaps(nameForms);
    }
}
