package com.belviren.core.internal.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Event parser for small XML documents: a subclass registers the element and attribute names it wants and
 * gets beginElement (with the element's registered attributes and its text) and endElement for those elements.
 */
public abstract class SimpleXmlParser {
    private final Map<String, Integer> elements = new HashMap<String, Integer>();
    private final Map<String, Integer> attributes = new HashMap<String, Integer>();

    public int registerElement(String name) {
        return register(elements, name);
    }

    public int registerAttribute(String name) {
        return register(attributes, name);
    }

    private static int register(Map<String, Integer> names, String name) {
        Integer id = names.get(name);
        if (id == null) {
            id = names.size() + 1;
            names.put(name, id);
        }
        return id;
    }

    /**
     * Parses the document; a malformed document ends the parse where the error is found.
     */
    public void parseXML(String xml) {
        if (xml == null) {
            return;
        }
        onParseBegin(xml.toCharArray());
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.next();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    Integer type = elements.get(parser.getName());
                    XmlAttributes attrs = new XmlAttributes();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        Integer id = attributes.get(parser.getAttributeName(i));
                        if (id != null) {
                            attrs.put(id, parser.getAttributeValue(i));
                        }
                    }
                    StringBuilder text = new StringBuilder();
                    event = parser.next();
                    while (event == XmlPullParser.TEXT) {
                        text.append(parser.getText());
                        event = parser.next();
                    }
                    if (type != null) {
                        beginElement(type, attrs, text.toString().trim().toCharArray(), parser.getLineNumber());
                    }
                    continue;
                }
                if (event == XmlPullParser.END_TAG) {
                    Integer type = elements.get(parser.getName());
                    if (type != null) {
                        endElement(type, parser.getLineNumber());
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            // the document ends at the error
        } catch (IOException e) {
            // cannot happen on a string
        }
        endDocument();
    }

    public void onParseBegin(char[] xml) {
    }

    public void beginElement(int elementType, XmlAttributes attributes, char[] cData, int elementPosition) {
    }

    public void endElement(int elementType, int elementPosition) {
    }

    public void endDocument() {
    }
}
