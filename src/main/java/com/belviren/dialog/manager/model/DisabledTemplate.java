package com.belviren.dialog.manager.model;

/**
 * @model
 */
public class DisabledTemplate extends DisabledTemplateBase {
}
