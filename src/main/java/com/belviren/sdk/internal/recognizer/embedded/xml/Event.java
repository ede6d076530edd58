package com.belviren.sdk.internal.recognizer.embedded.xml;

import android.text.TextUtils;
import android.util.Pair;

import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;
import com.belviren.sdk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Represents internal structure of embedded settings xml file,
 * particularly "Event" child element under "Grammar" element.
 * 
 */
public class Event {

	public static final String EVENT_TAG_NAME = "Event";
	public static final String CHILD_TAG_NAME = "Child";
	
	/** Name of this event. */
	private String name;
	
	/** 
	 *  Name of "Child" element under this event 
	 *  or <code>null</code> if one was not found
	 */
	private String childName;
	
	/**
	 * List of "Child" element parameters or empty, if
	 * no "Child" element is present under this event,
	 * or if it is present, with no parameters
	 */
	private List<String> childParametersList;
	
	/** 
	 * Returns event's name
	 * 
	 * @return event name
	 */
	public String getName() {
		return name;
	}

	/** 
	 * Returns event's "Child" element name. Child element
	 * can have some name, parameters, both presented or none
	 * 
	 * @return event's "Child" name, null if one was not found
	 */
	public String getChildName() {
		return childName;
	}
	
	/** 
	 * Returns event's "Child" parameters
	 * 
	 * @return all found parameters in "Child" element or
	 *         empty list, if none were found.
	 */
	public List<String> getChildParametersList() {
		return childParametersList;
	}

	/**
	 * Returns builder for this class. See {@link AbstractXmlTagBuilder}.
	 * 
	 * @return builder instance
	 */
	public static AbstractXmlTagBuilder<Event> getBuilder() {
		return new EventBuilder();
	}
	
	/**
	 * Event's child builder representing Child tag and its' Param children
	 * elements information
	 * 
	 */
	private static class EventChildBuilder extends AbstractXmlTagBuilder<Pair<String, List<String>>> {
		
		/** 
		 * Container for all found Param element parameters 
		 * under this "Child" element. See {@link ParameterTag} class.
		 */
		private List<String> childParameters;
		
		EventChildBuilder() {
			childParameters = new ArrayList<String>();
		}
		
		@Override
		protected Pair<String, List<String>> buildResultObject() {
			return new Pair<String, List<String>>(parametersMap.get("name"), new ArrayList<String>(childParameters));
		}

		@Override
		public void clear() {
			childParameters.clear();
			parametersMap.clear();
		}
		
		@Override
		public void addParametersNames(List<String> paramNames) {
			paramNames.add("name");
		}

		@SuppressWarnings("unchecked")
		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			if (CHILD_TAG_NAME.equals(childName)) {
				try {
					Pair<String, List<String>> child = (Pair<String, List<String>>)tagObject;
					parametersMap.put("name", child.first);
					if (!CollectionUtils.isEmpty(child.second)) {
						childParameters.addAll(child.second);
					}
				} catch (ClassCastException e) {
					// Do nothing
				}
			} else if(ParameterTag.PARAM_TAG_NAME.equals(childName)
					&& tagObject instanceof ParameterTag) {
				ParameterTag parameterTag = (ParameterTag)tagObject;
				if (!TextUtils.isEmpty(parameterTag.getName())) {
					childParameters.add(parameterTag.getName());
				}
			}
		}

		@Override
		protected void addChildrenBuilders(
				Map<String, AbstractXmlTagBuilder<?>> builders) {
			builders.put(CHILD_TAG_NAME, new EventChildBuilder() {
				@Override
				protected void addChildrenBuilders(Map<String, AbstractXmlTagBuilder<?>> builders) {
					builders.put(ParameterTag.PARAM_TAG_NAME, ParameterTag.getBuilder());
				}
			});
			builders.put(ParameterTag.PARAM_TAG_NAME, ParameterTag.getBuilder());
		}

		@Override
		public String getTagName() {
			return CHILD_TAG_NAME;
		}
	}
	
	/** Builder for Event tag */
	private static class EventBuilder extends AbstractXmlTagBuilder<Event> {
		/** Name of "Child" element under this event */
		private String eventChildName;
		
		/** List of all "Child" element parameters under event element */
		private List<String> childParameters;
		
		EventBuilder() {
			childParameters = new ArrayList<String>();
		}
		
		@Override
		protected Event buildResultObject() {
			Event result = new Event();
			result.childParametersList = new ArrayList<String>(childParameters);
			result.childName = eventChildName;
			result.name = parametersMap.get("name");
			return result;
		}
		
		@Override
		public void clear() {
			eventChildName = null;
			childParameters.clear();
			parametersMap.clear();
		}

		@Override
		public void addParametersNames(List<String> paramNames) {
			paramNames.add("name");
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			if (CHILD_TAG_NAME.equals(childName)) {
				try {
					Pair<String, List<String>> child = (Pair<String, List<String>>)tagObject;
					eventChildName = child.first;
					if (!CollectionUtils.isEmpty(child.second)) {
						childParameters.addAll(child.second);
					}
				} catch (ClassCastException e) {
					// Do nothing
				}
			}
		}

		@Override
		protected void addChildrenBuilders(Map<String, AbstractXmlTagBuilder<?>> builders) {
			builders.put(CHILD_TAG_NAME, new Event.EventChildBuilder());
		}

		@Override
		public String getTagName() {
			return EVENT_TAG_NAME;
		}
	}
}
