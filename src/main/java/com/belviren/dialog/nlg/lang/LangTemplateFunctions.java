/*
 * Base class for rendering dialog output text in one language, with subclasses chosen through
 * svLangMap and built by createInstance. Templates call its public methods to turn pipe-separated
 * strings or form slots into readable phrases. Each item passes through a per-item renderer such
 * as name, type, task, alarm or appointment, and is then joined by formatList using the and/or
 * format arrays that subclasses supply. The display/spoken flag is set before rendering and
 * changes how name() treats contact ids and digits. Raw dates ("yyyy-MM-dd") and times ("HH:mm")
 * are parsed through per-call clones of shared static formats.
 */
package com.belviren.dialog.nlg.lang;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.belviren.common.log4j.VLogger;
import com.belviren.common.util.VLocale;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.util.DateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Template function super-class. Language-specific template functions sub-class this.
 */
public abstract class LangTemplateFunctions
{
	// ****************************************
	// UTILITY
	// ****************************************
	protected static VLogger ivLogger = VLogger.getLogger(LangTemplateFunctions.class);

	public static Set<String> getLanguages()
	{
		// Returns the map's own key view, so both regional codes like "en-US" and language-only
		// codes like "en" are listed.
		return svLangMap.keySet();
	}

	public static LangTemplateFunctions createInstance(String languageCode)
	{
		LangTemplateFunctions functions = null;

		try
		{
			// An exact match on the full code comes first, so a regional entry beats the
			// language-only entry for the same language.
			Class<? extends LangTemplateFunctions> c = svLangMap.get(languageCode);

			if( c == null )
			{
				// Second lookup uses whatever VLocale reports as the language; the language-only
				// keys in svLangMap exist to serve this fallback.
				final String language = new VLocale(languageCode).getLanguage();
				c = svLangMap.get(language);
			}

			if( ivLogger.isDebugEnabled() )
			{
				String s = c == null ? "null" : c.getSimpleName();
				ivLogger.debug("NLG language mapping: " + languageCode + " -> " + s);
			}

			// When neither lookup finds a class, c is null and this call throws; the empty catch
			// then leaves functions null, so callers must handle a null result for unmapped codes.
			Object object = c.newInstance();
			functions = (LangTemplateFunctions)object;
		}
		catch( Exception e )
		{
		}

		return functions;
	}

	public void setDisplay()
	{
		ivIsDisplay = true;
	}

	public void setSpoken()
	{
		ivIsDisplay = false;
	}

	public boolean isDisplay()
	{
		return ivIsDisplay;
	}

	public boolean isSpoken()
	{
		return !ivIsDisplay;
	}

	public void use24HourTime(Boolean use24HourTime)
	{
		// A null argument counts as false, so 12-hour output stays the default unless true is
		// passed explicitly.
		ivUse24HourTime = use24HourTime != null && use24HourTime;
	}

	public boolean use24HourTime()
	{
		return ivUse24HourTime;
	}

	public void setUserName(final String userName)
	{
		ivUserName = userName;
	}

	// ****************************************
	// MAIN PUBLIC METHODS CALLED FROM TEMPLATES
	// ****************************************

	public String postProcess(String in)
	{
		return in;
	}

	// ****************************************
	// LIST COUNTING
	// ****************************************

	public String count(String pipeList)
	{
		// Empty or null lists give zero through sizeOf, so count("") renders the same as count(0).
		return count(sizeOf(pipeList));
	}

	public String count(IForm formList)
	{
		return count(sizeOf(formList));
	}

	public String count(int n)
	{
		// Default rendering is plain decimal digits, e.g. 3 becomes "3".
		return Integer.toString(n);
	}

	public static boolean isSingular(String pipeList)
	{
		// Exactly one item is singular: "a" gives true, while "" and "a|b" give false.
		return sizeOf(pipeList) == 1;
	}

	public static boolean isSingular(IForm formList)
	{
		return sizeOf(formList) == 1;
	}

	// ****************************************
	// NAME
	// ****************************************
	protected static final String ID_SEPARATOR = "_id_";

	/**
	 * Only the first separator counts: "Anna_id_42" yields "Anna", and a name without the
	 * separator comes back unchanged.
	 */
	protected static String getName(String name)
	{
		int index = name.indexOf(ID_SEPARATOR);
		return index >= 0 ? name.substring(0, index) : name;
	}

	/**
	 * Returns the text after the first separator, e.g. "42" for "Anna_id_42", or null when there
	 * is no separator.
	 */
	protected static String getId(String name)
	{
		String result = null;
		int index = name.indexOf(ID_SEPARATOR);

		if( index >= 0 )
		{
			result = name.substring(index + ID_SEPARATOR.length());
		}

		return result;
	}

	protected String annotateNameForOutput(String name, String id)
	{
		String result = name;

		if( id != null )
		{
			// With id "42" and name "Anna" this produces <Contact id="42">Anna</Contact>; with a
			// null id the name is returned untouched.
			result = "<Contact id=\"" + id + "\">" + name + "</Contact>";
		}

		return result;
	}

	protected String nameAddHonorific(final String name)
	{
		return name;
	}

	public String name(final String nameAndId)
	{
		String name = getName(nameAndId);
		// Honorific is added before the spoken-only steps, so in spoken mode it is also included
		// inside the contact markup.
		name = nameAddHonorific(name);

		if( isSpoken() )
		{
			final String id = getId(nameAndId);
			// Digit handling runs before the markup is added, so the tag and id text are not
			// rewritten by the phone-number pattern.
			name = splitDigitsAndRemoveHyphens(name);
			name = annotateNameForOutput(name, id);
		}

		return name;
	}

	// ****************************************
	// name and lists
	// ****************************************
	protected static String splitDigitsAndRemoveHyphens(final String input)
	{
		// Pattern pairs a regex matching any run of spaces or hyphens between two digits,
		// including an empty run, with a single space.
		return PHONE_NUMBER_REPLACE.replace(input);
	}

	public String nameAndList(String pipeList)
	{
		// Each item still carries any "_id_" suffix here; name() strips or annotates it per mode
		// before joining.
		String[] names = toArray(pipeList);
		for( int i = 0; i < names.length; i++ )
			names[i] = name(names[i]);
		return formatList(names, nameAndFormat());
	}

	public String nameOrList(String pipeList)
	{
		String[] names = toArray(pipeList);
		for( int i = 0; i < names.length; i++ )
			names[i] = name(names[i]);
		return formatList(names, nameOrFormat());
	}

	public String type(String canonicalType)
	{
		Map<String, String> map = typeMap();
		// Unknown canonical types fall back to themselves, so a missing translation shows the raw
		// key rather than failing.
		String type = map.get(canonicalType);
		if( type == null )
			type = canonicalType;
		return type;
	}

	@Deprecated
	private void typeAddDisambiguation(String[] types)
	{
		Set<String> seenSet = new TreeSet<>();
		Set<String> pluralSet = new TreeSet<>();
		for( String type : types )
			if( !seenSet.add(type) )
				pluralSet.add(type);
		for( String plural : pluralSet )
		{
			int count = 0;
			for( int i = 0; i < types.length; i++ )
			{
				String type = types[i];
				if( type.equals(plural) )
					types[i] = type + ++count;
			}
		}
	}

	public String typeAndList(String pipeList)
	{
		String[] types = toArray(pipeList);
		for( int i = 0; i < types.length; i++ )
			types[i] = type(types[i]);
		return formatList(types, typeAndFormat());
	}

	public String typeOrList(String pipeList)
	{
		String[] types = toArray(pipeList);
		for( int i = 0; i < types.length; i++ )
			types[i] = type(types[i]);
		return formatList(types, typeOrFormat());
	}

	// ****************************************
	// forms and lists
	// ****************************************
	public String appointmentList(IForm taskForm)
	{
		String s;
		final IForm listForm = taskForm.getSlot("appointment_list");
		final List<IForm> slots = listForm.getSlots();
		// A lone appointment is rendered with inList false, while two or more are each rendered
		// with inList true and joined; zero slots fall to the else branch and give "".
		if( slots.size() == 1 )
		{
			IForm a = slots.get(0);
			s = appointment(taskForm, a, false);
		}
		else
		{
			final List<String> list = new ArrayList<>();
			for( IForm a : slots )
			{
				list.add(appointment(taskForm, a, true));
			}

			s = formatList(list, appointmentAndFormat());
		}
		return s;
	}

	public String alarmList(IForm taskForm)
	{
		String s;
		final IForm listForm = taskForm.getSlot(SLOT_ALARM_LIST);
		final List<IForm> slots = listForm.getSlots();
		// Same single-versus-many split as appointmentList, but alarm() takes no list flag, so one
		// alarm renders the same way alone or in a list.
		if( slots.size() == 1 )
		{
			final IForm a = slots.get(0);
			s = alarm(taskForm, a);
		}
		else
		{
			final List<String> list = new ArrayList<>();
			for( IForm a : slots )
			{
				list.add(alarm(taskForm, a));
			}
			s = formatList(list, alarmAndFormat());
		}
		return s;
	}

	public String taskList(IForm taskForm)
	{
		String s;
		final IForm listForm = taskForm.getSlot(SLOT_TASK_LIST);
		final List<IForm> slots = listForm.getSlots();
		if( slots.size() == 1 )
		{
			IForm a = slots.get(0);
			s = task(taskForm, a);
		}
		else
		{
			final List<String> list = new ArrayList<>();
			for( IForm a : slots )
			{
				list.add(task(taskForm, a));
			}
			s = formatList(list, taskAndFormat());
		}
		return s;
	}

	// ****************************************
	// SMS
	// ****************************************

	public String smsRecipients(IForm taskForm, boolean includeSender)
	{
		// Output order is sender (if requested), then recipient, then the numbered list entries in
		// slot order, and every entry goes through name().
		final List<String> recipients = new ArrayList<>();

		// Add the sender if appropriate
		if( includeSender )
		{
			String sender = taskForm.get("sender");
			if( sender != null && sender.length() > 0 )
			{
				recipients.add(name(sender));
			}
		}

		// Add the recipient
		String recipient = taskForm.get("recipient");
		if( recipient != null && recipient.length() > 0 )
		{
			recipients.add(name(recipient));
		}

		// Add the additional recipients
		IForm recipientListForm = taskForm.getSlot("recipient_list");
		if( recipientListForm != null )
		{
			for( IForm slot : recipientListForm.getSlots() )
			{
				// Only slots whose whole name is digits are read, e.g. "1" or "12" but not "1a",
				// so other child slots of recipient_list are ignored.
				if( NUMBER_PATTERN.matcher(slot.getName()).matches() )
				{
					String value = slot.getValue();
					if( value != null && value.length() > 0 )
					{
						recipients.add(name(value));
					}
				}
			}
		}

		// Return the formatted list
		return formatList(recipients, nameAndFormat());
	}

	/**
	 * Per-kind hooks default to the generic and/or formats so subclasses can override one kind
	 * without touching the others.
	 */
	public String[] nameAndFormat()
	{
		return andFormat();
	}

	public String[] nameOrFormat()
	{
		return orFormat();
	}

	public String[] typeAndFormat()
	{
		return andFormat();
	}

	public String[] typeOrFormat()
	{
		return orFormat();
	}

	// ****************************************
	// size
	// ****************************************
	public static int sizeOf(String pipeList)
	{
		// Guard is needed because splitting "" yields one empty element, which would otherwise
		// count as one item.
		if( isEmpty(pipeList) )
			return 0;
		String[] items = toArray(pipeList);
		return items.length;
	}

	public static boolean isPlural(String pipeList)
	{
		return sizeOf(pipeList) > 1;
	}

	public static int sizeOf(IForm formList)
	{
		int count = 0;
		final IForm slot = formList;
		// Counts the form's direct child slots, so an empty list form gives zero.
		final List<IForm> slots = slot.getSlots();
		count = slots.size();
		return count;
	}

	public static boolean isEmpty(IForm formList)
	{
		return sizeOf(formList) == 0;
	}

	public static boolean isPlural(IForm formList)
	{
		return sizeOf(formList) > 1;
	}

	// ****************************************
	// TIME and DATE
	// ****************************************
	protected static Date dateAsDate(final String rawDate)
	{
		try
		{
			// Parse failures become unchecked exceptions here; date(String, DateFormat) catches
			// them and substitutes badDate output.
			return parse(RAW_DATE_FORMAT, rawDate);
		}
		catch( ParseException e )
		{
			throw new RuntimeException(e);
		}
	}

	protected static Calendar dateAsCalendar(final String rawDate)
	{
		final Date date = dateAsDate(rawDate);

		// Calendar uses DateTime.LOCALE, matching the locale of the raw formats, so week and field
		// rules agree with the parsed value.
		final Calendar c = Calendar.getInstance(DateTime.LOCALE);
		c.setTime(date);

		return c;
	}

	protected static Date timeAsDate(final String rawTime)
	{
		try
		{
			// Only hour and minute come from the input; the date fields hold SimpleDateFormat's
			// defaults, so callers should read just the time fields.
			return parse(RAW_TIME_FORMAT, rawTime);
		}
		catch( ParseException e )
		{
			throw new RuntimeException(e);
		}
	}

	protected static Calendar timeAsCalendar(final String rawTime)
	{
		final Date time = timeAsDate(rawTime);

		final Calendar calendar = Calendar.getInstance(DateTime.LOCALE);
		calendar.setTime(time);

		return calendar;
	}

	// ****************************************
	// TIME
	// ****************************************

	public abstract String date(final String rawDate);

	public abstract String time(final String rawTime);

	// ****************************************
	// SLOTS
	// ****************************************
	public static final String SLOT_TASK_TITLE = "title";
	public static final String SLOT_TASK_DATE = "date";
	public static final String SLOT_TASK_DATE_ALT = "date_alt";
	public static final String SLOT_TASK_REMINDER_DATE = "reminder_date";
	public static final String SLOT_TASK_REMINDER_DATE_ALT = "reminder_date_alt";
	public static final String SLOT_TASK_REMINDER_TIME = "reminder_time";

	public static final String SLOT_TASK_LIST = "task_list";

	public static final String SLOT_ALARM_LIST = "alarm_list";
	public static final String SLOT_ALARM_REPEAT = "repeat";
	public static final String SLOT_ALARM_DAYS = "days";
	public static final String SLOT_ALARM_ENABLED = "enabled";
	public static final String SLOT_ALARM_TIME = "time";

	// ****************************************
	// MIGHT BE USEFUL FOR SUBCLASSES
	// ****************************************
	protected final Pattern NUMBER_PATTERN = Pattern.compile("\\d+");

	protected static final String TYPE_HOME = "home";
	protected static final String TYPE_MOBILE = "mobile";
	protected static final String TYPE_OTHER = "other";
	protected static final String TYPE_WORK = "work";

	/**
	 * Fixed order in which putTypeNumbers generates numbered keys.
	 */
	protected static final String[] TYPES = { TYPE_HOME, TYPE_MOBILE, TYPE_WORK, TYPE_OTHER };

	protected static final String TODAY = "today";
	protected static final String TOMORROW = "tomorrow";

	/**
	 * New instances start in display mode and 12-hour time until the setters are called.
	 */
	protected boolean ivIsDisplay = true;
	protected boolean ivUse24HourTime = false;
	protected String ivUserName;

	// ****************************************
	// SUBCLASS METHODS
	// ****************************************

	protected abstract Map<String, String> typeMap();

	protected abstract String task(IForm taskForm, IForm task);

	protected abstract String[] taskAndFormat();

	protected abstract String appointment(IForm appointment, IForm task, boolean inList);

	protected abstract String[] appointmentAndFormat();

	protected abstract String alarm(IForm taskForm, IForm alarm);

	protected abstract String[] alarmAndFormat();

	/**
	 * Format arrays must hold at least three strings: [0] joins exactly two items, [1] separates
	 * all but the last of three or more, and [2] precedes the last.
	 */
	protected abstract String[] orFormat();

	protected abstract String[] andFormat();

	// ****************************************
	// UTILITY
	// ****************************************
	protected static final Splitter PIPE_SPLITTER = Splitter.on('|').trimResults();

	protected static final Splitter SPACE_SPLITTER = Splitter.on(' ').trimResults();

	protected static final Joiner COMMA_JOINER = Joiner.on(", ");

	/**
	 * Used by splitDigitsAndRemoveHyphens on names in spoken mode.
	 */
	private static final Replace PHONE_NUMBER_REPLACE = new Replace(new String[][] { { "(?<=[0-9])[\\s-]*(?=[0-9])", " " } });

	protected static String formatList(String[] items, String[] format)
	{
		String s;
		// Zero and one item never read the format array, so only lists of two or more depend on
		// its length.
		switch( items.length )
		{
			case 0:
				s = "";
				break;
			case 1:
				s = items[0];
				break;
			case 2:
				s = items[0] + format[0] + items[1];
				break;
			default:
				StringBuilder sb = new StringBuilder();
				// With format {" and ", ", ", ", and "} and items a, b, c the loop appends "a, b,
				// " and the tail gives "a, b, and c"; two items give "a and b".
				for( int i = 0; i < items.length - 2; i++ )
				{
					sb.append(items[i]);
					sb.append(format[1]);
				}
				sb.append(items[items.length - 2]);
				sb.append(format[2]);
				sb.append(items[items.length - 1]);
				s = sb.toString();
				break;
		}
		return s;
	}

	protected static String formatList(Collection<String> items, String[] format)
	{
		return formatList(toArray(items), format);
	}

	protected static String formatList(String itemPipeList, String[] format)
	{
		return formatList(toArray(itemPipeList), format);
	}

	protected String date(String rawDate, DateFormat dateFormat)
	{
		String s;
		try
		{
			// Any exception from parsing or formatting, including a null or malformed raw value,
			// yields the parenthesised raw text instead.
			s = format(dateFormat, dateAsDate(rawDate));
		}
		catch( Exception e )
		{
			s = badDate(rawDate);
		}
		return s;
	}

	protected String time(String rawTime, DateFormat timeFormat)
	{
		String s;
		try
		{
			s = format(timeFormat, timeAsDate(rawTime));
		}
		catch( Exception e )
		{
			s = badTime(rawTime);
		}
		return s;
	}

	protected static boolean isEmptyOrUnspecifiedAmPm(String string)
	{
		// Non-empty input must have at least three characters, since the third character is read;
		// a '?' there marks the value as unspecified.
		return isEmpty(string) || string.charAt(2) == '?';
	}

	protected static boolean isEmpty(String string)
	{
		return string == null || string.isEmpty();
	}

	protected static boolean isNotEmpty(String string)
	{
		return !isEmpty(string);
	}

	protected static boolean isNotEmpty(IForm form)
	{
		return !isEmpty(form);
	}

	protected static String getProperty(ResourceBundle bundle, String key)
	{
		String string;
		try
		{
			string = bundle.getString(key);
		}
		catch( MissingResourceException e )
		{
			// A missing key renders as "[key]" so the gap shows in output instead of aborting the
			// template.
			string = "[" + key + "]";
		}
		return string;
	}

	protected static String[] toArray(String pipeList)
	{
		// Items are not trimmed and trailing empty items are dropped by String.split: "a|b|" gives
		// two elements, "a||b" gives three with an empty middle, and "" gives one empty element.
		return pipeList.split("\\|");
	}

	protected static String[] toArray(final Collection<String> list)
	{
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Fallback for unparseable dates: "abc" becomes "(abc)". badTime below wraps times the same
	 * way.
	 */
	protected static String badDate(String date)
	{
		return "(" + date + ")";
	}

	protected static String badTime(String time)
	{
		return "(" + time + ")";
	}

	protected static String format(DateFormat dateFormat, Date date)
	{
		// Each call works on a clone because DateFormat keeps mutable state and is not
		// thread-safe, so the shared static formats are never used directly.
		return clone(dateFormat).format(date);
	}

	protected static Date parse(DateFormat dateFormat, String string) throws ParseException
	{
		return clone(dateFormat).parse(string);
	}

	private static DateFormat clone(DateFormat dateFormat)
	{
		return (DateFormat)dateFormat.clone();
	}

	protected static void putTypeNumbers(Map<String, String> map, String sep)
	{
		for( String type : TYPES )
		{
			// The map must already hold each base type, since its value is the prefix for the
			// numbered forms.
			String langType = map.get(type);
			for( int i = 1; i <= 99; i++ )
			{
				// With home mapped to "Home" and sep " ", this adds home1 through home99, e.g.
				// home3 becomes "Home 3"; the four types give 396 entries and overwrite any
				// existing numbered keys.
				map.put(type + i, langType + sep + i);
			}
		}
	}

	protected String renderDays(final String in, final Map<String, String> map)
	{
		// Days default to the alarm list joining style.
		return renderDays(in, map, alarmAndFormat());
	}

	protected String renderDays(final String in, final Map<String, String> map, final String[] andFormat)
	{
		String out = null;

		if( in != null )
		{
			// A whole-string match is tried first, so a key covering a full set of days wins over
			// item-by-item rendering.
			out = map.get(in);
			if( out == null )
			{
				final List<String> outList = new ArrayList<>();
				for( String day : SPACE_SPLITTER.split(in) )
				{
					String day1 = map.get(day);
					if( day1 != null )
					{
						// Day tokens missing from the map are dropped silently; if none match,
						// formatList returns "".
						outList.add(day1);
					}
				}
				out = formatList(outList, andFormat);
			}
		}

		// A null input returns null rather than an empty string.
		return out;
	}

	protected static String strip(String in, String chars)
	{
		// chars goes straight into a regex character class, so it must not contain ']', '\\', or a
		// leading '^'; strip("--ab-", "-") gives "ab".
		final String regex = "^[" + chars + "]+|[" + chars + "]+$";
		return in.replaceAll(regex, "");
	}

	/**
	 * Only ever used through clone() in format and parse.
	 */
	private static final DateFormat RAW_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", DateTime.LOCALE);
	private static final DateFormat RAW_TIME_FORMAT = new SimpleDateFormat("HH:mm", DateTime.LOCALE);

	// ****************************************
	// LANGUAGES
	// ****************************************
	private static final Map<String, Class<? extends LangTemplateFunctions>> svLangMap = new HashMap<String, Class<? extends LangTemplateFunctions>>()
	{
		{
			// Several keys can share one class, e.g. es-ES, v-es-LA, v-es-NA and es all map to the
			// Spanish subclass.
			put("de-DE", LangTemplateFunctions_de.class);
			put("en-GB", LangTemplateFunctions_en_GB.class);
			put("en-US", LangTemplateFunctions_en_US.class);
			put("es-ES", LangTemplateFunctions_es.class);
			put("fr-FR", LangTemplateFunctions_fr.class);
			put("it-IT", LangTemplateFunctions_it.class);
			put("ja-JP", LangTemplateFunctions_ja.class);
			put("ko-KR", LangTemplateFunctions_ko.class);
			put("pt-BR", LangTemplateFunctions_pt_BR.class);
			put("ru-RU", LangTemplateFunctions_ru.class);
			put("zh-CN", LangTemplateFunctions_zh.class);
			put("v-es-LA", LangTemplateFunctions_es.class);
			put("v-es-NA", LangTemplateFunctions_es.class);

			// Language-only entries
			put("de", LangTemplateFunctions_de.class);
			// Language-only keys are the fallback targets for the second lookup in createInstance;
			// "en" resolves to the en_GB subclass.
			put("en", LangTemplateFunctions_en_GB.class);
			put("es", LangTemplateFunctions_es.class);
			put("fr", LangTemplateFunctions_fr.class);
			put("it", LangTemplateFunctions_it.class);
			put("ja", LangTemplateFunctions_ja.class);
			put("ko", LangTemplateFunctions_ko.class);
			put("pt", LangTemplateFunctions_pt_BR.class);
			put("ru", LangTemplateFunctions_ru.class);
			put("zh", LangTemplateFunctions_zh.class);
		}
	};
}
