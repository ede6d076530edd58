package com.belviren.core.internal.weather;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.RootElement;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads a weather response: {@code <WeatherResponse>} with its WeatherLocation, CurrentCondition and the
 * Forecasts, one Forecast a day, each element's data in its attributes; or an {@code <Error>} text.
 */
public final class WeatherResponseParser {
	private static final String ERROR = "Error";

	private WeatherResponseParser() {
	}

	/** @return the response's root element, or null when the stream is not a weather response */
	public static WeatherElement parse(InputStream in) {
		final WeatherElement response = new WeatherElement(WeatherElementNames.ROOT);
		final LinkedList<WeatherElement> open = new LinkedList<WeatherElement>();
		open.add(response);
		RootElement root = new RootElement(WeatherElementNames.ROOT);
		root.setStartElementListener(new WeatherAttributeListener(response));
		root.getChild(ERROR).setEndTextElementListener(response::setErrorMessage);
		listen(root, WeatherElementNames.WEATHER_LOCATION, open);
		listen(root, WeatherElementNames.CURRENT_CONDITIONS, open);
		listen(listen(root, WeatherElementNames.FORECASTS, open), WeatherElementNames.FORECAST, open);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(root.getContentHandler());
			reader.parse(new InputSource(in));
		} catch (IOException | SAXException | ParserConfigurationException e) {
			return null;
		}
		return response;
	}

	// each such element becomes a child of the open element, with the element's attributes
	private static Element listen(Element parent, final String name, final LinkedList<WeatherElement> open) {
		Element element = parent.getChild(name);
		element.setElementListener(new ElementListener() {
			@Override
			public void start(Attributes attributes) {
				WeatherElement child = open.getLast().addChild(name);
				new WeatherAttributeListener(child).start(attributes);
				open.add(child);
			}

			@Override
			public void end() {
				open.removeLast();
			}
		});
		return element;
	}
}
