package com.belviren.dialog.nlg.config;

/**
 * Template - class representing a named template with its conditions.
 */
public class Template extends TemplateBase {
}
