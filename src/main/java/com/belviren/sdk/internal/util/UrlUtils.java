/*
 * Pulls one parameter value out of a query-style string and converts text to and from UTF-8
 * percent-encoding; extractValueForKey hands the raw value it finds to urlDecode.
 */
package com.belviren.sdk.internal.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class UrlUtils {
	
	public static String extractValueForKey(String urlKey, String urlString) {
		String retValue = null;
		// Only the first "key=" match is used, and its value runs up to the next '&' or to the end
		// of the string.
		int valueIndex = urlString.indexOf(urlKey + '=');
		if (valueIndex != -1) {
			valueIndex += urlKey.length() + 1;
			int valueEndIndex = urlString.indexOf('&', valueIndex + 1);
			if (valueEndIndex == -1) {
				valueEndIndex = urlString.length();
			}
			retValue = urlDecode(urlString.substring(valueIndex, valueEndIndex));
		}
		return retValue;
	}

	public static String urlEncode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 were unsupported, the input would come back unencoded.
			return value;
		}
	}

	public static String urlDecode(String decodeStr) {
		if (decodeStr == null) {
			return null;
		}
		// Replace plus signs with spaces.
		decodeStr = decodeStr.replace('+', ' ');
		int less = 0;
		StringBuffer buf = null;
		// A '%' within the last two characters is never decoded, and an escape with bad hex is
		// caught below and left as plain text.
		for (int i = 0; i < (decodeStr.length() - 2); i++) {
			if (decodeStr.charAt(i) == '%') {
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// Consecutive %XX escapes are gathered into one byte array so that multibyte
					// UTF-8 characters decode whole.
					bytes.write(Integer.parseInt(decodeStr.substring(i + 1, i + 3), 16));
					int end = i + 3;
					while (end < (decodeStr.length() - 2) && decodeStr.charAt(end) == '%') {
						try {
							bytes.write(Integer.parseInt(decodeStr.substring(end + 1, end + 3), 16));
						} catch (NumberFormatException e) {
							break;
						}
						end += 3;
					}
					String s = new String(bytes.toByteArray(), "UTF-8");
					if (buf == null) {
						buf = new StringBuffer(decodeStr);
					}
					// less is how far buf has shrunk against decodeStr, which maps decodeStr
					// indices into buf; for example "%C3%A9x" becomes "éx", so less = 6 - 1 = 5.
					buf.delete(i - less, end - less);
					buf.insert(i - less, s);
					less += (end - i) - s.length();
					i = end - 1;
				} catch (Throwable t) {
				}
			}
		}
		// buf is created only once an escape has been decoded.
		if (buf == null) {
			return decodeStr;
		} else {
		    return buf.toString();
		}
	}
}
