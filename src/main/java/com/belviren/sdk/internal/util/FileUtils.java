package com.belviren.sdk.internal.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File checksums, as lower-case hex strings.
 */
public final class FileUtils {
    private static final String MD5 = "MD5";

    private FileUtils() {
    }

    public static String fileToMD5Hash(File file) throws FileNotFoundException {
        try {
            return fileToHash(file.getPath(), MD5);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String fileToHash(String path, String algorithm) throws FileNotFoundException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algorithm == null ? MD5 : algorithm);
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
