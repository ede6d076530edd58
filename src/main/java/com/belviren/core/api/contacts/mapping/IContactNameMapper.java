/*
 * Declares a mapper that tells whether it can handle a contact name and lists that name's forms as
 * base-name-to-recognized-forms maps.
 */
package com.belviren.core.api.contacts.mapping;

import com.belviren.core.api.contacts.IContactName;

import java.util.List;

public interface IContactNameMapper {
    boolean canProcess(IContactName contact);
    List<IContactNameMap> getAllNameForms(final IContactName contact);
}
