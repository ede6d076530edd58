/*
 * Mapping adds no members; everything comes from MappingBase.
 */
package com.belviren.dialog.manager.model;

public class Mapping
	extends com.belviren.dialog.manager.model.MappingBase {
}
