package com.belviren.dialog.nlg;

/**
 * The JEXL namespace "ot" of the prompt templates: static functions that templates may call as
 * ot:name(...). The shipped templates need none beyond those of the "lang" namespace.
 */
public class OutputTemplateFunctions
{
}
