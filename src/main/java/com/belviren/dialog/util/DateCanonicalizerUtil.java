package com.belviren.dialog.util;

import com.belviren.common.log4j.VLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for modifying date based on the parameters it is
 * provided. We convert the date to Gregorian calendar and then do the
 * modifications and add/subtract from calendar. Then from Calendar back to Date
 * to produce a nice canonicalization of the date.
 * 
 */

public class DateCanonicalizerUtil {
	private static final String X_VL_CLIENT_DATE = "x-vlclientdate";
	private static final String CLIENT_DATE_FIELD = "Date";

	private static final VLogger ivLogger = VLogger.getLogger(DateCanonicalizerUtil.class);

	private static final String Y = "y";
	private static final String M = "m";
	private static final String W = "w";
	private static final String D = "d";

	private static final String YEAR = "year";
	private static final String MONTH = "month";
	private static final String DAY_NUM = "daynum";
	private static final String MONDAY = "monday";
	private static final String TUESDAY = "tuesday";
	private static final String WEDNESDAY = "wednesday";
	private static final String THURSDAY = "thursday";
	private static final String FRIDAY = "friday";
	private static final String SATURDAY = "saturday";
	private static final String SUNDAY = "sunday";
	private static final String WEEK_DAY = "weekday";

	private static final String MODIFIER_MONTH = "modifiermonth";
	private static final String END = "end";
	private static final String BEGINNING = "beginning";

	private static final String MODIFIER_WEEK = "modifierweek";
	private static final String FIRST = "first";
	private static final String SECOND = "second";
	private static final String THIRD = "third";
	private static final String FOURTH = "fourth";
	private static final String FIFTH = "fifth";
	private static final String LAST = "last";

	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", DateTime.LOCALE);

	public static String modifyDate(String currDate, String dateModifier) {
		Map<String,String> parametersMap = createParametersMap(dateModifier);
		if(parametersMap == null || parametersMap.keySet().size() <=0) return currDate; //If there are no parameters to modify there is nothing to do
		GregorianCalendar now = new GregorianCalendar(DateTime.LOCALE);
		GregorianCalendar nowRef = null;
		//If there is a date, then we initialize now to the Calendar time defined by that date
		//Create a reference to that date
		if(currDate != null) {
			String[] fields = currDate.split("-");
			if(fields.length != 3) throw new RuntimeException("Invalid client date : " + currDate);
			
			now.set(Calendar.YEAR, Integer.parseInt(fields[0]));
			now.set(Calendar.MONTH, Integer.parseInt(fields[1]) - 1);
			now.set(Calendar.DAY_OF_MONTH, Integer.parseInt(fields[2]));
			                
			now.getTime();
			nowRef = (GregorianCalendar)now.clone();
		}
		//Without a client date, the current date is the reference
		if(nowRef == null) {
			nowRef = (GregorianCalendar)now.clone();
		}
		now.setLenient(true); // Enable for the incrementation of months (e.g. 4/32 -> 5/1)
		
		int w = 0;
		String modifierWeek = null;
		String modifierMonth = null;
		
		//If we have a modifier week, there should be a weekday 
		if(parametersMap.containsKey(MODIFIER_WEEK)) {
			modifierWeek = parametersMap.get(MODIFIER_WEEK);
			if(!parametersMap.containsKey(WEEK_DAY)) throw new RuntimeException("Incorrect utterance, modifierWeek without a weekDay.");
		}
		//If we have a modifierMonth, there should be a month
		if(parametersMap.containsKey(MODIFIER_MONTH)) {
			modifierMonth = parametersMap.get(MODIFIER_MONTH);
			if(!parametersMap.containsKey(MONTH)) throw new RuntimeException("Incorrect utterance, modifierMonth without a month.");
		}
		
		int d; int y; int m;
		if (parametersMap.containsKey(D)) {
			d = Integer.parseInt(parametersMap.get(D));
			now.add(Calendar.DATE, d);
			now.getTime();
		}
		
		if (parametersMap.containsKey(W)) {
			w = Integer.parseInt(parametersMap.get(W));
			now.add(Calendar.WEEK_OF_YEAR, w);
			now.getTime();
			
		}
			
		if (parametersMap.containsKey(M)) {
			m = Integer.parseInt(parametersMap.get(M));
			now.add(Calendar.MONTH, m);
			now.getTime();
		}
		if (parametersMap.containsKey(Y)) {
			y = Integer.parseInt(parametersMap.get(Y));
			now.add(Calendar.YEAR, y);
			now.getTime();
		}
		if (parametersMap.containsKey(YEAR)) {
			int year = Integer.parseInt(parametersMap.get(YEAR));
			now.set(Calendar.YEAR, year);
		}
		if (parametersMap.containsKey(MONTH)) {
			now.set(Calendar.MONTH, getCalendarMonth(parametersMap.get(MONTH)));

			// If there is a modifier month, then the date is something like
			// "end of February"
			if (modifierMonth != null) {
				now.set(Calendar.DAY_OF_MONTH, 1);
				if (modifierMonth.equalsIgnoreCase(END)) {
					now.set(Calendar.DAY_OF_MONTH, 1);
					now.add(Calendar.MONTH, 1);
					now.add(Calendar.DAY_OF_MONTH, -1);
					currDate = formatDateToStr(now);
				} else if (modifierMonth.equalsIgnoreCase(BEGINNING)) {
					currDate = formatDateToStr(now);
				} else throw new RuntimeException("Invalid modifierMonth: " + modifierMonth);
				
				return currDate;
			}
		}
		// Else if we have a day in the month
		// If we have a day_num in the input, it signifies that we need to get
		// the calendar for the
		// modifies day (Example : the 4th)
		//Note month and year are always more important than words in the input
		//i.e. March 4 takes precedence over Sunday
		if (parametersMap.containsKey(DAY_NUM)) {
			int dayNum = Integer.parseInt(parametersMap.get(DAY_NUM));
			now.set(Calendar.DAY_OF_MONTH, dayNum);
			//If we are looking at a date in the future it may be in the next year
			//We can only do this when there is no year set specifically and
			//a month is given
			if(!parametersMap.containsKey(YEAR) && parametersMap.containsKey(MONTH) && now.compareTo(nowRef) < 0) {
				now.add(Calendar.YEAR, 1);
			}
			currDate = formatDateToStr(now);
		} else {		
			// Else if we have a week_day in the input, it signifies that we need
			// to get the calendar
			// for the modifies day (Example : last Monday)
			if (parametersMap.containsKey(WEEK_DAY)) {
				String weekDay = parametersMap.get(WEEK_DAY);

				// If there is no weekOffset & modifierWeek, then choose the next
				// time the day is available, unless we are in the current week
				// (e.g. asking for Monday  on a Wednesday gives the upcoming Monday, asking on a Monday gives today)
				if (w == 0 && modifierWeek == null){
					Calendar tmp = (Calendar) now.clone();
					tmp.set(Calendar.DAY_OF_WEEK, getCalendarDayOfWeek(weekDay));
                    now.getTime();
                    if(tmp.before(now)) {
                        now.add(Calendar.DATE, 7); // add a week
                        now.getTime();
                    }
					now.set(Calendar.DAY_OF_WEEK, getCalendarDayOfWeek(weekDay));
					currDate = formatDateToStr(now);
					
					return currDate;
				} else 
				// Else if there was a modifierWeek, then it is <modifierweek> <weekday> of the month
				if (modifierWeek != null) {
					now.set(Calendar.DAY_OF_WEEK, getCalendarDayOfWeek(weekDay));
					now.set(Calendar.DAY_OF_WEEK_IN_MONTH, modifierWeekToInt(modifierWeek));
					currDate = formatDateToStr(now);
					return currDate;
				//Else there was a week offset, so use that day within the offset week
				} else {
					now.set(Calendar.DAY_OF_WEEK, getCalendarDayOfWeek(weekDay));
				}
			}
			currDate = formatDateToStr(now);
		}
		return currDate;
	}

	private static Map<String,String> createParametersMap(String dateModifiers) {
		Map<String,String> parametersMap = new HashMap<String, String>();

		if (dateModifiers == null || dateModifiers.trim().isEmpty())
			return parametersMap;
		String[] pairs = dateModifiers.split("\\s");
		
		for (String s : pairs) {
			String[] temp = s.split("=");
			parametersMap.put(temp[0].toLowerCase(DateTime.LOCALE), temp[1].toLowerCase(DateTime.LOCALE));
		}
		
		return parametersMap;
	}
	
	private static String formatDateToStr(GregorianCalendar date) {
		return DATE_FORMAT.format(date.getTime());
	}		
	
	/**
	 * Takes in a week modifier and transforms it to an integer
	 */
	private static int modifierWeekToInt(String modifier) {
		if (modifier.equalsIgnoreCase(LAST)) {
			return -1;
		} else if (modifier.equalsIgnoreCase(FIRST)) {
			return 1;
		} else if (modifier.equalsIgnoreCase(SECOND)) {
			return 2;
		} else if (modifier.equalsIgnoreCase(THIRD)) {
			return 3;
		} else if (modifier.equalsIgnoreCase(FOURTH)) {
			return 4;
		} else if (modifier.equalsIgnoreCase(FIFTH)) {
			return 5;
		} else
			throw new RuntimeException("Unknown week modifier: " + modifier);
	}

	/**
	 * Takes in gregorian calendar month string representation and transforms it
	 * to an integer.
	 */
	private static int getCalendarMonth(String month) {
		if (month.equalsIgnoreCase("january")) {
			return Calendar.JANUARY;
		} else if (month.equalsIgnoreCase("february")) {
			return Calendar.FEBRUARY;
		} else if (month.equalsIgnoreCase("march")) {
			return Calendar.MARCH;
		} else if (month.equalsIgnoreCase("april")) {
			return Calendar.APRIL;
		} else if (month.equalsIgnoreCase("may")) {
			return Calendar.MAY;
		} else if (month.equalsIgnoreCase("june")) {
			return Calendar.JUNE;
		} else if (month.equalsIgnoreCase("july")) {
			return Calendar.JULY;
		} else if (month.equalsIgnoreCase("august")) {
			return Calendar.AUGUST;
		} else if (month.equalsIgnoreCase("september")) {
			return Calendar.SEPTEMBER;
		} else if (month.equalsIgnoreCase("october")) {
			return Calendar.OCTOBER;
		} else if (month.equalsIgnoreCase("november")) {
			return Calendar.NOVEMBER;
		} else if (month.equalsIgnoreCase("december")) {
			return Calendar.DECEMBER;
		} else
			throw new RuntimeException("Unknown month: " + month);
	}

	/**
	 * Takes in gregorian calendar day of the week as string representation and
	 * transforms it to an integer.
	 */
	private static int getCalendarDayOfWeek(String dayOfWeek) {
		if (dayOfWeek.equalsIgnoreCase(MONDAY)) {
			return Calendar.MONDAY;
		} else if (dayOfWeek.equalsIgnoreCase(TUESDAY)) {
			return Calendar.TUESDAY;
		} else if (dayOfWeek.equalsIgnoreCase(WEDNESDAY)) {
			return Calendar.WEDNESDAY;
		} else if (dayOfWeek.equalsIgnoreCase(THURSDAY)) {
			return Calendar.THURSDAY;
		} else if (dayOfWeek.equalsIgnoreCase(FRIDAY)) {
			return Calendar.FRIDAY;
		} else if (dayOfWeek.equalsIgnoreCase(SATURDAY)) {
			return Calendar.SATURDAY;
		} else if (dayOfWeek.equalsIgnoreCase(SUNDAY)) {
			return Calendar.SUNDAY;
		} else
			throw new RuntimeException("Unknown day of the week: " + dayOfWeek);
	}
}
