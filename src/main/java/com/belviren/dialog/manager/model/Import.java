/*
 * Import adds no members; its properties and metadata come from ImportBase.
 */
package com.belviren.dialog.manager.model;

public class Import
	extends com.belviren.dialog.manager.model.ImportBase {
}
