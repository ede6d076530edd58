/*
 * Lists the kinds of music request; PLAYLIST is sent as an intent extra elsewhere.
 */
package com.belviren.midas.samsungutils.utils.music;

public enum PlayMusicType {
    ALBUM,
    ARTIST,
    NEXT,
    PAUSE,
    PLAY,
    PLAYLIST,
    PREVIOUS,
    TITLE,
    SONGLIST,
    MOOD;
}
