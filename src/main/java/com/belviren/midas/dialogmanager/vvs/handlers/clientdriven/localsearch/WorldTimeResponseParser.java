package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.localsearch;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the local-search service's world-time answer:
 * {@code <WorldTimeResponse Date="yyyy-MM-dd" Time="HH:mm" TimeZone="" Offset="hours from GMT"/>}, or
 * {@code <WorldTimeResponse Error="message"/>}.
 */
public final class WorldTimeResponseParser {

    private WorldTimeResponseParser() {
    }

    public static WorldTimeResponse parse(String xml) throws IOException, SAXException {
        final WorldTimeResponse response = new WorldTimeResponse();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    if ("WorldTimeResponse".equals(qName)) {
                        response.date = attributes.getValue("Date");
                        response.time = attributes.getValue("Time");
                        response.timezone = attributes.getValue("TimeZone");
                        response.errorMessage = attributes.getValue("Error");
                        String offset = attributes.getValue("Offset");
                        response.offset = offset == null ? 0f : Float.parseFloat(offset);
                    }
                }
            });
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        } catch (NumberFormatException e) {
            throw new SAXException("bad offset", e);
        }
        return response;
    }
}
