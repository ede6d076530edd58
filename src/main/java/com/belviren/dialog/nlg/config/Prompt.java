package com.belviren.dialog.nlg.config;

/**
 * Prompt - class representing prompt text.
 */
public class Prompt extends PromptBase {
}
