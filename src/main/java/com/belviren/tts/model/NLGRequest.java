/*
 * Adds nothing to NLGRequestBase, whose metadata lookups are keyed on this class.
 */
package com.belviren.tts.model;

public class NLGRequest extends NLGRequestBase
{
}
