package com.belviren.dialog.nlg.lang;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LangTemplateFunctions_en_US extends LangTemplateFunctions_en {
	
	private static final Locale LOCALE = Locale.US;
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("EEEE, MMMM d", LOCALE);
	private static final DateFormat TIME_DISPLAY_12H_FORMAT = new SimpleDateFormat("h:mm a", LOCALE);
	private static final DateFormat TIME_DISPLAY_24H_FORMAT = new SimpleDateFormat("HH:mm", LOCALE);
	private static final DateFormat TIME_SPOKEN_12H_FORMAT = new SimpleDateFormat("h:mm a", LOCALE);
	private static final DateFormat TIME_SPOKEN_24H_FORMAT = new SimpleDateFormat("h:mm a", LOCALE);
	
	@Override
	public String date(String rawDate) {
		return date(rawDate, DATE_FORMAT);
	}

	@Override
	public String time(String rawTime) {
		DateFormat format;
		
		if (isDisplay()) {
			format = use24HourTime() ? TIME_DISPLAY_24H_FORMAT : TIME_DISPLAY_12H_FORMAT;
		}
		else {
			format = use24HourTime() ? TIME_SPOKEN_24H_FORMAT : TIME_SPOKEN_12H_FORMAT;
		}
		
		return time(rawTime, format).replace(":00 ", " ");
	}
}
