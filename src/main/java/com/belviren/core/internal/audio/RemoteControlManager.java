/*
 * Registers a media-button receiver and a RemoteControlClient with the AudioManager so playback
 * state can be reported through the platform's legacy remote-control API, except on devices where
 * BluetoothManager reports BVRA support. A lazily created singleton holds the client and receiver.
 * start() creates it, setPlaybackState reports playing (registering again if needed) or stopped,
 * and stop() unregisters and discards the instance.
 */
package com.belviren.core.internal.audio;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.util.Log;

import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.util.ApplicationAdapter;

/**
 * RemoteControlClient and registerMediaButtonEventReceiver are deprecated platform APIs, hence the
 * suppression.
 */
@SuppressWarnings("deprecation")
public final class RemoteControlManager {
	
    /**
     * Set the playback state to PLAYING
     */
	@SuppressWarnings("performance")
    public static final int PLAYSTATE_PLAYING = 1;
    /**
     * Set the playback state to STOPPED
     */
    public static final int PLAYSTATE_STOPPED = 2;
	
	/**
	 * Non-null exactly while registered; init sets it and unregister clears it, so it doubles as
	 * the registration flag.
	 */
	private RemoteControlClient remoteControlClient;
	
	private ComponentName eventReceiver;
	
	private static RemoteControlManager instance = null;
	
	private RemoteControlManager() {
	}
	
	/**
	 * Registers once on non-BVRA devices and is a no-op if a client already exists; on BVRA
	 * devices it instead releases any existing registration.
	 */
	private synchronized void init() {
		final Context applicationContext = ApplicationAdapter.getInstance().getApplicationContext();
		final boolean bvraSupport = BluetoothManager.isBVRASupportDevice();
		if (!bvraSupport) {
			if (remoteControlClient == null) {
				final AudioManager audioManager = (AudioManager)ApplicationAdapter.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
				eventReceiver = new ComponentName(applicationContext.getPackageName(),MusicIntentReceiver.class.getName());
				final Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				mediaButtonIntent.setComponent(eventReceiver);
				// The broadcast is explicitly addressed to MusicIntentReceiver; recent Android
				// versions require a mutability flag such as FLAG_IMMUTABLE.
				final PendingIntent mediaPendingEvent = PendingIntent.getBroadcast(applicationContext,0,mediaButtonIntent,PendingIntent.FLAG_IMMUTABLE);
				remoteControlClient = new RemoteControlClient(mediaPendingEvent);
				// Only play, play/pause, pause and stop keys are advertised.
				remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
						RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
						RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
						RemoteControlClient.FLAG_KEY_MEDIA_STOP);
				audioManager.registerMediaButtonEventReceiver(eventReceiver);
				audioManager.registerRemoteControlClient(remoteControlClient);
				Log.d("VAC_AVRCP", "[LatencyCheck] AVRCP params are set in constructor");
			} else {
				Log.d("VAC_AVRCP", "[LatencyCheck] AVRCP params were already set in constructor");
			}
		} else {
			Log.d("VAC_AVRCP", "[LatencyCheck] BVRA support, do not handle AVRCP & unregister");
			unregister();
		}
	}
	
	public static synchronized void start() {
		getInstance();
	}
	
	/**
	 * The first call creates the instance and runs init; later calls return it even if init
	 * registered nothing.
	 */
	static synchronized RemoteControlManager getInstance() {
		if (instance == null) {
			instance = new RemoteControlManager();
			instance.init();
		}
		return instance;
	}
	
	/**
	 * After this, the next getInstance builds and registers a fresh instance.
	 */
	public static synchronized void stop() {
		if (instance != null) {
			instance.destroy();
			instance = null;
		}
	}

	private void destroy() {
		Log.d("VAC_AVRCP", "[LatencyCheck] destroy");
		unregister();
	}

	private synchronized void unregister() {
		if (remoteControlClient != null) {
			// Clearing the flags and nulling the client lets a later init register again.
			remoteControlClient.setTransportControlFlags(0);
			final AudioManager audioManager = (AudioManager) ApplicationAdapter.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			audioManager.unregisterMediaButtonEventReceiver(eventReceiver);
			audioManager.unregisterRemoteControlClient(remoteControlClient);
			remoteControlClient = null;
			Log.d("VAC_AVRCP", "[LatencyCheck] unregister");
		}
	}
		
    /**
     * Set the latest playback state as reported by the Player.
     * @param state as one of the PLAYSTATE_* constants defined here
     */
	static synchronized void setPlaybackState(int state) {
		getInstance().setPlaybackStateInternal(state);
	}
	
    private void setPlaybackStateInternal(int state) {
        // Ignored on BVRA devices, so no registration happens there.
        if (BluetoothManager.isBVRASupportDevice()) return;
        
        switch (state) {
            case PLAYSTATE_PLAYING:
                if (remoteControlClient == null) {
                    // Re-registers after an earlier STOPPED released the client; the following
                    // null check still matters because init can leave it null.
                    init();
                }
                if (remoteControlClient != null) {
	                Log.d("VAC_AVRCP", "[LatencyCheck] setPlaybackState - playing");
	                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                } 
	        	break;
	        case PLAYSTATE_STOPPED:
                if (remoteControlClient != null) {
	                Log.d("VAC_AVRCP", "[LatencyCheck] setPlaybackState - paused");
	                // STOPPED is reported as paused and the registration released; a second
	                // STOPPED finds a null client and does nothing.
	                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
	                unregister();
                }
	        	break;
	        // Unknown state values are ignored.
	        default:
        }
    }

}
