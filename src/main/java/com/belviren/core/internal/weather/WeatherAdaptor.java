package com.belviren.core.internal.weather;

import com.belviren.core.internal.location.LocationUtils;
import com.belviren.core.internal.vcs.VcsRequest;
import com.belviren.core.internal.vcs.WidgetResponseReceivedListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The weather of one request: asks the weather service for the location (or, without one, the user's
 * position) and keeps the answer, or takes a weather response that came with the action. Its listener hears
 * when the weather is there, or that there is none.
 */
public class WeatherAdaptor {
	private static final String WEATHER_APPLET = "voicepad/weather";

	private WidgetResponseReceivedListener widgetListener;
	private String date;
	private String location;
	private String spokenDate;
	private WeatherElement weatherElement;

	public void setWidgetListener(WidgetResponseReceivedListener widgetListener) {
		this.widgetListener = widgetListener;
	}

	/** @param date the day ("yyyy-MM-dd"), null for today */
	public void sendWeatherRequest(String date, String location, String spokenDate) {
		set(date, location, spokenDate, null);
		widgetListener.onRequestScheduled();
		VcsRequest.send(WEATHER_APPLET, "WeatherRequest", new VcsRequest.Callback() {
			@Override
			public void onResponse(String xml) {
				WeatherElement response = WeatherResponseParser.parse(
						new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
				if (response == null || response.getErrorMessage() != null) {
					widgetListener.onRequestFailed();
				} else {
					weatherElement = response;
					widgetListener.onResponseReceived();
				}
			}

			@Override
			public void onFailure(String reason) {
				widgetListener.onRequestFailed();
			}
		}, WeatherAttributeNames.LOCATION, location, WeatherAttributeNames.FORECAST_DATE, date,
				"Latitude", location == null ? String.valueOf(LocationUtils.getUserLat()) : null,
				"Longitude", location == null ? String.valueOf(LocationUtils.getUserLong()) : null);
	}

	/** Takes the weather that is already there, as if the service had answered it. */
	public void runWithoutRequest(String date, String location, String spokenDate, WeatherElement weatherElement) {
		set(date, location, spokenDate, weatherElement);
		widgetListener.onResponseReceived();
	}

	private void set(String date, String location, String spokenDate, WeatherElement weatherElement) {
		this.date = date;
		this.location = location;
		this.spokenDate = spokenDate;
		this.weatherElement = weatherElement;
	}

	public String getDate() {
		return date;
	}

	public String getLocation() {
		return location;
	}

	public String getSpokenDate() {
		return spokenDate;
	}

	public WeatherElement getWeatherElement() {
		return weatherElement;
	}
}
