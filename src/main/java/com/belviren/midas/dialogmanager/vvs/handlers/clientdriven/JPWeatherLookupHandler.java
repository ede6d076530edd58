package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import com.belviren.core.internal.dialogmanager.vvs.handlers.WeatherLookupHandler;

/**
 * The app's weather lookup (the core's); SamsungOneRoundWeatherHandler builds on it.
 */
public class JPWeatherLookupHandler extends WeatherLookupHandler {
}
