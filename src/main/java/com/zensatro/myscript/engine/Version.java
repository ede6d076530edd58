package com.zensatro.myscript.engine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The {@code Version} class represents version number within a MyScript SDK
 * component, program or name space.  Version numbers have the following syntax:
 * <pre>
 *     <var>Major</var>.<var>Minor</var>.<var>Revision</var>
 * </pre>
 * where
 * <ul>
 *     <li><var>Major</var> and <var>Minor</var> are integer numbers comprised
 *     between 0 and 255 inclusive</li>
 *     <li><var>Revision</var> is an integer number comprised between 0 and
 *     65535 inclusive</li>
 * </ul>
 */
public final class Version {

	/**
	 * Internal representation.
	 */
	private final int version;


	/**
	 * Regular expression pattern used to disassemble version string.
	 */
	private static final Pattern PATTERN = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})(\\.(\\d{1,5}))?");


	/**
	 * Creates a version object from its internal representation.
	 * @param version the internal (native) representation of a version object
	 */
	public Version(int version) {
		if (version >= (1 << 24)) {
			this.version = version;
		}
		else {
			final int swappedVersion = ((version & 0x00FF0000) << 8) | ((version & 0x000000FF) << 16);
			this.version = swappedVersion;
		}
	}


	/**
	 * Creates a version object from explicit major and minor integer values.
	 * @param major the major number
	 * @param minor the minor number
	 * @throws IllegalArgumentException if {@code major} or {@code minor} number
	 *       lie outside their required range of values [0, 127]
	 */
	public Version(int major, int minor) throws IllegalArgumentException {
		if (major < 0 || major > 127)
			throw new IllegalArgumentException("invalid major version number: must lie in the 0 ... 127 range");

		if (minor < 0 || minor > 127)
			throw new IllegalArgumentException("invalid minor version number: must lie in the 0 ... 127 range");

		version = (major << 24) | (minor << 16);
	}


	/**
	 * Creates a version object from explicit major, minor and revision integer
	 * values.
	 * @param major the major number
	 * @param minor the minor number
	 * @param revision the revision number
	 * @throws IllegalArgumentException if {@code major} or {@code minor} number
	 *       lie outside their required range of values [0, 127] or 
	 *       {@code revision} number lies outside its required range of values
	 *       [0, 32767]
	 */
	public Version(int major, int minor, int revision) throws IllegalArgumentException {
		if (major < 0 || major > 127)
			throw new IllegalArgumentException("invalid major version number: must lie in the 0 ... 127 range");

		if (minor < 0 || minor > 127)
			throw new IllegalArgumentException("invalid minor version number: must lie in the 0 ... 127 range");

		if (revision < 0 || revision > 32767)
			throw new IllegalArgumentException("invalid revision version number: must lie in the 0 ... 32767 range");

		version = (major << 24) | (minor << 16) | revision;
	}


	/**
	 * Creates a version object from its textual representation.
	 * @param string text form (in either <i>major</i>.<i>minor</i> or
	 *       <i>major</i>.<i>minor</i>.<i>revision</i> form) of the version
	 * @return A version object representing the version in textual form.
	 * @throws NullPointerException if {@code string} is {@code null}
	 * @throws IllegalArgumentException if {@code string} doesn't match required
	 *       (textual) version format
	 * @see #Version(int, int)
	 * @see #Version(int, int, int)
	 */
	public static final Version valueOf(String string) throws NullPointerException, IllegalArgumentException {
		if (string == null)
			throw new NullPointerException("invalid version string: null is not allowed");

		final Matcher matcher = PATTERN.matcher(string);
		if (!matcher.matches())
			throw new IllegalArgumentException("invalid version format: " + string);

		try {
			final int major = Integer.parseInt(matcher.group(1));
			final int minor = Integer.parseInt(matcher.group(2));
			final int revision = matcher.group(3) != null
					? Integer.parseInt(matcher.group(4))
					: 0;

			return new Version(major, minor, revision);
		}
		catch (NumberFormatException e) {
			throw (IllegalArgumentException)new IllegalArgumentException("invalid version format: " + string).initCause(e);
		}
	}


	/**
	 * Tells whether or not this object is equal to the given object.
	 * @param other the object to which this object is to be compared
	 * @return Returns {@code true} if, and only if, some object is given and
	 *       that object is a version object whose internal representation is
	 *       equal to the one of this version object
	 */
	@Override
	public final boolean equals(Object other) {
		return (this == other) || (other != null)
				&& (other.getClass() == getClass())
				&& (version == ((Version)other).version);
	}


	/**
	 * Returns the major number for this version.
	 * @return The major number for this version.
	 * @see #getMinor()
	 * @see #getRevision()
	 * @see #getValue()
	 */
	public final int getMajor() {
		return (version >> 24) & 0xFF;
	}


	/**
	 * Returns the minor number for this version.
	 * @return The minor number for this version.
	 * @see #getMajor()
	 * @see #getRevision()
	 * @see #getValue()
	 */
	public final int getMinor() {
		return (version >> 16) & 0xFF;
	}


	/**
	 * Returns the (optional) revision number for this version.
	 * @return The (optional) revision number for this version.
	 * @see #getMajor()
	 * @see #getMinor()
	 * @see #getValue()
	 */
	public final int getRevision() {
		return version & 0xFFFF;
	}


	/**
	 * Returns this version internal representation (as an integer value).
	 * Generally, this method is used by services of the MyScript SDK.  In most
	 * use cases, you should not directly call this method.
	 * @return the internal (native) representation of this version object
	 * @see #getMajor()
	 * @see #getMinor()
	 * @see #getRevision()
	 * @see #Version(int)
	 */
	public final int getValue() {
		return version;
	}


	/**
	 * Returns a hash code value for this object.  The hash code solely depends
	 * on the internal representation of this version object.
	 * @return A hash code value for this object.
	 * @see #equals(Object)
	 */
	@Override
	public final int hashCode() {
		return version;
	}


	/**
	 * Converts this object to its textual representation.  The returned text is
	 * of the form:
	 * <pre>
	 *     <var>major</var>.<var>minor</var>.<var>revision</var>
	 * </pre>
	 * @return A version text form representation of this object.
	 * @see #getMajor()
	 * @see #getMinor()
	 * @see #getRevision()
	 * @see #valueOf(String)
	 */
	@Override
	public final String toString() {
		return new StringBuffer(5)
			.append(getMajor())
			.append('.')
			.append(getMinor())
			.append('.')
			.append(getRevision())
			.toString();
	}
}
