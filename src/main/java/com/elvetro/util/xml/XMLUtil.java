package com.elvetro.util.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * DOM helpers: parsing, attribute reading and XML escaping.
 */
public class XMLUtil
{
    public static Document parseDocument(InputStream in)
    {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new RuntimeException("Failed to parse XML: " + e.getMessage(), e);
        }
    }

    /** Parses a classpath resource such as "/VPRuntimeModel.xml". */
    public static Document parseDocument(String resource)
    {
        InputStream in = XMLUtil.class.getResourceAsStream(resource);
        if (in == null) {
            throw new RuntimeException("Resource not found: " + resource);
        }
        try {
            return parseDocument(in);
        } finally {
            try {
                in.close();
            } catch (java.io.IOException e) {
                // ignore
            }
        }
    }

    /** The attribute's value, or null when the node does not have it. */
    public static String getStringAtr(Node node, String name)
    {
        if (node.getAttributes() == null) {
            return null;
        }
        Node atr = node.getAttributes().getNamedItem(name);
        return atr == null ? null : atr.getNodeValue();
    }

    public static boolean getBooleanAtr(Node node, String name, boolean defaultValue)
    {
        String value = getStringAtr(node, name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /** True for the nodes between elements: text, whitespace, comments. */
    public static boolean isFiller(Node node)
    {
        return node.getNodeType() != Node.ELEMENT_NODE;
    }

    public static String encode(String text)
    {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** " name=\"value\"" with the value escaped. */
    public static String genAtr(String name, String value)
    {
        return " " + name + "=\"" + encode(value) + "\"";
    }
}
