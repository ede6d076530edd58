/*
 * Handles a weather request whose forecast data already arrives inside the action as a raw XML
 * response, so the forecast is parsed locally rather than fetched. executeAction reads the action
 * parameters, records which of location and date were given, fills in today's date when only a
 * time was given, then parses the payload with getWeatherElement and passes the result with the
 * date and location to the inherited adaptor. The spoken location is kept in a static field shared
 * by every instance, so isLocationSpoken reports on whichever call ran last.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import android.text.TextUtils;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.core.internal.weather.WeatherElement;
import com.belviren.core.internal.weather.WeatherResponseParser;
import com.belviren.midas.BelvirenApplication;
import com.belviren.midas.util.log.PreloadAppLogging;
import com.belviren.sdk.recognition.VLAction;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SamsungOneRoundWeatherHandler extends JPWeatherLookupHandler {

    /**
     * Overwritten on every executeAction call, including with null when no Location parameter
     * came, and read through isLocationSpoken.
     */
    private static String spokenLocation = null;

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
        super.setListener(actionHandlerListener);

        // The raw response is the only forecast source here, so an empty one stops the handler
        // before anything is logged or shown.
        String rawVcsResponse = VLActionUtil.getParamString(action, "RawVCSResponse", false);
        if (TextUtils.isEmpty(rawVcsResponse)) {
            throw new IllegalArgumentException("RawVCSResponse parameter shouldn't be empty");
        }

        String location = VLActionUtil.getParamString(action, "Location", false);
        String dateStr = VLActionUtil.getParamString(action, "Date", false);
        String spokenDataStr = VLActionUtil.getParamString(action, "SpokenDate", false);
        String time = VLActionUtil.getParamString(action, "time", false);

        // Recorded before any check so that isLocationSpoken matches this request even if parsing
        // later fails.
        spokenLocation = location;

        // These branches test for null only, so an empty or blank Location or Date still counts as
        // given for the logged category.
        if (location != null && dateStr != null) {
            PreloadAppLogging.insertLog(BelvirenApplication.getInstance().getApplicationContext(), "com.belviren.midas", "WEAT", "LocationAndDate");
        } else if (location != null) {
            PreloadAppLogging.insertLog(BelvirenApplication.getInstance().getApplicationContext(), "com.belviren.midas", "WEAT", "Location");
        } else if (dateStr != null) {
            PreloadAppLogging.insertLog(BelvirenApplication.getInstance().getApplicationContext(), "com.belviren.midas", "WEAT", "Date");
        } else {
            PreloadAppLogging.insertLog(BelvirenApplication.getInstance().getApplicationContext(), "com.belviren.midas", "WEAT", "Launch");
        }

        // With only a time such as "tonight", the date becomes today in year-month-day form so the
        // adaptor has a day to match; a date that is given is never replaced.
        if (StringUtils.isNullOrWhiteSpace(dateStr) && !StringUtils.isNullOrWhiteSpace(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dateStr = sdf.format(new Date());
        }

        // A location is needed either from device location being enabled or from the utterance;
        // with neither, the default-location failure is reported and nothing is parsed.
        if (Settings.getBoolean("location_enabled", false) || location != null) {
            WeatherElement weatherElement = getWeatherElement(rawVcsResponse);

            // A null element means getWeatherElement has already reported the failure, so nothing
            // more is shown here.
            if (weatherElement != null) {
                getAdaptor().runWithoutRequest(dateStr, location, spokenDataStr, weatherElement);
            }
        } else {
            onRequestFailed(ResourceIdProvider.string.core_weather_default_location);
        }

        // Returns true on every path that gets this far, including both failure paths.
        return true;
    }

    /**
     * Turns the XML string into UTF-8 bytes for the parser. It returns the parsed element only
     * when the parser gave one with no error message, and otherwise reports a failure itself and
     * returns null.
     */
    public WeatherElement getWeatherElement(String weatherElementString) {
        InputStream isXml;

        try {
            isXml = new ByteArrayInputStream(weatherElementString.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            onRequestFailed(ResourceIdProvider.string.core_weather_default_location);
            return null;
        }

        WeatherElement result = WeatherResponseParser.parse(isXml);

        if (result != null && result.getErrorMessage() == null) {
            return result;
        }

        super.showFailure();
        return null;
    }

    public static boolean isLocationSpoken() {
        return spokenLocation != null;
    }
}
