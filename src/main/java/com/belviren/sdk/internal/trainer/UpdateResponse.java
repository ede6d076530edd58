/*
 * Parses an update response XML string into a DOM once, in the constructor, and keeps its root
 * element. Each getter then finds the first data-storage or grammar-generation result element and
 * reads the text of its first element with the requested tag, converting it to an enum or int
 * where needed. A missing section or child gives null, or the default of -1 for numbers.
 */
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

public class UpdateResponse {
    // XML Tags
    private static final String DATA_STORAGE_RESULT_TAG = "data_storage_result";
    private static final String GRAMMAR_GENERATION_RESULT_TAG = "grammar_generation_result";
    private static final String STATUS_TAG = "status";
    private static final String FAILURE_CODE_TAG = "failure_code";
    private static final String VERSION_SERVER_TAG = "version_server";
    private static final String UPLOAD_AFTER_TAG = "upload_after";
    private static final String UPLOAD_IN_TAG = "upload_in";

    private Element mUploadResult;

    public UpdateResponse(String text) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Turns off DOCTYPE declarations so the parser does not process document type
            // definitions. A parser without this feature throws ParserConfigurationException,
            // which is ignored so that parsing still goes ahead.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Feature not supported by this parser
        }
        DocumentBuilder db = dbf.newDocumentBuilder();
        // The text is encoded as UTF-8 before parsing; an encoding failure would surface as an
        // IOException, which the constructor declares.
        InputStream is = new ByteArrayInputStream(text.getBytes("UTF-8"));
        Document document = db.parse(is);

        mUploadResult = document.getDocumentElement();
    }

    public enum ResultType {
        DATA_STORAGE, GRAMMAR_GENERATION
    }

    public enum DataStorageStatus {
        SUCCESS,
        NOT_POSSIBLE,
        OUT_OF_SYNC,
        FAILURE
    }

    public enum GrammarGenerationStatus {
        SUCCESS,
        NOT_APPLICABLE,
        FAILURE
    }

    public DataStorageStatus getDataStorageStatus() {
        DataStorageStatus status = null;

        String statusString = getChildStringValue(ResultType.DATA_STORAGE, STATUS_TAG);
        if (statusString != null) {
            // Uppercasing with Locale.ROOT maps, for example, "out_of_sync" to OUT_OF_SYNC
            // whatever the device locale is. valueOf throws IllegalArgumentException for any text
            // that matches no constant.
            statusString = statusString.toUpperCase(Locale.ROOT);
            status = DataStorageStatus.valueOf(statusString);
        }

        return status;
    }

    public GrammarGenerationStatus getGrammarGenerationStatus() {
        GrammarGenerationStatus status = null;

        String statusString = getChildStringValue(ResultType.GRAMMAR_GENERATION, STATUS_TAG);
        if (statusString != null) {
            statusString = statusString.toUpperCase(Locale.ROOT);
            status = GrammarGenerationStatus.valueOf(statusString);
        }

        return status;
    }

    public String getFailureCode(ResultType type) {
        return getChildStringValue(type, FAILURE_CODE_TAG);
    }

    public int getVersionServer(ResultType type) {
        return getChildIntValue(type, VERSION_SERVER_TAG, -1);
    }

    /**
     * upload_after gives the utterance delay, and upload_in below gives the time delay; each is -1
     * when the tag is absent.
     */
    public int getUttDelay(ResultType type) {
        return getChildIntValue(type, UPLOAD_AFTER_TAG, -1);
    }

    public int getTimeDelay(ResultType type) {
        return getChildIntValue(type, UPLOAD_IN_TAG, -1);
    }

    private int getChildIntValue(ResultType type, String childTag, int defaultValue) {
        int returnValue = defaultValue;
        String value = getChildStringValue(type, childTag);
        if (value != null) {
            // parseInt throws NumberFormatException on text that is not a plain integer, including
            // padded text such as " 5", so an unusable value fails rather than falling back to the
            // default.
            returnValue = Integer.parseInt(value);
        }

        return returnValue;
    }

    private String getChildStringValue(ResultType type, String childTag) {
        Element parent = null;
        switch (type) {
            case DATA_STORAGE:
                // getElementsByTagName searches every descendant in document order, so item(0) is
                // the first match anywhere under the root. It is null when nothing matches, which
                // makes the method return null.
                parent = (Element)mUploadResult.getElementsByTagName(DATA_STORAGE_RESULT_TAG).item(0);
                break;
            case GRAMMAR_GENERATION:
                parent = (Element)mUploadResult.getElementsByTagName(GRAMMAR_GENERATION_RESULT_TAG).item(0);
        }

        if (parent != null) {
            NodeList nodeList = parent.getElementsByTagName(childTag);
            if (nodeList != null && nodeList.getLength() > 0) {
                Element element = (Element)nodeList.item(0);
                if (element != null) {
                    return element.getTextContent();
                }
            }
        }

        return null;
    }
}
