/*
 * Works out which sales code the device reports and tests it against fixed code lists. A
 * singleton, built on first use, holds an optional context and an app-channel string.
 * getSalesCodeProperty takes the first of these that applies: a value faked through the context's
 * default shared preferences, a fixed CHN for the CHINESE_APP_CHANNEL channel, or the
 * ro.csc.sales_code system property. The is...Phone checks each call it once and match the result
 * against their own lists. init and initContext must be called before those reads for the
 * overrides to apply. The static getPhoneSalesCode resolves a code on its own through Settings.
 */
package com.belviren.midas.samsungutils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.samsung.wrapper.reflect.SystemPropertiesWrapper;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.StringUtils;

public class SalesCodeProperties {
	private static final String CHINESE_APP_CHANNEL = "Preinstall Free China";
	/**
	 * Built on the first getInstance and cleared by destroy, so the next getInstance makes a fresh
	 * instance with no context or channel.
	 */
	private static SalesCodeProperties instance = null;
	protected Context mContext;
	protected String fakeAppChannel;

	public static SalesCodeProperties getInstance() {
		if (instance == null) {
			instance = new SalesCodeProperties();
		}
		return instance;
	}
	
	public static void destroy() {
		instance = null;
	}

	/**
	 * Sets the channel that getSalesCodeProperty compares against; calling it again replaces the
	 * earlier value.
	 */
	public void init(String fakeAppChannel) {
		this.fakeAppChannel = fakeAppChannel;
	}
	
	public void initContext(final Context context) {
		mContext = context;
	}

	private String getRealSalesCode() {
		return SystemPropertiesWrapper.getInstance().get("ro.csc.sales_code");
	}

	private String getRealCountryCodeProperty() {
		return SystemPropertiesWrapper.getInstance().get("ro.csc.countryiso_code");
	}

	public String getSalesCodeProperty() {
		String salesCode;

		// The preference override applies only after initContext has set a context; when the faked
		// value key is missing, the real system code is the default.
		if ((mContext != null) && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("fake_sales_code", false)) {
			salesCode = PreferenceManager.getDefaultSharedPreferences(mContext).getString("faked_sales_code_value", getRealSalesCode());
		} else if (!StringUtils.isNullOrWhiteSpace(fakeAppChannel) && fakeAppChannel.equalsIgnoreCase(CHINESE_APP_CHANNEL)) {
			// Reached when no preference fake applies. The channel must equal CHINESE_APP_CHANNEL
			// ignoring case, so "preinstall free china" gives CHN, while a null or blank channel
			// skips to the real code.
			salesCode = "CHN";
		} else {
			salesCode = getRealSalesCode(); // Default sales CSC
		}

		return salesCode;
	}

	public boolean isChatONVPhone() {
		String salesCodeProperty = getSalesCodeProperty();
		// Starts as true and only the listed codes turn it false, so a null code leaves the result
		// true.
		boolean isCVON = true;
		if (salesCodeProperty != null
				&& (salesCodeProperty.equals("VZW")
						|| salesCodeProperty.equals("SPR")
						|| salesCodeProperty.equals("CHN")
						|| salesCodeProperty.equals("CHM")
						|| salesCodeProperty.equals("CHU")
						|| salesCodeProperty.equals("CTC")
						|| salesCodeProperty.equals("KTT")		// Korea
						|| salesCodeProperty.equals("LGT")		// Korea
						|| salesCodeProperty.equals("SKT")		// Korea
						|| salesCodeProperty.equals("DCM"))) {
			isCVON = false;
		}
		return isCVON;
	}

	public boolean isAmericanPhone() {
		String salesCodeProperty = getSalesCodeProperty();
		if (salesCodeProperty == null) {
			return false;
		}
		return (salesCodeProperty.equals("ATT") || salesCodeProperty.equals("BST") || salesCodeProperty.equals("SPR")
				|| salesCodeProperty.equals("VMU") || salesCodeProperty.equals("XAS") || salesCodeProperty.equals("TMB")
				|| salesCodeProperty.equals("USC") || salesCodeProperty.equals("VZW"));
	}

	public boolean isChinesePhone() {
		String salesCodeProperty = getSalesCodeProperty();
		if (salesCodeProperty == null) {
			return false;
		}
		// PAP counts only when the real country ISO property is CN; that property comes straight
		// from the system and is never faked.
		return (salesCodeProperty.equals("CHN") || salesCodeProperty.equals("CHM")
				|| salesCodeProperty.equals("CHU") || salesCodeProperty.equals("CTC")
				|| salesCodeProperty.equals("CHC")
				|| salesCodeProperty.equals("LHS") || (salesCodeProperty.equals("PAP") && getRealCountryCodeProperty().equals("CN")));
	}
	
	public boolean isJapanesePhone() {
		String salesCodeProperty = getSalesCodeProperty();
		if (salesCodeProperty == null) {
			return false;
		}
		return (salesCodeProperty.equals("DCM") || salesCodeProperty.equals("KDI"));
	}
	
	public boolean isKDDIPhone() {		
		String salesCodeProperty = getSalesCodeProperty();
		return (salesCodeProperty != null) ? salesCodeProperty.equals("KDI") : false;
	}

	/**
	 * Returns the phone sales code. Normally it returns the value of system prop
	 * "ro.csc.sales_code", but if faked sales code requested via preferences the
	 * code from preferences is returned.
	 * @return the sales code to be used as string.
	 */
	public static String getPhoneSalesCode() {
		String salesCode = null;
		// Unlike getSalesCodeProperty, this reads Settings rather than the context's preferences
		// and ignores the app channel; a faked value that is null or blank falls through to the
		// system property.
		if (Settings.getBoolean("fake_sales_code", false)) {
			salesCode = Settings.getString("faked_sales_code_value", null);
		}

		if (StringUtils.isNullOrWhiteSpace(salesCode)) {
			salesCode = SystemPropertiesWrapper.getInstance().get("ro.csc.sales_code");
		}

		return salesCode;

	}
}
