package com.belviren.voicepad.tagtoaction.model;

/**
 * MDA Backed Object Model class ActionParam.
 *
 */
public class ActionParam extends ActionParamBase {

}
