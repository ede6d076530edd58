package com.belviren.voicepad.tagtoaction.model;

/**
 * MDA Backed Object Model class ActionTemplateRef.
 *
 */
public class ActionTemplateRef extends ActionTemplateRefBase {

}
