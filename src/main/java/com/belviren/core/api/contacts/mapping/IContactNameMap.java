/*
 * Pairs a base name with the alternative forms under which that name is recognized.
 */
package com.belviren.core.api.contacts.mapping;

public interface IContactNameMap {
	String getBaseName();
	String[] getRecognizedForms();
}
