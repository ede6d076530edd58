/*
 * Interface holding the weather XML element names as implicitly static constants, covering the
 * WeatherResponse root and the condition, forecast, unit, moon phase, location, image and link
 * elements.
 */
package com.belviren.core.internal.weather;

public interface WeatherElementNames
{
	public static final String ROOT="WeatherResponse";
	public static final String CURRENT_CONDITION = "CurrentCondition";
	public static final String IMAGE = "Images";
	/**
	 * Shares its value with CURRENT_CONDITION, so either constant matches the same element.
	 */
	public static final String CURRENT_CONDITIONS = "CurrentCondition";
	public static final String FORECASTS = "Forecasts";
	public static final String FORECAST = "Forecast";
	public static final String UNITS = "Units";
	/**
	 * Same string as UNITS, so the singular and plural names select one element.
	 */
	public static final String UNIT = "Units";
	public static final String MOON_PHASES = "MoonPhases";
	public static final String MOON_PHASE = "MoonPhase";
	public static final String WEATHER_LOCATION = "WeatherLocation";
	/**
	 * Same value as IMAGE.
	 */
	public static final String IMAGES = "Images";
	/**
	 * Equals WeatherAttributeNames.LOCATION in value.
	 */
	public static final String LOCATION="Location";
	public static final String DAYNIGHTTIME_FORECAST="DayNighttimeForecast";
	public static final String DAYTIME_FORECAST="DaytimeForecast";
	public static final String NIGHTTIME_FORECAST="NighttimeForecast";
	public static final String URLLINK="URLLink";
	public static final String URLLINKTYPES="URLLinkTypes";
}
