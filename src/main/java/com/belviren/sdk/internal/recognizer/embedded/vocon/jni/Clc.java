package com.belviren.sdk.internal.recognizer.embedded.vocon.jni;

import java.util.HashSet;
import java.util.Set;

/**
 * A Clc is a wrapper object that contains all of the neccessary information to
 * add new vocabulary terminals to the Vocon API.
 * 
 */
public class Clc {

	private final String _filePath;

	private final Set<ClcSetting> _clcSettings = new HashSet<ClcSetting>();

	private final Set<ClcDictionary> _clcDictionaries = new HashSet<ClcDictionary>();

	/**
	 * Creates a Clc object at the specified file path.
	 * 
	 * @param filePath
	 *            the file path of the Clc object. Cannot be null.
	 */
	public Clc(final String filePath) {
		if (filePath == null) {
			throw new IllegalArgumentException("File path cannot be null");
		}

		_filePath = filePath;
	}

	/**
	 * Returns the file path of the Clc object.
	 * 
	 * @return the file path of the Clc.
	 */
	public String getFilePath() {
		return _filePath;
	}

	/**
	 * Returns a copy of the Clc settings. The returned set is the same size as
	 * the number of Clc Settings. If there are no Clc Settings defined, then an
	 * empty set is returned.
	 * 
	 * @return a copy of the Clc Settings.
	 */
	public Set<ClcSetting> getClcSettingsCopy() {
		final Set<ClcSetting> ret = new HashSet<ClcSetting>();
		ret.addAll(_clcSettings);
		return ret;
	}

	/**
	 * Returns true if the Clc contains the specified Clc setting.
	 * 
	 * @param setting
	 *            the Clc setting to look for.
	 * @return true if the Clc contains the specified Clc setting, false
	 *         otherwise.
	 */
	public boolean hasClcSetting(final ClcSetting setting) {
		return _clcSettings.contains(setting);
	}

	/**
	 * Adds the specified Clc settings to this Clc.
	 * 
	 * @param setting
	 *            the Clc setting to add to the Clc.
	 * @return true if the Clc contains the setting after this call.
	 */
	public boolean addClcSetting(final ClcSetting setting) {
		final boolean ret;
		if (hasClcSetting(setting)) {
			ret = true;
		}
		else {
			if (setting == null) {
				throw new IllegalArgumentException("Setting cannot be null");
			}
			ret = _clcSettings.add(setting);
		}
		return ret;
	}

	/**
	 * Removes the specified Clc settings from this Clc.
	 * 
	 * @param setting
	 *            the Clc setting to remove from the Clc.
	 */
	public void removeClcSetting(final ClcSetting setting) {
		_clcSettings.remove(setting);
	}

	/**
	 * Removes all of the Clc settings associated with this Clc.
	 */
	public void clearClcSettings() {
		_clcSettings.clear();
	}

	/**
	 * Returns a copy of the Clc dictionaries. The returned set is the same size
	 * as the number of Clc dictionaries. If there are no Clc dictionaries
	 * defined, then an empty set is returned.
	 * 
	 * @return a copy of the Clc dictionaries.
	 */
	public Set<ClcDictionary> getClcDictionariesCopy() {
		final Set<ClcDictionary> ret = new HashSet<ClcDictionary>();
		ret.addAll(_clcDictionaries);
		return ret;
	}

	/**
	 * Returns true if the Clc contains the specified Clc dictionary.
	 * 
	 * @param dictionary
	 *            the Clc dictionary to look for.
	 * @return true if the Clc contains the specified Clc dictionary, false
	 *         otherwise.
	 */
	public boolean hasClcDictionary(final ClcDictionary dictionary) {
		return _clcDictionaries.contains(dictionary);
	}

	/**
	 * Adds the specified Clc dictionary to this Clc.
	 * 
	 * @param dictionary
	 *            the Clc dictionary to add to the Clc.
	 * @return true if the Clc contains the dictionary after this call.
	 */
	public boolean addClcDictionary(final ClcDictionary dictionary) {
		final boolean ret;
		if (hasClcDictionary(dictionary)) {
			ret = true;
		}
		else {
			if (dictionary == null) {
				throw new IllegalArgumentException("Dictionary cannot be null");
			}
			ret = _clcDictionaries.add(dictionary);
		}
		return ret;
	}

	/**
	 * Removes the specified Clc dictionary from this Clc.
	 * 
	 * @param dictionary
	 *            the Clc dictionary to remove from the Clc.
	 */
	public void removeClcDictionary(final ClcDictionary dictionary) {
		_clcDictionaries.remove(dictionary);
	}

	/**
	 * Removes all of the Clc dictionaries associated with this Clc.
	 */
	public void clearClcDictionaries() {
		_clcDictionaries.clear();
	}

	protected ClcSetting[] getClcSettingsArray() {
		return _clcSettings.toArray(new ClcSetting[_clcSettings.size()]);
	}

	protected ClcDictionary[] getClcDictionaryArray() {
		return _clcDictionaries.toArray(new ClcDictionary[_clcDictionaries.size()]);
	}

}
