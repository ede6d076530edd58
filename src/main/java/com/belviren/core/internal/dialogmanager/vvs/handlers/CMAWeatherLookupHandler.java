package com.belviren.core.internal.dialogmanager.vvs.handlers;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.core.internal.weather.WeatherAttributeNames;
import com.belviren.core.internal.weather.WeatherElement;
import com.belviren.core.internal.weather.WeatherElementNames;

/**
 * The weather lookup of Chinese phones, whose weather comes from the China Meteorological Administration (CMA):
 * the forecast's weather code is CMA's, and the messages are made per day type and weather code, which a client
 * may phrase its own way.
 */
public class CMAWeatherLookupHandler extends WeatherLookupHandler {

    public enum CMADateType {
        TODAY, TOMORROW, OTHER_DAY
    }

    private WeatherElement forecast;
    private String city;
    private String state;
    private String currentTemp;

    @Override
    protected void showForecast(int index, String day, String city) {
        forecast = getForecasts().get(index);
        WeatherElement location = getAdaptor().getWeatherElement().getChild(WeatherElementNames.WEATHER_LOCATION);
        WeatherElement current = getAdaptor().getWeatherElement().getChild(WeatherElementNames.CURRENT_CONDITIONS);
        this.city = city;
        this.state = location == null ? null : location.getAttribute("State");
        this.currentTemp = current == null ? null : current.getAttribute(WeatherAttributeNames.TEMPERATURE);
        CMADateType dateType = getDateType(forecast);
        String message = getMsg(null, day, city, state, forecast.getAttribute(WeatherAttributeNames.TEMP_MAX),
                currentTemp, getWeatherCode(forecast), dateType);
        getListener().showBelvirenTextAndTTS(message, getOneDaySpokenMsg(null, day, index, dateType, message));
    }

    private static CMADateType getDateType(WeatherElement forecast) {
        int days = getDaysFromToday(forecast);
        return days == 0 ? CMADateType.TODAY : days == 1 ? CMADateType.TOMORROW : CMADateType.OTHER_DAY;
    }

    private static int getWeatherCode(WeatherElement forecast) {
        try {
            return Integer.parseInt(forecast.getAttribute(WeatherAttributeNames.WEATHER_CODE));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The forecast as shown.
     *
     * @param strContext which wording to use, or null for any
     */
    protected String getMsg(Integer strContext, final String day, final String city, final String state,
            final String maxTemp, final String currentTemp, final int weatherCode, final CMADateType dateType) {
        return getString(ResourceIdProvider.string.core_weather_forecast, StringUtils.capitalize(day), city,
                forecast.getAttribute(WeatherAttributeNames.WEATHER_TEXT), maxTemp,
                forecast.getAttribute(WeatherAttributeNames.TEMP_MIN));
    }

    /** The forecast as spoken; weatherPhenomenon is the weather in words. */
    protected String getSpokenMsg(Integer strContext, final String weatherPhenomenon, final String day,
            final String city, final String state, final String maxTemp, final String currentTemp,
            final int weatherCode, final CMADateType dateType) {
        return getString(ResourceIdProvider.string.core_weather_forecast_spoken, StringUtils.capitalize(day), city, weatherPhenomenon,
                maxTemp, forecast.getAttribute(WeatherAttributeNames.TEMP_MIN));
    }

    /**
     * The spoken forecast of the indexDay'th day.
     *
     * @param generalMsg the message shown for the request
     */
    protected String getOneDaySpokenMsg(Integer strContext, final String day, Integer indexDay,
            final CMADateType dayType, final String generalMsg) {
        forecast = getForecasts().get(indexDay);
        return getSpokenMsg(strContext, forecast.getAttribute(WeatherAttributeNames.WEATHER_TEXT), day, city, state,
                forecast.getAttribute(WeatherAttributeNames.TEMP_MAX), currentTemp, getWeatherCode(forecast), dayType);
    }
}
