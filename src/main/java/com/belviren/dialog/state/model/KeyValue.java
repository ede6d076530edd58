/*
 * Adds no members to KeyValueBase; all its behavior is inherited.
 */
package com.belviren.dialog.state.model;

public class KeyValue extends KeyValueBase {

}
