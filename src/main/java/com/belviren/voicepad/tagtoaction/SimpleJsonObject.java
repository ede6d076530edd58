package com.belviren.voicepad.tagtoaction;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSON object of string lists, written in insertion order, for action parameters.
 */
public class SimpleJsonObject
{
    private final Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();

    public void put(String name, List<String> values)
    {
        map.put(name, values);
    }

    public void put(String name, String[] values)
    {
        map.put(name, Arrays.asList(values));
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(JSONObject.quote(entry.getKey())).append(':');
            sb.append(new JSONArray(entry.getValue()).toString());
        }
        return sb.append('}').toString();
    }
}
