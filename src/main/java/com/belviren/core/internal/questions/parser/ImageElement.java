/*
 * Parsed image tag whose URL comes from its Src attribute.
 */
package com.belviren.core.internal.questions.parser;

public class ImageElement extends ResponseElement {

	public ImageElement(String tag) {
		super(tag);
	}

	public String getURL() {
		return getAttribute("Src");
	}
}
