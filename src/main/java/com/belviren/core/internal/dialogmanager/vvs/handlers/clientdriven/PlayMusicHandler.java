package com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven;

import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.interfaces.PlayMusicInterface;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;
import com.belviren.core.internal.util.MusicPlusUtil;
import com.belviren.core.internal.util.MusicUtil;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

/**
 * ShowPlayTitleWidget, ShowPlayArtistWidget, ShowPlayAlbumWidget, ShowPlayPlaylistWidget and ShowPlayGenericWidget:
 * plays the song, artist, album or playlist that the action names ("Query"; any music without one) through the
 * PLAY_MUSIC action, then shows the music widget, or tells why it could not play.
 */
public class PlayMusicHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        String query = VLActionUtil.getParamString(action, "Query", false);
        String name = action.getName();
        MusicPlusUtil.PlayType type = VVSActionKey.SHOW_PLAY_ARTIST.getKey().equals(name) ? MusicPlusUtil.PlayType.ARTIST
                : VVSActionKey.SHOW_PLAY_ALBUM.getKey().equals(name) ? MusicPlusUtil.PlayType.ALBUM
                : VVSActionKey.SHOW_PLAY_PLAYLIST.getKey().equals(name) ? MusicPlusUtil.PlayType.PLAYLIST
                : MusicPlusUtil.PlayType.GENERAL;
        getAction(DMActionType.PLAY_MUSIC, PlayMusicInterface.class).playlist(StringUtils.isNullOrWhiteSpace(query)
                ? new MusicUtil.MusicInfo("") : MusicUtil.findMusic(listener.getActivityContext(), type, query)).queue();
        return false;
    }

    @Override
    public void actionSuccess() {
        getListener().showWidget(WidgetUtil.WidgetKey.ShowMusicWidget, null, null, null);
    }

    @Override
    public void actionFail(String reason) {
        showSystemTurn(reason);
    }
}
