package com.belviren.core.internal.dialogmanager.actions.interfaces;

import com.belviren.core.internal.util.MusicUtil;

public interface PlayMusicInterface extends ActionInterface {
    PlayMusicInterface playlist(MusicUtil.MusicInfo playlist);
}
