package com.belviren.sdk.internal.recognizer.embedded.vocon.jni;

/**
 * A simple data object representing a Vocon Clc dictionary.
 * 
 */
public class ClcDictionary {

	private final String _filePath;

	/**
	 * Load strategy used when none is given.
	 */
	private static final long DEFAULT_LOAD_STRATEGY = 1;

	private final long _loadStrategy;

	/**
	 * Constructs a dictionary with the specified file path and load strategy.
	 * 
	 * @param filePath
	 *            the file path to the Clc dictionary.
	 * @param loadStrategy
	 *            the load strategy of the clc dictionary.
	 */
	public ClcDictionary(final String filePath, final long loadStrategy) {
		if (filePath == null) {
			throw new IllegalArgumentException("filePath cannot be null");
		}
		_filePath = filePath;
		_loadStrategy = loadStrategy;
	}

	/**
	 * Constructs a dictionary with specified filePath and the
	 * {@link #DEFAULT_LOAD_STRATEGY default load strategy}.
	 * 
	 * @param filePath
	 *            the file path to the Clc dictionary
	 */
	public ClcDictionary(final String filePath) {
		this(filePath, DEFAULT_LOAD_STRATEGY);
	}

	/**
	 * Returns the file path of this Clc dictionary.
	 * 
	 * @return the file path of this Clc dictionary.
	 */
	public String getFilePath() {
		return _filePath;
	}

	/**
	 * Returns the load strategy of this Clc dictionary.
	 * 
	 * @return the load strategy of this Clc dictionary.
	 */
	public long getLoadStrategy() {
		return _loadStrategy;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_filePath == null) ? 0 : _filePath.hashCode());
		result = prime * result + (int) (_loadStrategy ^ (_loadStrategy >>> 32));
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
		else if (!(obj instanceof ClcDictionary)) {
			result = false;
		}
		else {
			ClcDictionary other = (ClcDictionary) obj;
			if (_filePath == null) {
				if (other._filePath != null) {
					result = false;
				}
			}
			else if (!_filePath.equals(other._filePath)) {
				result = false;
			}
			if (_loadStrategy != other._loadStrategy) {
				result = false;
			}
		}
		return result;
	}

}
