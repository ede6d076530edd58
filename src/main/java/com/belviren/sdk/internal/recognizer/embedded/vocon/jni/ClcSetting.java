package com.belviren.sdk.internal.recognizer.embedded.vocon.jni;

/**
 * A simple data object that represents a Vocon setting.
 * 
 */
public class ClcSetting {

	private final long _settingId;

	private final long _settingValue;

	/**
	 * Creates a Vocon setting with the supplied setting Id and setting value.
	 * 
	 * @param settingId
	 *            the setting Id
	 * @param settingValue
	 *            the setting value.
	 */
	public ClcSetting(final long settingId, final long settingValue) {
		_settingId = settingId;
		_settingValue = settingValue;
	}

	/**
	 * Returns the setting Id of this Vocon setting.
	 * 
	 * @return the setting Id of this setting.
	 */
	public long getSettingId() {
		return _settingId;
	}

	/**
	 * Returns the setting value of this Vocon setting.
	 * 
	 * @return the setting value of this setting.
	 */
	public long getSettingValue() {
		return _settingValue;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (_settingId ^ (_settingId >>> 32));
		result = prime * result + (int) (_settingValue ^ (_settingValue >>> 32));
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		boolean result = true;
		if (this == obj) {
			result = true;
		}
		else if (obj == null) {
			result = false;
		}
		else if (!(obj instanceof ClcSetting)) {
			result = false;
		}
		else {
			ClcSetting other = (ClcSetting) obj;
			if (_settingId != other._settingId) {
				result = false;
			}
			else if (_settingValue != other._settingValue) {
				result = false;
			}
		}
		return result;
	}

}
