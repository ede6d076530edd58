/*
 * Holds the weather XML attribute names as string constants, which only match keys spelled with
 * this exact case.
 */
package com.belviren.core.internal.weather;

public class WeatherAttributeNames
{
	public static final String FORECAST_DATE = "ForecastDate";
	public static final String LOCATION = "Location";	
	public static final String TEMP_MAX="TempMax";
	public static final String TEMP_MIN="TempMin";
	/**
	 * These C-suffixed names are separate keys from TempMax and TempMin, so each form is looked up
	 * on its own.
	 */
	public static final String TEMP_MAX_C="TempMaxC";
	public static final String TEMP_MIN_C="TempMinC";
	public static final String WEATHER_CODE="WeatherCode";
	public static final String WEATHER_TEXT="WeatherText";
	public static final String SHORT_TEXT="ShortText";
	public static final String LONG_TEXT="LongText";
	public static final String URLLINK="URLLink";
	public static final String TEMPERATURE="Temperature";
	
}
