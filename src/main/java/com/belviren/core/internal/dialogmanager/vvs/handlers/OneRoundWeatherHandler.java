/*
 * Answers a weather request whose forecast data already arrives inside the action, so no separate
 * weather request is made. executeAction reads the raw response and the date, time and location
 * parameters, parses the response into a WeatherElement through getWeatherElement, and hands it to
 * the adaptor's runWithoutRequest. Encoding and parse failures are reported inside
 * getWeatherElement, which then returns null so the adaptor is skipped.
 */
package com.belviren.core.internal.dialogmanager.vvs.handlers;

import android.text.TextUtils;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.core.internal.weather.WeatherElement;
import com.belviren.core.internal.weather.WeatherResponseParser;
import com.belviren.sdk.recognition.VLAction;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handle One round weather request, which provides response data in weather action
 */
public class OneRoundWeatherHandler extends WeatherLookupHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
        setListener(actionHandlerListener);

        String rawVcsResponse = VLActionUtil.getParamString(action, "RawVCSResponse", false);

        // A missing or empty raw response is treated as a caller error and thrown, not reported
        // through the failure path.
        if (TextUtils.isEmpty(rawVcsResponse)) {
            throw new IllegalArgumentException("RawVCSResponse parameter shouldn't be empty");
        }
        String location = VLActionUtil.getParamString(action, "Location", false);

        String dateStr = VLActionUtil.getParamString(action, "Date", false);
        String spokenDataStr = VLActionUtil.getParamString(action, "SpokenDate", false);
        String time = VLActionUtil.getParamString(action, "time", false);
        SimpleDateFormat sdf;
        // A time without a date refers to today
        if (StringUtils.isNullOrWhiteSpace(dateStr) && !StringUtils.isNullOrWhiteSpace(time)) {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            // For example, a time with no date gets a date string in yyyy-MM-dd form for the
            // current day.
            dateStr = sdf.format(new Date());
        }

        // We need to get a location to search weather for
        if (Settings.getBoolean("location_enabled", false) || location != null) {
            // A null location still proceeds when location_enabled is set, and the adaptor
            // receives that null.
            WeatherElement weatherElement = getWeatherElement(rawVcsResponse);
            if (weatherElement != null) {
                getAdaptor().runWithoutRequest(dateStr, location, spokenDataStr, weatherElement);
            }
        } else { // No location available
            onRequestFailed(ResourceIdProvider.string.core_weather_default_location);
        }
        // True is returned on every path that doesn't throw, including failures that were already
        // reported.
        return true;
    }

    /**
     * Get WeatherElement from rawVcsResponse string
     *
     * @param weatherElementString rawVcsResponse string
     * @return WeatherElement object
     */
    public WeatherElement getWeatherElement(String weatherElementString) {
        WeatherElement weatherElement = null;
        InputStream isXml;

        try {
            isXml = new ByteArrayInputStream(weatherElementString.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            onRequestFailed(ResourceIdProvider.string.core_weather_default_location);
            return weatherElement;
        }

        weatherElement = WeatherResponseParser.parse(isXml);

        // A parsed element that carries an error message is discarded, just like a failed parse.
        if (weatherElement == null || weatherElement.getErrorMessage() != null) {
            weatherElement = null;
            // When weather is not found, show a failure message.
            super.showFailure();
        }
        return weatherElement;
    }
}
