/*
 * Builds the XML request bodies for the trainer by plain string concatenation. generateUpdateXML
 * wraps upload info (grammar id, versions, clear flag, server type) and each item's XML in an
 * upload root, while generateVersionXML sends only an id and type in a grammar root. Values are
 * appended as given.
 */
package com.belviren.sdk.internal.trainer;

import com.belviren.sdk.training.TrainerItem;
import com.belviren.sdk.training.VLTrainer;

import java.util.List;

/**
 * Static class for generating XML that is sent to the LMTT.
 */
public class TrainerUtils {
    /**
     * Each start/end pair wraps one value; the two names in a pair must match for the output to be
     * well-formed XML.
     */
    private static final String CLEAR_ALL_START_TAG = "<clear_all>";
    private static final String CLEAR_ALL_END_TAG = "</clear_all>";
    private static final String UPLOAD_START_TAG = "<upload>";
    private static final String UPLOAD_END_TAG = "</upload>";
    private static final String UPLOAD_INFO_START_TAG = "<upload_info>";
    private static final String UPLOAD_INFO_END_TAG = "</upload_info>";
    private static final String UPLOAD_DATA_START_TAG = "<upload_data>";
    private static final String UPLOAD_DATA_END_TAG = "</upload_data>";
    private static final String VERSION_CURRENT_START_TAG = "<version_current>";
    private static final String VERSION_CURRENT_END_TAG = "</version_current>";
    private static final String VERSION_NEW_START_TAG = "<version_new>";
    private static final String VERSION_NEW_END_TAG = "</version_new>";
    private static final String GENERATE_START_TAG = "<generate_grammar>";
    private static final String GENERATE_END_TAG = "</generate_grammar>";
    private static final String ID_START_TAG = "<id>";
    private static final String ID_END_TAG = "</id>";
    private static final String TYPE_START_TAG = "<type>";
    private static final String TYPE_END_TAG = "</type>";
    private static final String GRAMMAR_START_TAG = "<grammar>";
    private static final String GRAMMAR_END_TAG = "</grammar>";
    /**
     * The trailing newline puts the root element on the line after the declaration.
     */
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

    static String generateUpdateXML(VLTrainer.TrainerUpdateType updateType, String grammarId, int currentVersion, int newVersion, List<TrainerItem> itemsToSend, boolean fullUpdate) {
        // The capacity is only an initial guess of about 20 characters per item (10 items gives
        // 200); the builder grows as needed.
        StringBuilder sb = new StringBuilder(itemsToSend.size() * 20);

        sb.append(XML_HEADER);
        sb.append(UPLOAD_START_TAG);

        //Upload Info
        sb.append(UPLOAD_INFO_START_TAG);

        sb.append(ID_START_TAG).append(grammarId).append(ID_END_TAG);
        // The generate_grammar flag is always sent as 1.
        sb.append(GENERATE_START_TAG).append(1).append(GENERATE_END_TAG);
        sb.append(VERSION_NEW_START_TAG).append(newVersion).append(VERSION_NEW_END_TAG);
        // A full update is sent as 1 and an incremental one as 0.
        sb.append(CLEAR_ALL_START_TAG).append(fullUpdate ? 1 : 0).append(CLEAR_ALL_END_TAG);
        sb.append(VERSION_CURRENT_START_TAG).append(currentVersion).append(VERSION_CURRENT_END_TAG);
        sb.append(TYPE_START_TAG).append(updateType.getServerTypeString()).append(TYPE_END_TAG);

        sb.append(UPLOAD_INFO_END_TAG);

        //Upload data
        sb.append(UPLOAD_DATA_START_TAG);
        for(TrainerItem i : itemsToSend) {
            // Each item writes its own XML into the shared builder, so items appear in list order;
            // an empty list yields an empty upload_data element.
            i.getXml(sb);
        }
        sb.append(UPLOAD_DATA_END_TAG);

        sb.append(UPLOAD_END_TAG);

        return sb.toString();
    }

    /**
     * Produces a request carrying only the grammar id and the server type string.
     */
    static String generateVersionXML(String id, VLTrainer.TrainerUpdateType updateType) {
        StringBuilder sb = new StringBuilder();
        sb.append(XML_HEADER);
        sb.append(GRAMMAR_START_TAG);

        //Grammar Data
        sb.append(ID_START_TAG).append(id).append(ID_END_TAG);
        sb.append(TYPE_START_TAG).append(updateType.getServerTypeString()).append(TYPE_END_TAG);

        sb.append(GRAMMAR_END_TAG);

        return sb.toString();
    }

}
