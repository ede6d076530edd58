package com.belviren.dialog.nlg.config;

/**
 * Import - class representing a file to be included.
 */
public class Import extends ImportBase {
}
