package com.belviren.sdk.filedownload;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Immutable download item data holder. All operations should be performed
 * through {@link VLDownloadService} interface.
 */
public final class VLDownloadData {

    private String uri;
    private String localFileName;
    private String checkSum;

    private boolean visible;
    private boolean wifiOnly;
    private String hashAlgorithm;

    /**
     * Copies the builder's values, so later builder calls do not change an item already built.
     */
    private VLDownloadData(final Builder builder) {
        this.uri = builder.uri;
        this.localFileName = builder.localFileName;
        this.checkSum = builder.checkSum;
        this.visible = builder.visible;
        this.wifiOnly = builder.wifiOnly;
        this.hashAlgorithm = builder.hashAlgorithm;
    }

    public String getUri() {
        return uri;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    public static Builder getDataBuilder() {
        return new Builder();
    }

    public String getLocalFileName() {
        return localFileName;
    }

    /**
     * Builder class for VLDownloadData item.
     */
    public static class Builder {

        private static final Pattern FILENAME_PATTERN = Pattern.compile("^[\\w,\\s-/.]+(\\.\\d)*\\.[A-Za-z]{3}$");

        private String uri;
        private String localFileName;
        private String checkSum;

        private boolean visible = false;
        /**
         * Without a call to wifiOnly(false), downloads stay restricted to WiFi.
         */
        private boolean wifiOnly = true;
        /**
         * The hash algorithm is only a name and is not validated here.
         */
        private String hashAlgorithm = "MD5";

        /**
         * Sets download uri;
         * 
         * @param uri The uri of file that is to be downloaded.
         * @return Instance.
         */
        public Builder url(String uri) {
            this.uri = uri;
            return this;
        }

        /**
         * Sets local file name (without path).<br>
         * If not initialized final file name will be extracted from download uri.
         * 
         * @param localFileName The name of local file.
         * @return Instance.
         */
        public Builder localFileName(final String localFileName) {
            this.localFileName = localFileName;
            return this;
        }

        /**
         * Sets checksum value of download file to be checked.
         * 
         * @param checkSum The checksum value of downloaded file.
         * @return Instance.
         */
        public Builder checkSum(final String checkSum) {
            this.checkSum = checkSum;
            return this;
        }

        /**
         * Sets visibility of downloaded and local stored file. <br>
         * Download services may provide access to visible file from some application.
         * 
         * @param visible Flag visible == true - a file will be available from download manager
         *            application (if applicable).
         * @return Instance.
         */
        public Builder visible(final boolean visible) {
            this.visible = visible;
            return this;
        }

        /**
         * Sets data restrictions. If wifiOnly == true the download process will be initiated only if
         * WiFi connection is established. Otherwise regular application permissions will be applied.
         * 
         * @param wifiOnly Whether the download is restricted to WiFi connections.
         * @return Instance.
         */
        public Builder wifiOnly(final boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        /**
         * Sets hash algorithm that is used for download file data integrity checking.<br>
         * Default algorithm is MD5.
         * 
         * @param hashAlgorithm Name of the hash algorithm.
         * @return Instance.
         */
        public Builder hashAlgorithm(final String hashAlgorithm) {
            this.hashAlgorithm = hashAlgorithm;
            return this;
        }

        /**
         * Creates download item data.
         * 
         * @return Instance
         */
        public VLDownloadData build() {

            // A null or empty uri fails here, before any file name is derived from it.
            if (TextUtils.isEmpty(uri)) {
                throw new IllegalStateException("Download uri should be initialized");
            }

            if (TextUtils.isEmpty(localFileName)) {
                localFileName = uri.replaceAll("\\?(.*)$", "").replaceAll("^(.*[\\\\\\/])", "");
            }

            // This check applies to explicit names as well as derived ones. A name must end in a
            // dot and exactly three ASCII letters, so "app.apk" passes while "data.json" and
            // "file" throw.
            if (!FILENAME_PATTERN.matcher(localFileName).matches()) {
                throw new IllegalStateException("localFileName value isn't a file name");
            }

            return new VLDownloadData(this);
        }
    }
}
