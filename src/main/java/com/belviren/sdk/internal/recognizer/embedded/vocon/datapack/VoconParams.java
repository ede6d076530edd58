/*
 * Walks the top-level children of a datapack params XML document. It stores the product name,
 * version and two revision labels as trimmed text, and hands each of the recognition, slot and
 * confidence-threshold sections to its own parser class. Each field is set only if its element
 * appears; otherwise it stays null and its getter returns null. The ONLINE and OFFLINE names are
 * shared with the section parsers, which use them to split each section.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon.datapack;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the datapack configuration parameter values.
 * Constructed from the child nodes of the root element of the datapack params XML document.
 *
 *      // example parameter value access: the online category of a slot is:
 *      voconParamsInstance.getSlotParams().getOnlineCategory(slotName);
 *
 */
public class VoconParams {
    // top level XML element names
    public static final String PRODUCT_NAME = "ProductName"; //$NON-NLS-1$
    public static final String VERSION = "Version"; //$NON-NLS-1$
    public static final String DATAPACK_SVN_TAG_NAME = "DatapackSvnTagName"; //$NON-NLS-1$
    public static final String GRAMMAR_HG_MERCURIAL_REVISION = "GrammarHgMercurialRevision"; //$NON-NLS-1$
    public static final String RECOGNITION_PARAMETERS = "RecognitionParameters"; //$NON-NLS-1$
    public static final String SLOT_PARAMETERS = "SlotParameters"; //$NON-NLS-1$
    public static final String CONFIDENCE_THRESHOLDS = "ConfidenceThresholds"; //$NON-NLS-1$
    public static final String ONLINE = "Online"; //$NON-NLS-1$
    public static final String OFFLINE = "Offline"; //$NON-NLS-1$


    /**
     * Set from the element's trimmed text; null when that element is missing.
     */
    private String productName;
    private String version;
    private String dataPackSvnTagName;
    private String grammarHgMercurialRevision;
    /**
     * Section objects built from the child nodes of their element; a repeated element replaces the
     * earlier object.
     */
    private RecognitionParams recognitionParams;
    private SlotParams slotParams;
    private ConfidenceThresholds confidenceThresholds;

    public VoconParams(NodeList xmlNodes) {

        for (int listPosn = 0; listPosn < xmlNodes.getLength(); listPosn++) {
            Node node = xmlNodes.item(listPosn);
            if (node instanceof Element) {
                // This is computed before the name is matched. So every element child, including
                // unrecognised ones and the sections, must have at least one child node, or
                // getLastChild() yields null and this throws.
                String content = node.getLastChild().getTextContent().trim();
                String nodeName = node.getNodeName();

                if (nodeName.equals(PRODUCT_NAME)) {
                    productName = content;
                } else if (nodeName.equals(VERSION)) {
                    version = content;
                } else if (nodeName.equals(DATAPACK_SVN_TAG_NAME)) {
                    dataPackSvnTagName = content;
                } else if (node.getNodeName().equals(GRAMMAR_HG_MERCURIAL_REVISION)) {
                    grammarHgMercurialRevision = content;
                } else if (nodeName.equals(RECOGNITION_PARAMETERS)) {
                    // The parser receives the element's raw child list, including whitespace text
                    // nodes, which RecognitionParams filters down to elements itself.
                    NodeList recogParamNodes = node.getChildNodes();
                    recognitionParams = new RecognitionParams(recogParamNodes);
                } else if (nodeName.equals(SLOT_PARAMETERS)) {
                    NodeList slotParamNodes = node.getChildNodes();
                    slotParams = new SlotParams(slotParamNodes);
                } else if (nodeName.equals(CONFIDENCE_THRESHOLDS)) {
                    NodeList confidenceThresholdNodes = node.getChildNodes();
                    confidenceThresholds = new ConfidenceThresholds(confidenceThresholdNodes);
                }
            }
        }
    }

    public String getProductName() {
        return productName;
    }

    public String getVersion() {
        return version;
    }


    public String getDataPackSvnTagName() {
        return dataPackSvnTagName;
    }

    public String getGrammarHgMercurialRevision() {
        return grammarHgMercurialRevision;
    }


    public RecognitionParams getRecognitionParams() {
        return recognitionParams;
    }

    public SlotParams getSlotParams() {
        return slotParams;
    }

    public ConfidenceThresholds getConfidenceThresholds() {
        return confidenceThresholds;
    }
}
