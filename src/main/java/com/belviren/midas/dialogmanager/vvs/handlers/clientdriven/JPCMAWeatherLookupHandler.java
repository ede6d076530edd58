package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import android.content.Context;

import com.belviren.core.internal.dialogmanager.vvs.handlers.CMAWeatherLookupHandler;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.midas.R;
import com.belviren.midas.gui.ConversationActivity;
import com.belviren.midas.util.CMAWeatherResourceUtil;
import com.belviren.midas.util.CMAWeatherResourceUtil.WeatherType;

import java.util.HashMap;
import java.util.Map;

public class JPCMAWeatherLookupHandler extends CMAWeatherLookupHandler{

	//Variables
	private static final HashMap<WeatherType, Integer> weatherCodeToStringArray = new HashMap<WeatherType, Integer>();
	private static final HashMap<WeatherType, Integer> weatherCodeTodayToStringArray;
	private int index = -1;
	
	static
	{
		weatherCodeToStringArray.put(WeatherType.Sunny, R.array.weather_sunny);
		weatherCodeToStringArray.put(WeatherType.Cloudy, R.array.weather_mostly_cloudy);
		weatherCodeToStringArray.put(WeatherType.Overcast, R.array.weather_partly_sunny);
		weatherCodeToStringArray.put(WeatherType.Shower, R.array.weather_partly_sunny_with_showers);
		weatherCodeToStringArray.put(WeatherType.ThunderShower, R.array.weather_thunderstorms);
		weatherCodeToStringArray.put(WeatherType.ThunderShowerwithHail, R.array.weather_thunderstorms);
		weatherCodeToStringArray.put(WeatherType.Sleet, R.array.weather_mixed_rain_and_snow);
		weatherCodeToStringArray.put(WeatherType.LightRain,  R.array.weather_rainy);
		weatherCodeToStringArray.put(WeatherType.HeavyRain,  R.array.weather_rainy);
		weatherCodeToStringArray.put(WeatherType.Storm,  R.array.weather_showers);
		weatherCodeToStringArray.put(WeatherType.SnowFlurry,  R.array.weather_partly_sunny_with_showers);
		weatherCodeToStringArray.put(WeatherType.LightSnow,  R.array.weather_flurries);
		weatherCodeToStringArray.put(WeatherType.HeavySnow,  R.array.weather_snow);
		weatherCodeToStringArray.put(WeatherType.SnowStorm,  R.array.weather_ice);
		weatherCodeToStringArray.put(WeatherType.Foggy,  R.array.weather_foggy);
		weatherCodeToStringArray.put(WeatherType.DustStorm,  R.array.weather_duststorm);
		weatherCodeToStringArray.put(WeatherType.Haze,  R.array.weather_haze);
		
		weatherCodeTodayToStringArray = new HashMap<CMAWeatherResourceUtil.WeatherType, Integer>();
		weatherCodeTodayToStringArray.put(WeatherType.Sunny, R.array.weather_sunny_today);
		weatherCodeTodayToStringArray.put(WeatherType.Cloudy, R.array.weather_mostly_cloudy_today);
		weatherCodeTodayToStringArray.put(WeatherType.Overcast, R.array.weather_partly_sunny_today);
		weatherCodeTodayToStringArray.put(WeatherType.Shower, R.array.weather_partly_sunny_with_showers_today);
		weatherCodeTodayToStringArray.put(WeatherType.ThunderShower, R.array.weather_thunderstorms_today);
		weatherCodeTodayToStringArray.put(WeatherType.ThunderShowerwithHail, R.array.weather_thunderstorms_today);
		weatherCodeTodayToStringArray.put(WeatherType.Sleet, R.array.weather_mixed_rain_and_snow_today);
		weatherCodeTodayToStringArray.put(WeatherType.LightRain,  R.array.weather_rainy_today);
		weatherCodeTodayToStringArray.put(WeatherType.HeavyRain,  R.array.weather_rainy_today);
		weatherCodeTodayToStringArray.put(WeatherType.Storm,  R.array.weather_showers_today);
		weatherCodeTodayToStringArray.put(WeatherType.SnowFlurry,  R.array.weather_partly_sunny_with_showers_today);
		weatherCodeTodayToStringArray.put(WeatherType.LightSnow,  R.array.weather_flurries_today);
		weatherCodeTodayToStringArray.put(WeatherType.HeavySnow,  R.array.weather_snow_today);
		weatherCodeTodayToStringArray.put(WeatherType.SnowStorm,  R.array.weather_ice_today);
		weatherCodeTodayToStringArray.put(WeatherType.Foggy,  R.array.weather_foggy_today);
		weatherCodeTodayToStringArray.put(WeatherType.DustStorm,  R.array.weather_duststorm_today);
		weatherCodeTodayToStringArray.put(WeatherType.Haze,  R.array.weather_haze_today);
	}
	
	
	/***
	 * This gets the string that fits the weather forecast.
	 * @param strContext - index of the string to use, or null to pick one
	 * @param code - string array resource id
	 * @return the selected string from the array
	 */
	private String getWeatherStringFromArrayRes(Integer strContext, int code)
	{
		final String[] strList = this.getListener().getActivityContext().getResources().getStringArray(code);
		final int strIndex;
				
		if (strContext == null)
		{
			if (this.index == -1) {
				this.index = (int)(Math.random()*strList.length);
			}
			strIndex = this.index;
		}
		else 
		{
			this.index = strContext;
			strIndex = strContext;
		}
		
		String toReturn = strList[strIndex];
		 
		return toReturn;
	}
	
	private String getFormattedForecast(Integer strContext, int stringRes, int weatherCode, String day, String maxTemp, String currentTemp)
	{
		Map<String,String> replacements = new HashMap<String,String>();
		replacements.put("day", day);
		replacements.put("temp",maxTemp);
		replacements.put("cur_temp", currentTemp);
		
		String toReturn = getWeatherStringFromArrayRes(strContext, stringRes);
		
		toReturn = StringUtils.replaceTokens(toReturn, replacements);
		 
		return toReturn; 
	}
	
	
	/***
	 * @category *** This creates the message ***
	 * @param day - "today", "tomorrow"
	 * @param city - what city
	 * @param state - what state
	 * @param maxTemp - what is the temp
	 * @param weatherCode - what is the weather code
	 * @return a message showing the forecast for the weather (used for Ux related messages)
	 */
	@Override
	protected String getMsg (Integer strContext, final String day, final String city, final String state, final String maxTemp, final String currentTemp, final int weatherCode, final CMADateType dateType) {
		String weatherStr = null;
		Integer strArray = (dateType == CMADateType.TODAY) ?
				weatherCodeTodayToStringArray.get(CMAWeatherResourceUtil.WeatherCodeToWeatherType(weatherCode)) :
				weatherCodeToStringArray.get(CMAWeatherResourceUtil.WeatherCodeToWeatherType(weatherCode));
		
		if(strArray == null)
		{
			weatherStr = super.getMsg(strContext, day, city, state, maxTemp, currentTemp, weatherCode, dateType);
		}
		else
		{
			weatherStr = getFormattedForecast(strContext, strArray, weatherCode, day, maxTemp, currentTemp);
		}
		
      return StringUtils.capitalize(weatherStr);
    }
	
	/***
	 * @category *** This creates the message ***
	 * @param day - "today", "tomorrow"
	 * @param city - what city
	 * @param state - what state
	 * @param maxTemp - what is the temp
	 * @param weatherCode - what is the weather code
	 * @return a message showing the forecast for the weather (used for textToSpeech related messages)
	 */
	@Override
	protected String getSpokenMsg (Integer strContext, final String weatherPhenomenon, final String day, final String city, final String state, final String maxTemp, final String currentTemp, final int weatherCode, final CMADateType dateType) {
		String weatherStr = null;
		Integer strArray = (dateType == CMADateType.TODAY) ?
				weatherCodeTodayToStringArray.get(CMAWeatherResourceUtil.WeatherCodeToWeatherType(weatherCode)) :
				weatherCodeToStringArray.get(CMAWeatherResourceUtil.WeatherCodeToWeatherType(weatherCode));
		
		if(strArray == null)
		{
			weatherStr = super.getSpokenMsg(strContext, weatherPhenomenon, day, city, state, maxTemp, currentTemp, weatherCode, dateType);
		}
		else
		{
			weatherStr = getFormattedForecast(strContext, strArray, weatherCode, day, maxTemp, currentTemp);
		}
		
        return StringUtils.capitalize(weatherStr);
    }
	
	
	/***
	 * @category *** This creates the message ***
	 * @param day - "today", "tomorrow"
	 * @param generalMsg - message put in front of the forecast in driving mode
	 * @return a message showing the forecast for the weather (used for textToSpeech related messages)
	 */
	@Override
	protected String getOneDaySpokenMsg(Integer strContext, final String day, Integer indexDay, final CMADateType dayType, final String generalMsg) {
		boolean isWidgetAppCarMode = false;

        Context context = this.getListener().getActivityContext();

        if (context instanceof ConversationActivity) {
            if (((ConversationActivity) context).isDrivingMode() == ConversationActivity.AppCarMode.Driving) {
                isWidgetAppCarMode = true;
            }
        }

        // In driving mode the general message and a space come before the forecast
        String strSpace = isWidgetAppCarMode
                ? generalMsg + this.getListener().getActivityContext().getResources().getString(R.string.space) : "";

        return strSpace + super.getOneDaySpokenMsg(strContext, day, indexDay, dayType, generalMsg);
    }

}
