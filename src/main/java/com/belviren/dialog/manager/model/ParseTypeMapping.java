/*
 * ParseTypeMapping adds no members; everything comes from ParseTypeMappingBase.
 */
package com.belviren.dialog.manager.model;

public class ParseTypeMapping
	extends com.belviren.dialog.manager.model.ParseTypeMappingBase {
}
