package com.belviren.core.internal.questions.parser;

import com.belviren.core.internal.questions.Answer;
import com.belviren.core.internal.questions.DownloadableImage;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.core.internal.xml.SimpleXmlParser;
import com.belviren.core.internal.xml.XmlAttributes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The answer service's response to a question: the root element (the question and its short answer) with the
 * answer's sections, each of subsections of text and images:
 * {@code <AnswerResponse Question="" Answer=""><Section Name=""><Subsection Text="" Src="" Width="" Height="">
 * <Image Src=""/></Subsection></Section></AnswerResponse>}. The first section states the result; the others
 * are more information.
 */
public class AnswerElement extends ResponseElement implements Answer {
	private static final String[] ATTRIBUTES = {"Question", "Answer", "Name", "Text", "Src", "Width", "Height"};

	private final ArrayList<SectionElement> mSections = new ArrayList<SectionElement>();

	public AnswerElement(String tag) {
		super(tag);
	}

	/** The response's answer: its XML, read; null when the XML is not an answer. */
	public static AnswerElement parse(ServerResponse response) {
		final AnswerElement[] answer = new AnswerElement[1];
		new SimpleXmlParser() {
			final int root = registerElement("AnswerResponse");
			final int section = registerElement("Section");
			final int subsection = registerElement("Subsection");
			final int image = registerElement("Image");
			final int[] attributes = new int[ATTRIBUTES.length];
			SectionElement currentSection;
			SubsectionElement currentSubsection;

			{
				for (int i = 0; i < ATTRIBUTES.length; i++) {
					attributes[i] = registerAttribute(ATTRIBUTES[i]);
				}
			}

			private <E extends ResponseElement> E read(E element, XmlAttributes values) {
				for (int i = 0; i < ATTRIBUTES.length; i++) {
					if (values.lookup(attributes[i]) != null) {
						element.setAttribute(ATTRIBUTES[i], values.lookup(attributes[i]));
					}
				}
				return element;
			}

			@Override
			public void beginElement(int type, XmlAttributes values, char[] cData, int position) {
				if (type == root) {
					answer[0] = read(new AnswerElement("AnswerResponse"), values);
				} else if (type == section && answer[0] != null) {
					currentSection = read(new SectionElement("Section"), values);
					answer[0].mSections.add(currentSection);
				} else if (type == subsection && currentSection != null) {
					currentSubsection = read(new SubsectionElement("Subsection"), values);
					if (currentSubsection.getImageUrl() != null) {
						currentSubsection.setImage(new DownloadableImage(currentSubsection.getImageUrl()));
					}
					currentSection.add(currentSubsection);
				} else if (type == image && currentSubsection != null) {
					ImageElement element = read(new ImageElement("Image"), values);
					currentSubsection.add(element);
					if (!currentSubsection.hasImage() && element.getURL() != null) {
						currentSubsection.setImage(new DownloadableImage(element.getURL()));
					}
				}
			}
		}.parseXML(response.getXML());
		if (answer[0] != null) {
			response.setQuestion(answer[0].getAttribute("Question"));
			response.setAnswer(answer[0].getSimpleResponse());
		}
		return answer[0];
	}

	public String getSimpleResponse() {
		return getAttribute("Answer");
	}

	public boolean hasAnswer() {
		return !StringUtils.isNullOrWhiteSpace(getSimpleResponse()) || !mSections.isEmpty();
	}

	public boolean hasMoreInformation() {
		return mSections.size() > 1;
	}

	public Section getSection(String key) {
		for (SectionElement section : mSections) {
			if (key.equals(section.getName())) {
				return section;
			}
		}
		return null;
	}

	public boolean hasSection(String key) {
		return getSection(key) != null;
	}

	public Section[] getSections() {
		return mSections.toArray(new Section[0]);
	}

	public Section[] getInformationalSections() {
		List<Section> sections = Arrays.asList(getSections());
		return sections.isEmpty() ? new Section[0] : sections.subList(1, sections.size()).toArray(new Section[0]);
	}
}
