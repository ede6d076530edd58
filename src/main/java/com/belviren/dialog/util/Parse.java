package com.belviren.dialog.util;

import com.belviren.common.message.MNode;
import com.belviren.voicepad.tagtoaction.VPathUtil;
import com.belviren.voicepad.tagtoaction.model.Action;
import com.belviren.voicepad.tagtoaction.model.ActionParam;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One interpretation of an utterance: a parse type and its tags. A tag may carry forms after a
 * colon ("contact:cf" canonical, "contact:csf" canonical spoken); consuming a tag consumes all of
 * its forms, so that one slot takes it.
 */
public class Parse
{
    private static final String UTTERANCE = "utterance";
    private static final String PARSE_TYPE = "ParseType";

    private final String type;
    private final Map<String, String> tags = new LinkedHashMap<String, String>();
    private final Set<String> consumed = new HashSet<String>();

    public Parse(String type)
    {
        this.type = type;
    }

    /** From a recognizer parse group: type in "t", each tag a child named by "nm" with its "cf"/"csf" forms. */
    public Parse(MNode pg, String utterance)
    {
        this.type = pg.getAttribute(VPathUtil.ATT_PARSETYPE);
        for (MNode tag : pg.getChildren()) {
            String name = tag.getAttribute(VPathUtil.ATT_NAME);
            if (name != null) {
                String value = tag.getTextChildNodeValue();
                tags.put(name, value != null ? value : VPathUtil.assembleStringFromWords(tag));
                for (String form : new String[] { "cf", "csf" }) {
                    if (tag.getAttribute(form) != null) {
                        tags.put(name + ":" + form, tag.getAttribute(form));
                    }
                }
            }
        }
    }

    /**
     * From an NLU action: the type is its "ParseType" parameter (the recognizer's NluAction), else its name; each
     * other parameter but the utterance is a tag.
     */
    public Parse(Action nluAction)
    {
        String parseType = nluAction.getName();
        for (ActionParam param : nluAction.getParams()) {
            if (PARSE_TYPE.equals(param.getName())) {
                parseType = param.getValue();
            } else if (!UTTERANCE.equals(param.getName())) {
                tags.put(param.getName(), param.getValue());
            }
        }
        this.type = parseType;
    }

    public String getType()
    {
        return type;
    }

    /** The tag's value, or null when absent or consumed. */
    public String get(String tag)
    {
        return get(tag, false);
    }

    public String get(String tag, boolean includeConsumed)
    {
        if (!includeConsumed && consumed.contains(baseTag(tag))) {
            return null;
        }
        return tags.get(tag);
    }

    public void consume(String tag)
    {
        consumed.add(baseTag(tag));
    }

    private static String baseTag(String tag)
    {
        int colon = tag.indexOf(':');
        return colon < 0 ? tag : tag.substring(0, colon);
    }

    @Override
    public String toString()
    {
        return "Parse[" + type + " " + tags + " consumed=" + consumed + "]";
    }
}
