/*
 * Hijack adds no members; its properties and metadata come from HijackBase.
 */
package com.belviren.dialog.manager.model;

public class Hijack
	extends com.belviren.dialog.manager.model.HijackBase {
}
