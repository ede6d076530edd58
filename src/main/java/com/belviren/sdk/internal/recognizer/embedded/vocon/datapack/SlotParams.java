package com.belviren.sdk.internal.recognizer.embedded.vocon.datapack;

import com.belviren.core.internal.util.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the slot parameters for the current language of the datapack.
 * Constructed from data pack properties xml contained within the datapack.
 */

public class SlotParams {

    private static final String CATEGORY_PARAM_KEY  = "category"; //$NON-NLS-1$
    private static final String CLC_TYPE_PARAM_KEY = "CLC_TYPE"; //$NON-NLS-1$
    private static final String DICTIONARY_LOAD_STRATEGY_PARAM_KEY = "DICTIONARY_LOAD_STRATEGY"; //$NON-NLS-1$


    private HashMap<String, HashMap<String, String>> onlineSlotParams = new HashMap<String, HashMap<String, String>>();
    private HashMap<String, HashMap<String, String>> offlineSlotParams = new HashMap<String, HashMap<String, String>>();

    protected SlotParams(NodeList xmlNodes) {
        for (int listPosn = 0; listPosn < xmlNodes.getLength(); listPosn++) {
            Node node = xmlNodes.item(listPosn);
            // Only element nodes count. Whitespace text and comments between elements are skipped
            // here and in both helpers.
            if (node instanceof Element) {
                String nodeName = node.getNodeName();
                NodeList childNodes = node.getChildNodes();

                // A second ONLINE or OFFLINE element replaces the whole map built from the first.
                // If either is absent, its map stays empty and every lookup for that mode finds
                // nothing.
                if (nodeName.equals(VoconParams.ONLINE)) {
                    onlineSlotParams = getSlotParamsMap(childNodes);
                } else if (nodeName.equals(VoconParams.OFFLINE)) {
                    offlineSlotParams = getSlotParamsMap(childNodes);
                }
            }
        }
    }

    private HashMap<String, HashMap<String, String>> getSlotParamsMap(NodeList xmlNodes) {
        HashMap<String, HashMap<String, String>> slotParamMap = new HashMap<String, HashMap<String, String>>();
        for (int listPosn = 0; listPosn < xmlNodes.getLength(); listPosn++) {
            Node node = xmlNodes.item(listPosn);
            if (node instanceof Element) {
                String nodeName = node.getNodeName();
                NodeList childNodes = node.getChildNodes();
                HashMap<String, String> paramList = getSlotParametersList(childNodes);
                // Slots with a blank name or no parameter elements are dropped, so lookups for
                // them fall back to the empty map. A repeated slot name keeps the later slot's
                // parameters.
                if (paramList != null && !StringUtils.isNullOrWhiteSpace(nodeName) && !paramList.isEmpty()) {
                    slotParamMap.put(nodeName, paramList);
                }
            }
        }

        return slotParamMap;
    }

    private HashMap<String, String> getSlotParametersList(NodeList xmlNodes) {
        HashMap<String, String> slotParamList = new HashMap<String, String>();
        for (int listPosn = 0; listPosn < xmlNodes.getLength(); listPosn++) {
            Node node = xmlNodes.item(listPosn);
            if (node instanceof Element) {
                // The value is the trimmed text of the element's last child only, keyed by the
                // element name, so a repeated parameter name keeps the later value.
                String content = node.getLastChild().getTextContent().trim();
                String nodeName = node.getNodeName();

                slotParamList.put(nodeName, content);
            }
        }

        return slotParamList;
    }

    /**
     * returns the online slot category info for the specified slot
     */
    public String getOnlineCategory(String slotName){
        // Null when the slot or its category parameter is absent.
        return getOnlineSlotAllParams(slotName).get(CATEGORY_PARAM_KEY);
    }

    /**
     * returns the online slot CLC type info for the specified slot
     */
    public String getOnlineClcType(String slotName){
        return getOnlineSlotAllParams(slotName).get(CLC_TYPE_PARAM_KEY);
    }

    /**
     * returns the desired dictionary load strategy for the specified online slot
     */
    public String getOnlineDictionaryLoadStrategy(String slotName) {
        return getOnlineSlotAllParams(slotName).get(DICTIONARY_LOAD_STRATEGY_PARAM_KEY);
    }

    /**
     * returns the offline slot category info for the specified slot
     */
    public String getOfflineCategory(String slotName){
        return getOfflineSlotAllParams(slotName).get(CATEGORY_PARAM_KEY);
    }

    /**
     * returns the offline slot CLC type info for the specified slot
     */
    public String getOfflineClcType(String slotName){
        return getOfflineSlotAllParams(slotName).get(CLC_TYPE_PARAM_KEY);
    }

    /**
     * returns the desired dictionary load strategy for the specified offline slot
     */
    public String getOfflineDictionaryLoadStrategy(String slotName) {
        return getOfflineSlotAllParams(slotName).get(DICTIONARY_LOAD_STRATEGY_PARAM_KEY);
    }

    /**
     * returns the belviren device utterance online recognition parameters (without category, clc type or dictionary load strategy info) for the specified slot
     */
    public Map<String, String> getOnlineSlotParams(String slotName) {
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, String> paramEntry : getOnlineSlotAllParams(slotName).entrySet()) {
            // The three keys with their own getters are left out. The result is a new map, so
            // changing it does not touch the stored parameters.
            if (!CATEGORY_PARAM_KEY.equals(paramEntry.getKey())
                    && !CLC_TYPE_PARAM_KEY.equals(paramEntry.getKey())
                    && !DICTIONARY_LOAD_STRATEGY_PARAM_KEY.equals(paramEntry.getKey())) {
                result.put(paramEntry.getKey(), paramEntry.getValue());
            }
        }
        
        return result;
    }
    
    /**
     * returns the device-embedded offline recognition parameters (without category, clc type or dictionary load strategy info) for the specified slot
     */
    public Map<String, String> getOfflineSlotParams(String slotName) {
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, String> paramEntry : getOfflineSlotAllParams(slotName).entrySet()) {
            // Same filtering as the online variant, applied to the offline slot's parameters.
            if (!CATEGORY_PARAM_KEY.equals(paramEntry.getKey())
                    && !CLC_TYPE_PARAM_KEY.equals(paramEntry.getKey())
                    && !DICTIONARY_LOAD_STRATEGY_PARAM_KEY.equals(paramEntry.getKey())) {
                result.put(paramEntry.getKey(), paramEntry.getValue());
            }
        }
        
        return result;
    }

    /**
     * returns all parameters of the specified online slot, or an empty map if there are none
     */
    private Map<String, String> getOnlineSlotAllParams(String slotName){
        HashMap<String, String> map = onlineSlotParams.get(slotName);
        // Returns an empty map instead of null so the getters can chain get() and yield null for
        // an unknown slot. The stored map itself is returned, and callers here only read it.
        return map == null ? Collections.<String, String>emptyMap() : map;
    }
    
    /**
     * returns all parameters of the specified offline slot, or an empty map if there are none
     */
    private Map<String, String> getOfflineSlotAllParams(String slotName){
        HashMap<String, String> map = this.offlineSlotParams.get(slotName);
        return map == null ? Collections.<String, String>emptyMap() : map;
    }
}
