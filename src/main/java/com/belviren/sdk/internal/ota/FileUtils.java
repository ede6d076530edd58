package com.belviren.sdk.internal.ota;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Utility class which combine different File operations.
 *
 *
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Checks if file is exist and size is not equal to 0.
     */
    public static boolean verifyFile(File file) {
        // A file that exists but has zero length counts as invalid.
        return verifyFileExistence(file) && (file.length() != 0);
    }

    /**
     * Checks if file is exist and point to existing file.
     */
    public static boolean verifyFileExistence(File file) {
        return (file != null) && file.exists();
    }

    /**
     * Checks if directory is exist and point to existing directory.
     */
    public static boolean verifyDirectory(File directory) {
        return verifyFileExistence(directory) && directory.isDirectory();
    }

    /**
     * Extract the one file from assets zip and saves it in destDir with destFileName.
     *
     * @param destDir
     *            destination directory
     * @param destFileName
     *            destination file name
     * @return file instance that point to destDir/destFileName.
     */
    public static File extractFileFromAssetsZip(Context context, String zipFileNameInAssets, String fileNameInZip,
                                                File destDir, String destFileName) throws IOException {
        InputStream is = null;
        ZipInputStream zipIs = null;
        File destFile = new File(destDir, destFileName);
        boolean zipContainsDestFile = false;
        try {
            is = context.getAssets().open(zipFileNameInAssets);
            zipIs = new ZipInputStream(is);
            ZipEntry zipEntry = zipIs.getNextEntry();
            while (zipEntry != null) {
                if (!zipEntry.isDirectory() && zipEntry.getName().equals(fileNameInZip)) {
                    // Only the first non-directory entry whose name exactly matches is extracted.
                    // copy() closes the FileOutputStream, so it is not tracked for the finally
                    // block.
                    copy(zipIs, new FileOutputStream(destFile));
                    zipContainsDestFile = true;
                    break;
                }
                zipEntry = zipIs.getNextEntry();
            }
        } finally {
            close(zipIs, zipFileNameInAssets + " zip from assets");
            close(is, destFile + " destination file");
        }
        // This check runs after the finally block, so the streams are already closed when the
        // exception is thrown. If no entry matched, no destination file is created.
        if (!zipContainsDestFile) {
            throw new FileNotFoundException("Cannot find " + fileNameInZip + " file in " + zipFileNameInAssets + " zip");
        }
        return destFile;
    }

    /**
     * Extract file from assets with same name to destDir with destFileName.
     *
     * @param context
     *            application context
     * @param fileNameInAssets
     *            file name in assets that should be extracted
     * @param destDir
     *            directory where extracted file should be placed
     * @param destFileName
     *            destination file name
     * @return file instance that point to destDir/destFileName.
     */
    public static File extractFileFromAssets(Context context, String fileNameInAssets, File destDir, String destFileName)
            throws IOException {
        return extractFileFromAssets(context, null, fileNameInAssets, destDir, destFileName);
    }

    /**
     * Extract file from assets with same name to destDir with destFileName.
     *
     * @param context
     *            application context
     * @param dirNameInAssets
     *            directory name in assets, from which file should be extracted
     * @param fileNameInAssets
     *            file name in assets that should be extracted
     * @param destDir
     *            directory where extracted file should be placed
     * @param destFileName
     *            destination file name
     * @return file instance that point to destDir/destFileName.
     */
    public static File extractFileFromAssets(Context context, String dirNameInAssets, String fileNameInAssets,
                                             File destDir, String destFileName) throws IOException {
        File destFile = new File(destDir, destFileName);
        AssetManager manager = context.getAssets();
        InputStream is = null;
        OutputStream os = null;
        try {
            is = manager.open((TextUtils.isEmpty(dirNameInAssets) ? "" : dirNameInAssets + File.separator) + fileNameInAssets);
            os = new FileOutputStream(destFile);
            copy(is, os);
        } finally {
            close(is, fileNameInAssets + " file from assets");
            close(os, destFile + " destination file");
        }
        return destFile;
    }

    /**
     * Copies file to dest directory.
     *
     * @param srcFile
     *            file that need to be copied
     * @param destDir
     *            directory where file should be copied
     * @param destFileName
     *            name of the destination file
     * @return created output file with same content as srcFile.
     */
    public static File copyFile(File srcFile, File destDir, String destFileName) throws IOException {
        File destFile = new File(destDir, destFileName);
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(srcFile);
            os = new FileOutputStream(destFile);
            copy(is, os);
        } finally {
            close(is, srcFile + " source file");
            close(os, destFile + " destination file");
        }
        return destFile;
    }

    /**
     * Copies all bytes from input stream to output. Closes output stream at the end.
     */
    private static void copy(InputStream is, OutputStream os) throws IOException {
        try {
            // Reads in 1024-byte chunks until read() returns -1. Only the bytes actually read are
            // written.
            byte[] bytes = new byte[1024];
            int numberOfReadBytes;
            while ((numberOfReadBytes = is.read(bytes)) != -1) {
                os.write(bytes, 0, numberOfReadBytes);
            }
            // The output stream is closed only when the copy succeeds. Callers close it again in
            // their finally blocks, so a failed copy still releases it.
            os.close();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Null is ignored and any IOException from close() is swallowed, so this is safe to call in
     * finally blocks on streams that may never have been opened.
     */
    public static void close(Closeable closeable, String closeableName) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static void deleteFile(File file) {
        if (!file.delete() && file.exists()) {
        }
    }

    public static void deleteFolder(File f) {
        if (f.isDirectory()) {
            for (File c : f.listFiles())
                if (c.isDirectory()) {
                    deleteFolder(c);
                } else {
                    deleteFile(c);
                }
            // The folder is deleted after its contents, because a non-empty directory cannot be
            // deleted.
            if (!f.delete() && f.exists()) {
            }
        }
    }

    public static String inputStreamToString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            in.close();
            // Bytes are decoded with the platform default charset.
            return new String(out.toByteArray());
        } finally {
            close(in, "stream");
        }
    }

    /**
     * Files directly in dir are checked before any subdirectory is searched, so a shallower match
     * wins. Matching is by substring, so "log" also matches "catalog.txt". Among same-level
     * matches, the first one in listFiles() order is returned. Returns null for a non-directory or
     * unreadable dir.
     */
    public static File searchFileInFolder(File dir, String fileName) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            if (!f.isDirectory() && f.getName().contains(fileName)) {
                return f;
            }
        }
        for (File f : files) {
            if (f.isDirectory()) {
                File res = searchFileInFolder(f, fileName);
                if (res != null) {
                    return res;
                }
            }
        }
        return null;
    }

    /**
     * Only regular files are collected, not the directories themselves. Returns an empty set when
     * the directory does not exist, is not a directory, or cannot be listed.
     */
    public static Set<File> getAllFilesInDirectoryTree(File directory) {
        Set<File> result = new HashSet<File>();
        if (verifyDirectory(directory)) {
            File[] files = directory.listFiles();
            if (files == null) {
                return result;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    result.addAll(getAllFilesInDirectoryTree(file));
                } else {
                    result.add(file);
                }
            }
        }
        return result;
    }

    /**
     * Picks the first asset whose name contains fileNameWithoutExtension and saves it as
     * fileNameWithoutExtension + "." + fileExtension, whatever the asset's own extension is. Asset
     * "config_v2.json" with name "config" and extension "dat" becomes "config.dat". Returns null
     * when nothing matches or when listing or extraction throws IOException.
     */
    public static File extractFileFromAssets(Context context, File destinationDirectory, String assetsDirName,
                                             String fileNameWithoutExtension, String fileExtension) {
        try {
            // An empty path lists the root of the assets.
            String[] assets = context.getAssets().list(TextUtils.isEmpty(assetsDirName) ? "" : assetsDirName);
            for (String asset : assets) {
                if (asset.contains(fileNameWithoutExtension)) {
                    return extractFileFromAssets(context, assetsDirName, asset, destinationDirectory,
                            fileNameWithoutExtension + "." + fileExtension);
                }
            }
        } catch (IOException e) {
            // assets does not exist!!!
        }
        return null;
    }
}
