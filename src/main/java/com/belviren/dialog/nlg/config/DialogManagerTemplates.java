package com.belviren.dialog.nlg.config;

/**
 * DialogManagerTemplates - class representing the NLG template data and its imports.
 */
public class DialogManagerTemplates extends DialogManagerTemplatesBase {
}
