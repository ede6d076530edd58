/*
 * Builds content URIs, selection clauses and intents for Samsung's music app, choosing between the
 * app's own provider and the platform MediaStore. Each URI or intent method asks usingLocalMusicDB
 * whether the app's provider can be acquired, and getMusicAppVersion supplies the installed
 * version code, with 11 as the cutoff between the older and newer layouts. The mood URI passes
 * true, so the provider's presence alone decides; the other URI methods pass false, so they also
 * need a version below 11. No state is kept between calls: the provider is probed and the package
 * looked up on every call.
 */
package com.belviren.midas.samsungutils.utils.music;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.MusicPlusUtil;

public class SamsungMusicPlusUtil implements MusicPlusUtil {

    public static final boolean NONMOOD = false;
    public static final boolean USEMOOD = true;

    /**
     * Authority probed in usingLocalMusicDB and getMusicFavorite to detect whether the app's own
     * provider is present.
     */
    private static final String SAMSUNG_MUSICPLUS_AUTHORITY = "com.samsung.musicplus";
    private static final String LOCAL_MUSICPLUS_GENERAL_URI = "content://com.samsung.musicplus/audio/media";
    private static final String LOCAL_MUSICPLUS_ALBUM_ART_URI = "content://com.samsung.musicplus/audio/albumart/";
    private static final String LOCAL_MUSICPLUS_ARTIST_URI = "content://com.samsung.musicplus/audio/artists";
    private static final String LOCAL_MUSICPLUS_ALBUM_URI = "content://com.samsung.musicplus/audio/album";
    private static final String LOCAL_MUSICPLUS_PLAYLIST_URI = "content://com.samsung.musicplus/audio/playlists";
    private static final String MUSICPLUS_SQUARE_CONTENT_URI = "content://com.samsung.musicplus/mood_";
    private static final String DEFAULT_MUSIC_SQUARE_URL = "content://com.sec.music/music_square/music_square/";
    private static final String DEFAULT_ALBUM_ART_URI_PREFIX = "content://media/external/audio/albumart/";
    
    /**
     * Get music uri corresponding its music-db status(Local/Remote)
     * 
     * @return  Uri ex)
     *  General music_uri :  (0) content://com.samsung.musicplus/audio/media
     *                       (1) content://media/external/audio/media
     */
    @Override
    public Uri getMusicUri(PlayType entry) {
        Uri music_uri = null;
        // False means the local URIs are used only when the provider exists and the app version is
        // below 11; otherwise the MediaStore URIs are returned.
        boolean lmusicflag = usingLocalMusicDB(false);
        switch (entry) {
        case ALBUM:
            if (lmusicflag == true)
                music_uri = Uri.parse(LOCAL_MUSICPLUS_ALBUM_URI);
            else
                music_uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
            break;

        case ARTIST:
            if (lmusicflag == true)
                music_uri = Uri.parse(LOCAL_MUSICPLUS_ARTIST_URI);
            else
                music_uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
            break;

        case GENERAL:
            if (lmusicflag == true)
                music_uri = Uri.parse(LOCAL_MUSICPLUS_GENERAL_URI);
            else
                music_uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            break;
        case PLAYLIST:
            if (lmusicflag == true)
                music_uri = Uri.parse(LOCAL_MUSICPLUS_PLAYLIST_URI);
            else
                music_uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
            break;
        case ALBUMART:
            if (lmusicflag == true)
                music_uri = Uri.parse(LOCAL_MUSICPLUS_ALBUM_ART_URI);
            else
                music_uri = Uri.parse(DEFAULT_ALBUM_ART_URI_PREFIX);
            break;
        // Any other PlayType value leaves music_uri null, so callers get null back.
        default:
            break;
        }
        return music_uri;
    }
    
    /**
     * Get music uri for moods corresponding its music-db status(Local/Remote)
     *
     */
    @Override
    public Uri getMusicMoodUri(String mood) {
        boolean lmusicflag = usingLocalMusicDB(true);
        if (lmusicflag == true)
            return Uri.parse(MUSICPLUS_SQUARE_CONTENT_URI + mood + "/");
        
        return Uri.parse(DEFAULT_MUSIC_SQUARE_URL + mood);
    }

    /**
     * Get music uri for playlists of corresponding its music-db status(Local/Remote)
     */
    @Override
    public Uri getMusicPlaylistUri(long playlist_id) {
        boolean lmusicflag = usingLocalMusicDB(false);
        if (lmusicflag == true) {
            // Local playlist members live under the playlist id, e.g. id 7 gives
            // .../audio/playlists/7/members.
            return Uri.parse("content://com.samsung.musicplus/audio/playlists/" + playlist_id + "/members");
        } else {
            return MediaStore.Audio.Playlists.Members.getContentUri("external", playlist_id);
        }
    }

    /**
     * Check If the Music-app uses local-db or not 
     * 
     * @param lmusicmoods_flag If true, the local-db is used whenever it is available; otherwise only when the music-app version is less than 11
     * @return boolean  True if using Local-db, otherwise false
     */
    @Override
    public boolean usingLocalMusicDB(boolean lmusicmoods_flag) {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        ContentProviderClient local_provider;
        // The client is acquired only to test whether the authority resolves; a null result means
        // no local provider.
        local_provider = resolver.acquireContentProviderClient(SAMSUNG_MUSICPLUS_AUTHORITY);

        boolean local_mode = (local_provider != null) ? true : false;
        // Released at once, because only its presence is needed and the client is not kept.
        if (local_mode)
            local_provider.release();

        // Example: with the provider present and version 12, a true flag returns true but a false
        // flag returns false; with version 10 both return true.
        if (local_mode == true && lmusicmoods_flag == true)
            return true;
        else
            return (local_mode == true && getMusicAppVersion() < 11) ? true : false;
    }
    
    /**
     * @return the selection clause that matches the favorite playlist
     */
    @Override
    public String getMusicFavorite() {
        String whereFav;

        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        ContentProviderClient local_provider;
        local_provider = resolver.acquireContentProviderClient(SAMSUNG_MUSICPLUS_AUTHORITY);

        // The same provider probe as usingLocalMusicDB, repeated here so the version test can pick
        // the favorites clause directly.
        boolean local_mode = (local_provider != null) ? true : false;
        if (local_mode)
            local_provider.release();
        // Without the provider the favorites are matched by the "Quick list" playlist name; with
        // it, versions below 11 use the is_favorite column and newer ones a fixed playlist name.
        if (local_mode == false)
            whereFav = "name like '%Quick list%'";
        else
            whereFav = (getMusicAppVersion() < 11) ? "is_favorite =1" : "name like 'FavoriteList#328795!432@1341'";

        return whereFav;
    }

    /**
     * Package name: com.sec.android.app.music
     * 
     * @return the version of the music-app, or 0 if it is not installed
     */
    @Override
    public int getMusicAppVersion() {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        String pkgName = "com.sec.android.app.music";
        int music_version = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(pkgName, 16384);
            music_version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return music_version;
    }

    /**
     * When Samsung Music application plays favorite music, the Intent is changed when which version of the player using or which data used.
     * @return The favorite intent which plays the playlist
     */
    @Override
    public Intent getFavoriteMusicIntent() {
        Intent musicFavIntent = new Intent("com.sec.android.app.music.intent.action.PLAY_VIA");
        // Branch order matters: local-and-old comes first, then any old version, and everything
        // else (version 11 and up) uses the fixed favorite playlist name.
        if (getMusicAppVersion() < 11 && usingLocalMusicDB(false)) {
            musicFavIntent.putExtra("extra_type", "favorite_playlist");
            musicFavIntent.putExtra("launchMusicPlayer", true);
        } else if (getMusicAppVersion() < 11) {
            // The enum constant is put as a Serializable extra, while the first branch sends a
            // plain string for the same key.
            musicFavIntent.putExtra("extra_type", PlayMusicType.PLAYLIST);
            musicFavIntent.putExtra("extra_name", "Quick list");
        } else {
            musicFavIntent.putExtra("extra_type", PlayMusicType.PLAYLIST);
            musicFavIntent.putExtra("extra_name", "FavoriteList#328795!432@1341");
        }
        return musicFavIntent;
    }
}
