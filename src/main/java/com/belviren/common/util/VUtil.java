package com.belviren.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the config loaders and the object writers.
 */
public class VUtil
{
    private static final Pattern SVN_TAG = Pattern.compile(".*/(?:tags|branches)/([^/]+).*|.*/(trunk)(?:/.*)?");

    /** The tag or branch name of a Subversion URL, "trunk", or the URL itself when it is neither. */
    public static String getSVNTag(String svnUrl)
    {
        if (svnUrl == null) {
            return null;
        }
        Matcher matcher = SVN_TAG.matcher(svnUrl);
        if (!matcher.matches()) {
            return svnUrl;
        }
        return matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
    }

    /** Hides a sensitive value: every character becomes '*'. */
    public static String mask(String value)
    {
        return value == null ? null : value.replaceAll(".", "*");
    }
}
