package com.belviren.sdk.internal.trainer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Retrieves the relevant datapoints contained within a version response returned from a
 * ASIUploadVersion request. 
 */
public class  VersionResponse
{
    /**
     * Constants match the status text after upper-casing, so "success" maps to SUCCESS.
     */
    enum Status {
        SUCCESS, FAILURE
    }

    private static final String STATUS_TAG = "status";
    private static final String VERSION_TAG = "version";
    private static final String UPLOAD_AFTER_TAG = "upload_after";
    private static final String UPLOAD_IN_TAG = "upload_in";

    /**
     * Root element of the parsed response; every getter searches beneath it.
     */
    private Element mGrammar;

    /**
     * Parses the given version response XML.
     *
     * @param versionResponse
     *            The XML of the version response.
     * @throws ParserConfigurationException
     *             If the document builder factory does not support the XML
     *             features. This should only happen if we have a DOM without
     *             proper parser support.
     * @throws SAXException
     *             If we have failed to parse this document.
     * @throws IOException
     *             If we run into an IO exception when reading the input
     *             stream.
     */
    public VersionResponse(String versionResponse) throws ParserConfigurationException,
            SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Entity references stay as reference nodes instead of being replaced by their text.
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // The string is re-encoded to UTF-8 bytes, so an XML declaration naming another encoding
        // would not match these bytes.
        InputStream is = new ByteArrayInputStream(versionResponse.getBytes("UTF-8"));
        Document document = builder.parse(is);
        mGrammar = document.getDocumentElement();
    }

    /**
     * Get the status for this version check. If there is no status return a null status
     * object.
     * 
     * @return SUCCESS or FAILURE
     */
    public Status getStatus() {
        String status = getChildStringValue(STATUS_TAG);
        // Locale.ROOT keeps the case mapping locale-independent. Any text other than success or
        // failure makes valueOf throw IllegalArgumentException.
        return status != null ? Status.valueOf(status.toUpperCase(Locale.ROOT)) : null;
    }

    /**
     * Get the version for this language pack.
     * 
     * @return -1 if the version is unknown.
     */
    public int getVersionServer() {
        return getChildIntValue(VERSION_TAG, -1);
    }

    /**
     * Get how many utterances you must have to reupload this version.
     * 
     * @return -1 if the value is unknown.
     */
    public int getUttDelay() {
        return getChildIntValue(UPLOAD_AFTER_TAG, -1);
    }

    /**
     * Get the minimum hours you must wait before reupload.
     * 
     * @return -1 if the value is unknown.
     */
    public int getTimeDelay() {
        return getChildIntValue(UPLOAD_IN_TAG, -1);
    }

    /**
     * Helper function to convert a child element to an int
     * 
     * @param childTag
     *            The child element to grab the value from.
     * @return The value in there as an int. If we have no such value return defaultValue.
     */
    private int getChildIntValue(String childTag, int defaultValue) {
        String value = getChildStringValue(childTag);
        // A present but non-numeric or space-padded value throws NumberFormatException instead of
        // returning defaultValue.
        return value != null ? Integer.parseInt(value) : defaultValue;
    }
    
    /**
     * Helper function to grab a value from a child element.
     * 
     * @param childTag
     *            The tagname of the child to inspect.
     * @return null if mGrammar not set or childTag not found. The value as a String
     *         otherwise.
     */
    private String getChildStringValue(String childTag) {
        String returnValue = null;
        if (mGrammar != null) {
            // This matches descendants at any depth, and the first one in document order wins.
            NodeList childNodes = mGrammar.getElementsByTagName(childTag);
            if (childNodes != null && childNodes.getLength() > 0) {
                Element childNode = (Element) childNodes.item(0);
                if (childNode != null) {
                    // Text content joins all descendant text, including surrounding whitespace.
                    returnValue = childNode.getTextContent();
                }
            }
        }

        return returnValue;
    }
}
