/*
 * Reads an XML section's Online and Offline children into two maps of parameter name to value,
 * each built by getRecogParams. The getters fall back to an empty map when a section was absent.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon.datapack;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the online and offline recognition parameters for the current language of the datapack.
 * Constructed from data pack properties xml contained within the datapack.
 */

public class RecognitionParams {

    private HashMap<String, String> onlineRecoParams;
    private HashMap<String, String> offlineRecoParams;

    /**
     * Only Element nodes named Online or Offline are used; a repeated one replaces the map built
     * from the earlier one.
     */
    protected RecognitionParams(NodeList xmlNodes) {
        for (int listPosn = 0; listPosn < xmlNodes.getLength(); listPosn++) {
            Node node = xmlNodes.item(listPosn);
            if (node instanceof Element) {

                String nodeName = node.getNodeName();
                NodeList childNodes = node.getChildNodes();

                if (nodeName.equals(VoconParams.ONLINE)) {
                    onlineRecoParams = getRecogParams(childNodes);
                } else if (nodeName.equals(VoconParams.OFFLINE)) {
                    offlineRecoParams = getRecogParams(childNodes);
                }
            }
        }
    }

    private HashMap<String, String> getRecogParams(NodeList xmlNodes) {
        HashMap<String, String> recogParamList = new HashMap<String, String>();

        for (int listPosn = 0; listPosn < xmlNodes.getLength(); listPosn++) {
            Node node = xmlNodes.item(listPosn);
            if (node instanceof Element) {
                // The element needs a child node for getLastChild(); the value is that node's
                // trimmed text, and a repeated name keeps the last value.
                String content = node.getLastChild().getTextContent().trim();
                String nodeName = node.getNodeName();

                recogParamList.put(nodeName, content);
            }
        }

        return recogParamList;
    }

    /**
     * return the belviren device utterance online recognition parameter set
     */
    public Map<String, String> getOnlineRecoParams() {
        // When the section existed, this returns the stored map itself, so a caller's changes
        // reach it; otherwise it returns an immutable empty map.
        return onlineRecoParams != null ? onlineRecoParams : Collections.<String, String>emptyMap();
    }

    /**
     * return the device-embedded offline recognition parameter set
     */
    public Map<String, String> getOfflineRecoParams() {
        return offlineRecoParams != null ? offlineRecoParams : Collections.<String, String>emptyMap();
    }

}
