/*
 * Adds nothing to NLGResponseBase, whose metadata lookups are keyed on this class.
 */
package com.belviren.tts.model;

public class NLGResponse extends NLGResponseBase
{
}
