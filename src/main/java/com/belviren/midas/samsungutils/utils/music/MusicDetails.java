package com.belviren.midas.samsungutils.utils.music;

/** A song of the music widget's list (MusicWidget shows what the music app reports playing). */
public class MusicDetails {
}
