/*
 * Parsed section element that keeps subsection elements in the order they were added and exposes
 * them, with its Name attribute, through Answer's Section contract.
 */
package com.belviren.core.internal.questions.parser;

import com.belviren.core.internal.questions.Answer;

import java.util.ArrayList;

public class SectionElement extends ResponseElement implements Answer.Section {

	private ArrayList<SubsectionElement> mSubsections = new ArrayList<SubsectionElement>();

	public SectionElement(String tag) {
		super(tag);
	}

	public String getName() {
		return getAttribute("Name");
	}

	public Answer.Subsection[] getSubsections() {
		// Builds a new array on each call; it is zero-length when nothing was added.
		return mSubsections.toArray(new Answer.Subsection[0]);
	}

	public void add(SubsectionElement subsection) {
		mSubsections.add(subsection);

	}
}
