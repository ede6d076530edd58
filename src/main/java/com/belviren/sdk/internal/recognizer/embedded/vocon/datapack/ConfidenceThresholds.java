/*
 * Parses the children of a confidence-threshold XML element into two maps, one for the Online
 * section and one for the Offline section. Each map is keyed by tag name, and each value is a
 * ThresholdInfo holding a mid and a high value. The constructor picks out the two section elements
 * and passes their child nodes to getThresholdMap. That method reads the two default values and
 * the per-tag settings, using generateThresholdValuesFromString to turn each per-tag string into
 * numbers. The maps are built once, at construction, and the getters hand them out directly.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon.datapack;

import com.belviren.sdk.internal.recognizer.arbiter.ThresholdInfo;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the confidence threshold data for the current language of a datapack installed on
 * the device.
 * Can be used to get confidence threshold data for an installed datapack.
 */

public class ConfidenceThresholds {
    public static final String CMD_TAG_VALUE = "CMD_TAG"; //$NON-NLS-1$
    public static final String DEFAULT_VALUE = "DEFAULT"; //$NON-NLS-1$

    /**
     * Element names read inside an Online or Offline section; the two default names set the
     * thresholds that are stored under DEFAULT_VALUE.
     */
    private static final String TAG_CONFIDENCE_THRESHOLD_SETTINGS = "TagConfidenceThresholdSettings"; //$NON-NLS-1$
    private static final String DEFAULT_TAG_CONFIDENCE_THRESHOLD_LOW = "DefaultTagConfidenceThreshold_Low"; //$NON-NLS-1$
    private static final String DEFAULT_TAG_CONFIDENCE_THRESHOLD_HIGH = "DefaultTagConfidenceThreshold_High"; //$NON-NLS-1$

    /**
     * Null until an Online element is seen; if the section is absent it stays null, so the getter
     * returns null.
     */
    private HashMap<String, ThresholdInfo> onlineConfidenceThresholds;
    private HashMap<String, ThresholdInfo> offlineConfidenceThresholds;

    /**
     * Only Element children count, so text and comment nodes between them are skipped. A repeated
     * Online or Offline element replaces the map built from the earlier one.
     */
    protected ConfidenceThresholds(NodeList xmlNodes) {
        for (int listPosn = 0; listPosn < xmlNodes.getLength(); listPosn++) {
            Node node = xmlNodes.item(listPosn);
            if (node instanceof Element) {
                String nodeName = node.getNodeName();
                NodeList childNodes = node.getChildNodes();

                if (nodeName.equals(VoconParams.ONLINE)) {
                    onlineConfidenceThresholds = getThresholdMap(childNodes);
                } else if (nodeName.equals(VoconParams.OFFLINE)) {
                    offlineConfidenceThresholds = getThresholdMap(childNodes);
                }
            }
        }
    }

    private HashMap<String, ThresholdInfo> getThresholdMap(NodeList xmlNodes) {
        HashMap<String, ThresholdInfo> thresholdMap = new HashMap<String, ThresholdInfo>();
        ThresholdInfo defaultTagThreshold = new ThresholdInfo();

        for (int listPosn = 0; listPosn < xmlNodes.getLength(); listPosn++) {
            Node node = xmlNodes.item(listPosn);
            if (node instanceof Element) {
                // Every element here must have a child node, because getLastChild() is
                // dereferenced before the name is checked; the value is the trimmed text of that
                // last child.
                String content = node.getLastChild().getTextContent().trim();
                String nodeName = node.getNodeName();
                NodeList childNodes = node.getChildNodes();

                if (nodeName.equals(DEFAULT_TAG_CONFIDENCE_THRESHOLD_LOW)) {
                    defaultTagThreshold.setMidThreshold(Integer.valueOf(content));
                } else if(nodeName.equals(DEFAULT_TAG_CONFIDENCE_THRESHOLD_HIGH)) {
                    defaultTagThreshold.setHighThreshold(Integer.valueOf(content));
                } else if (nodeName.equals(TAG_CONFIDENCE_THRESHOLD_SETTINGS)) {
                    // Each child element is one tag: its name becomes the key, and text such as
                    // "40,70" becomes mid 40 and high 70.
                    for (int childListPosn = 0; childListPosn < childNodes.getLength(); childListPosn++) {
                        Node childNode = childNodes.item(childListPosn);
                        if (childNode instanceof Element) {
                            String childContent = childNode.getLastChild().getTextContent().trim();
                            String childNodeName = childNode.getNodeName();

                            ThresholdInfo threshold = generateThresholdValuesFromString(childContent);
                            if (threshold != null) {
                                thresholdMap.put(childNodeName, threshold);
                            }
                        }
                    }
                }
            }
        }

        // Added after the loop, so it replaces any tag named DEFAULT from the settings, and it is
        // present even when neither default element appeared.
        thresholdMap.put(DEFAULT_VALUE, defaultTagThreshold);

        return thresholdMap;
    }

    private ThresholdInfo generateThresholdValuesFromString(String thresholdString) {
       // split drops trailing empty parts and does not trim the parts. So "40," yields one part
       // and is skipped, "40,70,90" is skipped, and "40, 70" makes Integer.valueOf throw
       // NumberFormatException.
       String[] thresholdArray = thresholdString.split(","); //$NON-NLS-1$
       ThresholdInfo threshold;

       if (thresholdArray.length != 2) {
           threshold = null;
       } else { // it's 2: mid threshold, then high threshold
           threshold = new ThresholdInfo();
           threshold.setMidThreshold(Integer.valueOf(thresholdArray[0]));
           threshold.setHighThreshold(Integer.valueOf(thresholdArray[1]));
       }

       return threshold;
    }

    public HashMap<String, ThresholdInfo> getOnlineConfidenceThresholds() {
        return onlineConfidenceThresholds;
    }

    public HashMap<String, ThresholdInfo> getOfflineConfidenceThresholds() {
        return offlineConfidenceThresholds;
    }
}
