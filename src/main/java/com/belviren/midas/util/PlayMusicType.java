package com.belviren.midas.util;

/**
 * Enum with list of actions supported by Music app
 */
public enum PlayMusicType {
    ALBUM, ARTIST, NEXT, PAUSE, PLAY, PLAYLIST, PREVIOUS, TITLE, SONGLIST,MOOD;
}
