package com.belviren.sdk.internal.recognizer.embedded.xml;

import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Represents internal structure of embedded settings xml file,
 * particularly "Configuration" child element under "Grammar" element.
 * 
 */
public class Configuration {

	/**
	 * Embedded settings xml file tag for this class.
	 * See "Configuration" child element of "Grammar" tag
	 */
	public static final String CONFIG_TAG_NAME = "Configuration";
	private static final String FCF_PARAM_NAME = "fcf";
	private static final String DOMAIN_PARAM_NAME = "domain";
	
	/** 
	 * List of available slots, see "Slot" child element.
	 */
	private List<Slot> slotsList;
	private String fcf;
	private String domain;
	
	/** 
	 * Returns FCF provider name taken from the "fcf" attribute.
	 * 
	 * @return FCF provider name 
	 */
	public String getFcf() {
		return fcf;
	}
	
	/**
	 * Returns domain name taken from the "domain" attribute.
	 * 
	 * @return domain name
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * Returns list of all Slot elements found under Configuration
	 * tag.
	 * 
	 * @return all slots or empty list
	 */
	public List<Slot> getSlotsList() {
		return slotsList;
	}
	
	/**
	 * Returns builder for this class. See {@link AbstractXmlTagBuilder}.
	 * 
	 * @return builder instance
	 */
	public static AbstractXmlTagBuilder<Configuration> getBuilder() {
		return new ConfigurationBuilder();
	}
	
	/** 
	 * Reads FCF, domain and slots of a Configuration element
	 */
	private static class ConfigurationBuilder extends AbstractXmlTagBuilder<Configuration> {

		/** 
		 *  List of available slots. 
		 *  See "Slot" tag under which they belong
		 */
		private List<Slot> slots;
		
		ConfigurationBuilder() {
			slots = new ArrayList<Slot>();
		}
		
		@Override
		protected Configuration buildResultObject() {
			Configuration result = new Configuration();
			result.slotsList = new ArrayList<Slot>(slots);
			result.fcf = parametersMap.get(FCF_PARAM_NAME);
			result.domain = parametersMap.get(DOMAIN_PARAM_NAME);
			return result;
		}
		
		@Override
		public void clear() {
			slots.clear();
			parametersMap.clear();
		}

		@Override
		public void addParametersNames(List<String> paramNames) {
			paramNames.add(FCF_PARAM_NAME);
			paramNames.add(DOMAIN_PARAM_NAME);
		}
		
		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			if ("Slot".equals(childName) && tagObject instanceof Slot) {
				slots.add((Slot) tagObject);
			}
		}

		@Override
		protected void addChildrenBuilders(Map<String, AbstractXmlTagBuilder<?>> builders) {
			builders.put("Slot", Slot.getBuilder());
		}
		
		@Override
		public String getTagName() {
			return CONFIG_TAG_NAME;
		}
	}
	
	
}
