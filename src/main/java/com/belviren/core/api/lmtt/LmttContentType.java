/*
 * Lists the three kinds of content the LMTT code deals with: contacts, music and applications.
 */
package com.belviren.core.api.lmtt;

public enum LmttContentType {
    CONTACT,
    MUSIC,
    APPLICATION
}
