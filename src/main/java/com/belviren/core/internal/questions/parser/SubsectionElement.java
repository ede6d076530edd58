/*
 * Parsed subsection element that reads its text, size and image URL from attributes and holds an
 * image object assigned separately, presenting them as Answer's Subsection.
 */
package com.belviren.core.internal.questions.parser;

import com.belviren.core.internal.questions.Answer;
import com.belviren.core.internal.questions.DownloadableImage;

import java.util.ArrayList;

public class SubsectionElement extends ResponseElement implements Answer.Subsection {

	private ArrayList<ImageElement> mImages = new ArrayList<ImageElement>();
	private DownloadableImage mImage;

	public SubsectionElement(String tag) {
		super(tag);
	}

	public void add(ImageElement image) {
		mImages.add(image);
	}

	public String getText() {
		return getAttribute("Text");
	}

	public int getHeight() {
		int height = 0;
		try {
			// Any exception from parsing, such as a value like 12px, leaves the result at 0;
			// getWidth follows the same rule.
			height = Integer.parseInt(getAttribute("Height"));
		} catch (Exception e) {
		}
		return height;
	}

	public int getWidth() {
		int width = 0;
		try {
			width = Integer.parseInt(getAttribute("Width"));
		} catch (Exception e) {
		}
		return width;
	}

	public void setImage(DownloadableImage image) {
		mImage = image;
	}

	public boolean hasImage() {
		// True only after setImage stored a non-null image; a Src attribute alone does not make it
		// true.
		return mImage != null;
	}

	public String getImageUrl() {
		return getAttribute("Src");
	}

	public DownloadableImage getImage() {
		return mImage;
	}
}
