/*
 * Starts music playback of a stored track by sending a play-from-search intent with the track's
 * title as the query. Callers set the track through playlist, then execute builds and starts the
 * intent and reports success or failure to the listener. With no track set, execute reports a
 * localized failure message instead.
 */
package com.belviren.midas.dialogmanager.actions;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.dialogmanager.DMAction;
import com.belviren.core.internal.dialogmanager.actions.interfaces.PlayMusicInterface;
import com.belviren.core.internal.util.MusicUtil;

public class PlayTitleAction extends DMAction implements PlayMusicInterface {
    private MusicUtil.MusicInfo musicInfo = null;

    @Override
    public PlayTitleAction playlist(MusicUtil.MusicInfo playlist) {
		// Returns this so the setter can be chained before the action runs.
		this.musicInfo = playlist;
		return this;
	}

	@Override
	protected void execute() {	  
	  if (musicInfo != null) {
		  try {
		        getContext().startActivity(getLaunchIntent(musicInfo.getTitle()));
		        getListener().actionSuccess();
	      } catch (android.content.ActivityNotFoundException e) {
	          // Reached when no installed app handles the play-from-search action.
	          getListener().actionFail("Activity could not be found.");
	      }
      } else {
          String msg = BelvirenAndroidCore.getResourceProvider().getString(ResourceIdProvider.string.core_car_tts_NO_APPMATCH_DEMAND);
          getListener().actionFail(msg);
      }
	}

    public Intent getLaunchIntent(String title) {
	    Intent intent;  

        intent = new Intent();
        intent.setAction(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
        // The wildcard item focus leaves the media type open, so the receiving app matches on the
        // query text alone.
        intent.putExtra(MediaStore.EXTRA_MEDIA_FOCUS, "vnd.android.cursor.item/*");
        intent.putExtra(SearchManager.QUERY, title);
        
        return intent;
    }
}
