package com.belviren.core.internal.audio;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Synthesized speech kept as files in the app's cache, one per text, voice and rate, so a prompt said again is
 * played at once.
 */
public final class TTSCache {
    private static final String DIRECTORY = "tts";
    private static final long MAX_AGE_MS = 24L * 60 * 60 * 1000;

    private TTSCache() {
    }

    /** The file for the key (the text with what the voice depends on); it may not exist yet. */
    static File getFile(Context context, String key) {
        File dir = new File(context.getCacheDir(), DIRECTORY);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, hash(key) + ".wav");
    }

    /** Deletes the cached speech: all of it, or only what is older than a day. */
    public static void purgeCache(Context context, boolean all) {
        File[] files = new File(context.getCacheDir(), DIRECTORY).listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - MAX_AGE_MS;
        for (File file : files) {
            if (all || file.lastModified() < oldest) {
                file.delete();
            }
        }
    }

    private static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(key.hashCode());
        }
    }
}
