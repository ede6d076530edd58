/*
 * Immutable holder pairing an OTA file type with a file on disk and two flags marking it as the
 * initial version and as the current version; toString renders all four values.
 */
package com.belviren.sdk.ota;

import java.io.File;

public class VLOtaUpdatesManagerFile {
	private final VLOtaUpdatesManagerFileType fileType;
	private final File file;
	/**
	 * The two flags are independent; the constructor does not stop both, or neither, from being
	 * true.
	 */
	private final boolean initialVersion;
	private final boolean currentVersion;

	public VLOtaUpdatesManagerFile(VLOtaUpdatesManagerFileType fileType,
	                               File file,
	                               boolean initialVersion,
	                               boolean currentVersion) {
		this.fileType = fileType;
		this.file = file;
		this.initialVersion = initialVersion;
		this.currentVersion = currentVersion;
	}

	public VLOtaUpdatesManagerFileType getType() {
		return fileType;
	}

	public File getFile() {
		return file;
	}

	public boolean isInitialVersion() {
		return initialVersion;
	}

	public boolean isCurrentVersion() {
		return currentVersion;
	}

	@Override
	public String toString() {
		return "VLOtaUpdatesManagerFile: " +
				"FileType=" + fileType + "; " +
				"File=" + file + "; " +
				"initialVersion=" + initialVersion + "; " +
				"currentVersion=" + currentVersion;
	}
}
