/*
 * Adds nothing to NLGSegmentBase, whose metadata lookups are keyed on this class.
 */
package com.belviren.tts.model;

public class NLGSegment extends NLGSegmentBase
{
}
