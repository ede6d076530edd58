package com.ixnotec.embeddeddialogmanager;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.belviren.dialog.util.DateTime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class contains the inputs required to run EDM and is used as an argument in the
 * {@link EDM#processNLUActionString(Context,EDMInputStateData)}
 * method.
 * 
 */
public class EDMInputStateData {
    private static final String DEFAULT_FIELD_ID = "dm_main";
    private static final String DEFAULT_LANGUAGE = "en-US";

    private final byte[] dialogStateBytes;
    private final String incomingFieldId;
    private final DateTime clientDateTime;
    /**
     * Holds either the caller's JSON or the generated Action XML, depending on how the builder was
     * filled.
     */
    private final String nluActionJson;
    private final String eventJson;
    private final String language;
    private final Integer viewableListSize;
    private final String listPosition;
    private final Map<String, String> customCapabilityMap;

    /**
     * Stores the array and map references as given, so later changes made by the caller show
     * through the getters.
     */
    private EDMInputStateData(byte[] dialogStateBytes, String incomingFieldId, DateTime clientDateTime,
            String nluActionJson, String eventJson, String language, Integer viewableListSize, String listPosition,
            Map<String, String> customCapabilityMap) {
        this.dialogStateBytes = dialogStateBytes;
        this.incomingFieldId = incomingFieldId;
        this.clientDateTime = clientDateTime;
        this.nluActionJson = nluActionJson;
        this.eventJson = eventJson;
        this.language = language;
        this.viewableListSize = viewableListSize;
        this.listPosition = listPosition;
        this.customCapabilityMap = customCapabilityMap;
    }

    /**
     * Gets the dialog state bytes used in the EDM
     * 
     * @return {@link byte[]} representing the Dialog Manager state, or NULL.
     */
    public byte[] getDialogStateBytes() {
        return dialogStateBytes;
    }

    /**
     * Gets the incoming field ID used in the EDM.
     * 
     * @return {@link String} representing the last field ID of the prompt.
     */
    public String getIncomingFieldId() {
        return incomingFieldId;
    }

    /**
     * Gets the date and time used in the EDM.
     * 
     * @return {@link DateTime} representing the EDM's time.
     */
    public DateTime getClientDateTime() {
        return clientDateTime;
    }

    /**
     * Gets the NLU Action String used in the EDM.
     * 
     * @return {@link String} representing the NLU action XML to be passed into the EDM.
     */
    public String getNluActionString() {
        return nluActionJson;
    }

    /**
     * Gets the Event String used in the EDM.
     *
     * @return {@link String} representing the event XML to be passed into the EDM.
     */
    public String getEventString() {
        return eventJson;
    }

    /**
     * Gets the Language used in the EDM.
     * 
     * @return {@link String} representing the language tag of the language to be used for prompts.
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Gets the Viewable List Size used in the EDM.
     * 
     * @return {@link Integer} representing the size of the viewable list.
     */
    public Integer getViewableListSize() {
        return viewableListSize;
    }

    /**
     * Gets the List Position of the EDM.
     * 
     * @return {@link String} representing the position of the list.
     */
    public String getListPosition() {
        return listPosition;
    }

    /**
     * Gets the Custom Feature Map used in the EDM
     * 
     * @return {@link Map} (<{@link String},{@link String}>), represented as key, value pairs of {@link String} of the
     * feature and their status
     */
    public Map<String, String> getCustomCapabilityMap() {
        return customCapabilityMap;
    }

    /**
     * Builder class to build the {@link EDMInputStateData}.
     * 
     */
    public static class Builder {
        @SuppressLint("SimpleDateFormat")
        private static final String VLDM_CLIENT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

        private byte[] dialogStateBytes;
        /**
         * Passing null to setFieldId replaces this default with null, and the same holds for the
         * language default.
         */
        private String incomingFieldId = DEFAULT_FIELD_ID;
        /**
         * Remains null unless setDateTime is called.
         */
        private DateTime clientDateTime;
        private String nluActionName;
        private Map<String, String> nluActionParameters;
        private List<String> eventsXmlList;
        private String nluJson;
        private String language = DEFAULT_LANGUAGE;
        private Integer viewableListSize;
        private String listPosition;
        private Map<String, String> customCapabilityMap;

        /**
         * Both collections start empty so that addNluActionParam and addEventXml never meet null.
         */
        public Builder() {
            nluActionParameters = new HashMap<String, String>();
            eventsXmlList = new ArrayList<String>();
        }

        /**
         * Set the dialogStateBytes
         * 
         * @param dialogStateBytes
         *            {@link byte[]} to be used in {@link EDMInputStateData}
         * 
         * @return {@link Builder}
         */
        public Builder setDialogStateBytes(byte[] dialogStateBytes) {
            this.dialogStateBytes = dialogStateBytes;
            return this;
        }

        /**
         * Set the field ID
         * 
         * @param fieldId
         *            The last field ID of the prompt.
         * @return {@link Builder}
         */
        public Builder setFieldId(String fieldId) {
            this.incomingFieldId = fieldId;
            return this;
        }

        /**
         * Set the Date and Time
         * 
         * @param dateTime
         *            {@link Date} to represent the EDM's time
         * @return {@link Builder}
         */
        public Builder setDateTime(Date dateTime) {
        	// A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        	// uses the default locale and time zone, and whole seconds only, so milliseconds are
        	// dropped.
        	DateFormat sdf = new SimpleDateFormat(VLDM_CLIENT_TIME_FORMAT);
            clientDateTime = DateTime.fromClientTime(sdf.format(dateTime));
            return this;
        }

        /**
         * Set the NLU Action Name.
         * 
         * @param actionName
         *            {@link String} representing the configured Action
         * @return {@link Builder}
         */
        public Builder setNluActionName(String actionName) {
            this.nluActionName = actionName;
            return this;
        }

        /**
         * Set the NLU action parameter.
         * 
         * @param paramName
         *            {@link String} representing the parameter name.
         * @param paramValue
         *            {@link String} representing the parameter value.
         * @return {@link Builder}
         */
        public Builder addNluActionParam(String paramName, String paramValue) {
            nluActionParameters.put(paramName, paramValue);
            return this;
        }
        
        /**
         * Set the event in XML
         * 
         * @param xml
         *            {@link String} representing the EDM's event action in XML format.
         * @return {@link Builder}
         */
        public Builder addEventXml(String xml) {
            eventsXmlList.add(xml);
            return this;
        }

        /**
         * Set the language.
         * 
         * @param language
         *            {@link String} representing the language tag. Default is en-US.
         * @return {@link Builder}
         */
        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        /**
         * Set the viewable list size, in terms of # of items.
         * 
         * @param size
         *            {@link Integer} representing viewable list size.
         * @return {@link Builder}
         */
        public Builder setViewableListSize(Integer size) {
            this.viewableListSize = size;
            return this;
        }

        /**
         * Set the list position
         * 
         * @param listPosition
         *            {@link String} representing list position
         */
        public void setListPosition(String listPosition) {
            // Unlike the other setters this returns nothing, so it cannot be chained.
            this.listPosition = listPosition;
        }

        /**
         * Set the NLU action String in JSON format
         * 
         * @param nluJson
         *            {@link String} representing the NLU input in JSON form
         * @return {@link Builder}
         */
        public Builder setNluJson(String nluJson) {
            this.nluJson = nluJson;
            return this;
        }

        /**
         * Set the Custom Capability Map
         * 
         * @param customCapabilityMap
         *            {@link Map}
         *            (<{@link String},{@link String}>), represented as key, value pairs of {@link String} of the
         *            feature and its status.
         * @return {@link Builder}
         */
        public Builder setCustomCapabilityMap(Map<String, String> customCapabilityMap) {
            this.customCapabilityMap = customCapabilityMap;
            return this;
        }

        public EDMInputStateData build() {
            // A JSON string given to setNluJson always takes precedence here, so any action name
            // and params are then ignored. The generated XML is also stored back into nluJson, so
            // a later build() on the same builder returns that first XML even if the action name
            // or params change in between.
            if (nluJson == null) {
                        // Stays null when no action name was set, so the built data may carry no
                        // NLU input at all.
                        nluJson = buildNluActionXml();
            }

            // Events are built on every call, independent of whether nluJson was supplied.
            String eventXml = buildEventsXml();

            return new EDMInputStateData(dialogStateBytes, incomingFieldId, clientDateTime, nluJson, eventXml, language, viewableListSize, listPosition, customCapabilityMap);
        }

        private String buildNluActionXml() {
            String ivNluXml = null;

            if (! TextUtils.isEmpty(nluActionName)) {
                StringBuilder ivBuilder = new StringBuilder();
                // Name and values are HTML-encoded so quotes and ampersands cannot break the
                // attributes. For example, action "Play" with param "q" = "a&b" gives <Action
                // Name="Play">, then <Params>, then <ActionParam Name="q" Value="a&amp;b"/>, then
                // </Params> and </Action>, each followed by a newline.
                ivBuilder.append("<Action Name=\"").append(TextUtils.htmlEncode(nluActionName)).append("\">").append('\n');
                ivBuilder.append("<Params>").append('\n');
                // HashMap iteration order is not insertion order, so ActionParam elements come out
                // in no fixed order. Adding the same name twice keeps only the last value.
                for (String ivParamName : nluActionParameters.keySet()) {
                    ivBuilder.append("<ActionParam Name=\"");
                    ivBuilder.append(TextUtils.htmlEncode(ivParamName));
                    ivBuilder.append("\" Value=\"");
                    String ivParamValue = nluActionParameters.get(ivParamName);
                    // A null value is written as an empty Value attribute rather than being
                    // dropped.
                    if (ivParamValue == null) {
                        ivParamValue = "";
                    }
                    ivBuilder.append(TextUtils.htmlEncode(ivParamValue));
                    ivBuilder.append("\"/>").append('\n');
                }
                ivBuilder.append("</Params>").append('\n');
                ivBuilder.append("</Action>").append('\n');
                ivNluXml = ivBuilder.toString();
            }

            return ivNluXml;
        }
        
        private String buildEventsXml() {
            String ivEventsXml = null;

            // With no events the result is null, not an empty <Events></Events> element.
            if (eventsXmlList.size() != 0) {
                StringBuilder ivBuilder = new StringBuilder();
                // Event fragments are joined verbatim without encoding or separators, so each one
                // must already be well-formed XML. For example, "<E1/>" and "<E2/>" give
                // "<Events><E1/><E2/></Events>".
                ivBuilder.append("<Events>").append(TextUtils.join("", eventsXmlList)).append("</Events>");
                ivEventsXml = ivBuilder.toString();
            }

            return ivEventsXml;
        }
    }
}
