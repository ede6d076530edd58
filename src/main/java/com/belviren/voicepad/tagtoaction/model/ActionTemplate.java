package com.belviren.voicepad.tagtoaction.model;

/**
 * MDA Backed Object Model class ActionTemplate.
 *
 */
public class ActionTemplate extends ActionTemplateBase {

}
