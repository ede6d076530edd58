/*
 * Adds no members; all behavior is inherited from its base.
 */
package com.belviren.dialog.manager.model;

public class SmsForwardTaskFormManager extends SmsForwardTaskFormManagerBase {
}
