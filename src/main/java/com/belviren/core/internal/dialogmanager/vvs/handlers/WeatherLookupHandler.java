package com.belviren.core.internal.dialogmanager.vvs.handlers;

import android.text.format.DateUtils;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.core.internal.vcs.WidgetResponseReceivedListener;
import com.belviren.core.internal.weather.WeatherAdaptor;
import com.belviren.core.internal.weather.WeatherAttributeNames;
import com.belviren.core.internal.weather.WeatherElement;
import com.belviren.core.internal.weather.WeatherElementNames;
import com.belviren.dialog.util.DateCanonicalizerUtil;
import com.belviren.sdk.recognition.VLAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The weather at a place ("Location", else the user's position) on a day ("Date", yyyy-MM-dd or relative to
 * today as "d=1"; today when absent; "SpokenDate" is how the user said it): asks the weather service through the adaptor, then shows and
 * speaks that day's forecast and shows the weather widget. Without a location, or without weather for it, it
 * says so.
 */
public class WeatherLookupHandler extends VVSActionHandler implements WidgetResponseReceivedListener {
    private WeatherAdaptor adaptor;

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
        super.executeAction(action, actionHandlerListener);
        String location = VLActionUtil.getParamString(action, "Location", false);
        String date = VLActionUtil.getParamString(action, "Date", false);
        if (date != null && date.contains("=")) {
            date = DateCanonicalizerUtil.modifyDate(null, date); // a date relative to today ("d=1")
        }
        if (location != null || Settings.isLocationEnabled()) {
            getAdaptor().sendWeatherRequest(date, location, VLActionUtil.getParamString(action, "SpokenDate", false));
        } else {
            onRequestFailed(ResourceIdProvider.string.core_weather_default_location);
        }
        return true;
    }

    public void setListener(VVSActionHandlerListener listener) {
        bind(listener);
    }

    public WeatherAdaptor getAdaptor() {
        if (adaptor == null) {
            adaptor = new WeatherAdaptor();
            adaptor.setWidgetListener(this);
        }
        return adaptor;
    }

    /** The days of the forecast, in order. */
    protected List<WeatherElement> getForecasts() {
        WeatherElement forecasts = adaptor.getWeatherElement().getChild(WeatherElementNames.FORECASTS);
        return forecasts == null ? new ArrayList<WeatherElement>() : forecasts.getChildren(WeatherElementNames.FORECAST);
    }

    /** The place the weather is for, as the service names it. */
    protected String getCity() {
        WeatherElement location = adaptor.getWeatherElement().getChild(WeatherElementNames.WEATHER_LOCATION);
        String city = location == null ? null : location.getAttribute(WeatherAttributeNames.LOCATION);
        if (city == null) {
            city = adaptor.getLocation() != null ? adaptor.getLocation()
                    : getString(ResourceIdProvider.string.core_current_location);
        }
        return city;
    }

    /** The day of a forecast in words: as the user said it, else "today", "tomorrow" or the day of the week. */
    protected String getDay(WeatherElement forecast) {
        if (!StringUtils.isNullOrWhiteSpace(adaptor.getSpokenDate())) {
            return adaptor.getSpokenDate();
        }
        long day = getForecastDay(forecast);
        long today = getForecastDay(null);
        if (getDaysFromToday(forecast) <= 1) {
            return DateUtils.getRelativeTimeSpanString(day, today, DateUtils.DAY_IN_MILLIS).toString()
                    .toLowerCase(Locale.getDefault());
        }
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date(day));
    }

    /** The start of the forecast's day, in ms; today's, for a forecast without its date. */
    protected static long getForecastDay(WeatherElement forecast) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return format.parse(forecast.getAttribute(WeatherAttributeNames.FORECAST_DATE)).getTime();
        } catch (ParseException | NullPointerException e) {
            try {
                return format.parse(format.format(new Date())).getTime();
            } catch (ParseException cannotHappen) {
                throw new IllegalStateException(cannotHappen);
            }
        }
    }

    /** How many days after today the forecast is. */
    protected static int getDaysFromToday(WeatherElement forecast) {
        return Math.round((getForecastDay(forecast) - getForecastDay(null)) / (float) DateUtils.DAY_IN_MILLIS);
    }

    /** Shows and speaks the forecast of the index'th day. */
    protected void showForecast(int index, String day, String city) {
        WeatherElement forecast = getForecasts().get(index);
        String text = forecast.getAttribute(WeatherAttributeNames.WEATHER_TEXT);
        String max = forecast.getAttribute(WeatherAttributeNames.TEMP_MAX);
        String min = forecast.getAttribute(WeatherAttributeNames.TEMP_MIN);
        String when = StringUtils.capitalize(day);
        getListener().showBelvirenTextAndTTS(
                getString(ResourceIdProvider.string.core_weather_forecast, when, city, text, max, min),
                getString(ResourceIdProvider.string.core_weather_forecast_spoken, when, city, text, max, min));
    }

    @Override
    public void onResponseReceived() {
        List<WeatherElement> forecasts = getForecasts();
        int index = forecasts.isEmpty() ? -1 : 0;
        if (adaptor.getDate() != null) {
            index = -1;
            for (int i = 0; i < forecasts.size(); i++) {
                if (adaptor.getDate().equals(forecasts.get(i).getAttribute(WeatherAttributeNames.FORECAST_DATE))) {
                    index = i;
                }
            }
        }
        if (index < 0) {
            showFailure();
            return;
        }
        showForecast(index, getDay(forecasts.get(index)), getCity());
        getListener().showWidget(WidgetUtil.WidgetKey.ShowWeather, null, adaptor, null);
        getListener().asyncHandlerDone();
    }

    /** There is no weather for the request. */
    public void showFailure() {
        String message = getString(ResourceIdProvider.string.core_weather_no_results);
        getListener().showBelvirenTextAndTTS(message, message);
        getListener().asyncHandlerDone();
    }

    @Override
    public void onRequestFailed() {
        showFailure();
    }

    @Override
    public void onRequestFailed(ResourceIdProvider.string messageId) {
        String message = getString(messageId);
        getListener().showBelvirenTextAndTTS(message, message);
        getListener().asyncHandlerDone();
    }

    @Override
    public void onRequestScheduled() {
    }
}
