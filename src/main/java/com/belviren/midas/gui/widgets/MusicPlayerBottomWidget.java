/*
 * Runs a mini music player bar at the bottom of the dialog. Its four buttons send command
 * broadcasts to a music service. A receiver for three broadcasts updates the title, album art,
 * play/pause icon and visibility. The isPlaying flag is written only by that receiver and read by
 * onClick to pick pause or play. The receiver is registered in onFinishInflate and unregistered in
 * onDetachedFromWindow, which also clears pending handler messages. close() and the close
 * broadcast cast a Context to Activity to find the dialog's views, so that Context must be an
 * Activity.
 */
package com.belviren.midas.gui.widgets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belviren.core.internal.CoreAdapter;
import com.belviren.core.internal.CoreAdapterRegistrar;
import com.belviren.core.internal.util.MusicPlusUtil;
import com.belviren.midas.R;
import com.belviren.midas.gui.customviews.RelativeLayout;
import com.belviren.midas.settings.MidasSettings;

public class MusicPlayerBottomWidget extends LinearLayout implements
        View.OnClickListener {
    /**
     * Used to send the command broadcasts and to register the receiver; close() casts it to
     * Activity to find the dialog views.
     */
    private final Context context;
    private TextView mTitle;
    private ImageView mThumbnail;
    private ImageView mAudioPrevious;
    private ImageView mAudioPlay;
    private ImageView mAudioNext;
    private ImageView mAudioClose;

    private LinearLayout mAudioTemplateRLayout;
    private BroadcastReceiver musicBroadcastReceiver;
    /**
     * Starts false, so initViews first shows the play icon; afterwards only the receiver changes
     * it, from the mediainfo and close broadcasts.
     */
    private boolean isPlaying = false;
    public static final String ACTION_MUSIC_CLOSE =
            "com.samsung.musicplus.musicservicecommand.ACTION_MUSIC_CLOSE";
    private RelativeLayout fullContainer;
    private LinearLayout dialogScrollContent;
    private ScrollView dialogScrollView;
    /**
     * Message code that mHandler turns into making the template layout visible again.
     */
    private static final int UPDATE_THUMBNAIL = 0;

    public MusicPlayerBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Must run after inflation because every view here comes from findViewById; the button icon is
     * set from the current isPlaying.
     */
    private void initViews() {
        mAudioTemplateRLayout =
                (MusicPlayerBottomWidget) findViewById(R.id.audioTemplateRLayout);
        mThumbnail = (ImageView) findViewById(R.id.audioImage);
        mTitle = (TextView) findViewById(R.id.audioTitle);
        mAudioPrevious = (ImageView) findViewById(R.id.audioPrevious);
        mAudioPlay = (ImageView) findViewById(R.id.audioPlay);
        mAudioNext = (ImageView) findViewById(R.id.audioNext);
        mAudioClose = (ImageView) findViewById(R.id.audioClose);

        setPlayingButton(isPlaying);
        mAudioPrevious.setOnClickListener(this);
        mAudioPlay.setOnClickListener(this);
        mAudioNext.setOnClickListener(this);
        mAudioClose.setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // Views are bound before the receiver is registered, so the first broadcast finds them in
        // place; it is exported so broadcasts from another app's music service reach it.
        musicBroadcastReceiver = new musicBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ACTION_MUSIC_CLOSE);
        filter.addAction("com.android.music.metachanged");
        filter.addAction("com.sec.android.music.musicservicecommnad.mediainfo");
        context.registerReceiver(musicBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Maps the flag to a drawable: false shows the play selector, true shows the pause selector.
     */
    private void setPlayingButton(boolean isPlaying) {
        if (!isPlaying) {
            mAudioPlay.setImageResource(R.drawable.music_widget_selector_play_bottom);
        } else {
            mAudioPlay
                    .setImageResource(R.drawable.music_widget_selector_pause_bottom);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button has its own id, so the id alone picks the command to send.
        int _id = v.getId();

        if (_id == R.id.audioPrevious) {
            playPrevious();
        } else if (_id == R.id.audioPlay) {
            // Toggles on the last state reported by the service, sending pause when it reported
            // playing and play otherwise.
            if (isPlaying) {
                this.stop();
            } else {
                this.play();
            }
        } else if (_id == R.id.audioNext) {
            playNext();
        } else if (_id == R.id.audioClose) {
            close();
        }
    }

    /**
     * Sends pause, then redraws the icon from isPlaying, which changes only when the service
     * answers with a mediainfo broadcast.
     */
    private void stop() {
        Intent pauseIntent =
                new Intent("com.sec.android.app.music.musicservicecommand.pause");
        context.sendBroadcast(pauseIntent);
        setPlayingButton(isPlaying);
    }

    /**
     * Pauses playback, zeroes the dialog's content and scroll padding, then hides the bar. The
     * close broadcast instead sets nonzero bottom padding.
     */
    private void close() {
        fullContainer =
                (RelativeLayout) ((Activity) context)
                        .findViewById(R.id.dialog_full_container);
        dialogScrollContent =
                (LinearLayout) ((Activity) context)
                        .findViewById(R.id.dialog_scroll_content);
        dialogScrollView =
                (ScrollView) ((Activity) context)
                        .findViewById(R.id.dialog_scrollview);
        Intent pauseIntent =
                new Intent("com.sec.android.app.music.musicservicecommand.pause");
        context.sendBroadcast(pauseIntent);

        dialogScrollContent.setPadding(0, 0, 0, 0);
        dialogScrollView.setPadding(0, 0, 0, 0);
        findViewById(R.id.audioTemplateRLayout).setVisibility(View.GONE);
    }

    private void playNext() {
        Intent playIntent = new Intent("com.sec.android.app.music.musicservicecommand.playnext");
        context.sendBroadcast(playIntent);
    }

    private void play() {
        Intent playIntent = new Intent("com.sec.android.app.music.musicservicecommand.play");
        context.sendBroadcast(playIntent);
    }

    private void playPrevious() {
        Intent previousIntent =
                new Intent("com.sec.android.app.music.musicservicecommand.playprevious");
        context.sendBroadcast(previousIntent);
    }

    /**
     * Dispatches on the three actions registered in onFinishInflate.
     */
    public class musicBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if (action.equals(ACTION_MUSIC_CLOSE)) {
                    isPlaying = false;
                    fullContainer =
                            (RelativeLayout) ((Activity) context)
                                    .findViewById(R.id.dialog_full_container);
                    dialogScrollContent =
                            (LinearLayout) ((Activity) context)
                                    .findViewById(R.id.dialog_scroll_content);
                    dialogScrollView =
                            (ScrollView) ((Activity) context)
                                    .findViewById(R.id.dialog_scrollview);
                    // Unlike close(), which zeroes both, this leaves bottom padding of 15 px on
                    // the content and 81 px on the scroll view.
                    dialogScrollContent.setPadding(0, 0, 0, 15);
                    dialogScrollView.setPadding(0, 0, 0, 81);
                    mAudioTemplateRLayout.setVisibility(View.GONE);
                } else if (action.equals("com.android.music.metachanged")) {
                    if (mTitle != null) {
                        mTitle.setText(intent.getStringExtra("track"));
                    }
                    // If no adapter is registered or it can't be instantiated, musicPlusUtil stays
                    // null and the MediaStore defaults below are used.
                    Class<? extends CoreAdapter> handlerClass= 
                            CoreAdapterRegistrar.get(CoreAdapterRegistrar.AdapterList.MusicPlusUtil);
                    MusicPlusUtil musicPlusUtil = null;
                    if (handlerClass != null) {
                        try {
                            musicPlusUtil = (MusicPlusUtil)handlerClass.newInstance();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    Cursor cursor = null;

                    try {
                        Uri contentUri;
                        if (musicPlusUtil != null) {
                            contentUri =
                                    musicPlusUtil.getMusicUri(MusicPlusUtil.PlayType.GENERAL);
                        } else {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        // Queries every column of every row; the matching album is found by the
                        // scan below, not by a selection.
                        cursor =
                                context.getContentResolver().query(
                                        contentUri, null, null, null,
                                        null);
                        // On an empty result this returns false and the getString below throws
                        // CursorIndexOutOfBoundsException, which is caught so the thumbnail stays
                        // unchanged.
                        cursor.moveToFirst();

                        // Find the row of the album named in the broadcast
                        while (!cursor.getString(
                                    cursor.getColumnIndex("album")).equals(
                                    intent.getStringExtra("album"))) {
                            // With albums A, B, C and extra "B", the loop stops on row 2. With
                            // extra "Z", moveToNext fails on C, so C's album_id is used.
                            if (!cursor.moveToNext())
                                break;
                        }

                        Uri albumartUri;
                        if (musicPlusUtil != null) {
                            albumartUri =  musicPlusUtil.getMusicUri(
                                    MusicPlusUtil.PlayType.ALBUMART);
                        } else {
                            albumartUri = Uri
                                    .parse("content://media/external/audio/albumart/");
                        }
                        // Appends the row's album_id to the album-art base URI; for example, id 42
                        // gives that base followed by /42.
                        Uri uri =
                                ContentUris.withAppendedId(
                                        albumartUri, cursor.getLong(cursor
                                                .getColumnIndex("album_id")));

                        mThumbnail.setImageURI(uri);
                    } catch (CursorIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the cursor on success or on a caught failure.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (action.equals("com.sec.android.music.musicservicecommnad.mediainfo")) {

                    // A stopped report hides the bar at once; playing and stopped are checked
                    // independently.
                    if (intent.getBooleanExtra("isStopped", false)) {
                        mAudioTemplateRLayout.setVisibility(View.GONE);
                    }

                    if (intent.getBooleanExtra("isPlaying", false)) {
                        isPlaying = true;
                        // Only with the kitkat GUI and the launched-from-voice flag is the bar
                        // revealed, 700 ms later through mHandler; the null check skips this after
                        // detach.
                        if (MidasSettings.isKitkatGUI() && mHandler != null
                                && MidasSettings.getMusicLaunchedFromSvoice()) {
                            mHandler.sendEmptyMessageDelayed(UPDATE_THUMBNAIL, 700);
                        }
                    } else {
                        isPlaying = false;
                    }
                    setPlayingButton(isPlaying);
                }
            }
        }
    }

    /**
     * Handles only UPDATE_THUMBNAIL, which makes the bar visible again after the mediainfo delay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_THUMBNAIL:
                mAudioTemplateRLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregister receiver
        if (musicBroadcastReceiver != null && context != null) {
            // Nulling the receiver keeps a second detach from unregistering it twice.
            context.unregisterReceiver(musicBroadcastReceiver);
            musicBroadcastReceiver = null;
        }

        if (mHandler != null) {
            // Drops a pending reveal, and nulling the handler makes the receiver's mHandler check
            // skip scheduling a new one.
            mHandler.removeMessages(UPDATE_THUMBNAIL);
            mHandler = null;
        }
    }
}
