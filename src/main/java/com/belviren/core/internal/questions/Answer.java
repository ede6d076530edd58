/*
 * Contract for a question's answer: a short response plus named sections, each built from
 * subsections carrying text, dimensions, an image URL and an optional downloadable image.
 */
package com.belviren.core.internal.questions;

public interface Answer {

	String getSimpleResponse();

	boolean hasAnswer();

	boolean hasMoreInformation();

	Section getSection(String key);

	boolean hasSection(String key);

	Section[] getSections();

	Section[] getInformationalSections();

	/** A descriptive component */
	public interface Section {
		String getName();

		Subsection[] getSubsections();
	}

	public interface Subsection {
		String getText();

		int getHeight();

		int getWidth();

		boolean hasImage();

		String getImageUrl();

		DownloadableImage getImage();
	}

}
