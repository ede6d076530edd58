/*
 * Shows a music card in the voice dialog with title, artist, album art and an animated volume
 * icon. The constructor registers one receiver for three actions and sets the launched-from-voice
 * flag that the bottom bar checks. onFinishInflate binds the views. The receiver updates text and
 * artwork on metadata changes and starts or stops a three-frame icon animation that mVolumnHandler
 * drives on mediainfo; the close broadcast resets it. Tapping the card starts an activity chosen
 * from the static isPlaying flag. Detaching nulls the handler and unregisters the receiver.
 */
package com.belviren.midas.gui.widgets;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belviren.core.internal.CoreAdapter;
import com.belviren.core.internal.CoreAdapterRegistrar;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.util.MusicPlusUtil;
import com.belviren.midas.R;
import com.belviren.midas.gui.customviews.TextView;
import com.belviren.midas.samsungutils.utils.music.MusicDetails;
import com.belviren.midas.settings.MidasSettings;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

public class MusicWidget extends BargeInWidget<List<MusicDetails>> implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private final Context context;
    private WidgetActionListener listener;

    private ImageView mThumbnail;
    private TextView mTitle;
    private TextView mArtist;
    private ImageView mVolumnImage;

    private LinearLayout mAudioTemplateLayout;
    private MusicDetails mMusic;
    private BroadcastReceiver musicBroadcastReceiver;
    /**
     * Static, so every instance shares one value; the receiver writes it and onClick reads it.
     */
    private static boolean isPlaying = false;
    private View shadow;
    public static final String ACTION_MUSIC_CLOSE = "com.samsung.musicplus.musicservicecommand.ACTION_MUSIC_CLOSE";
    /**
     * Frame codes; the handler cycles them 1, 2, 3, 1.
     */
    private static final int VOLUMNE_ANIMATION_IMAGE_FIRST = 1;
    private static final int VOLUMNE_ANIMATION_IMAGE_SECOND = 2;
    private static final int VOLUMNE_ANIMATION_IMAGE_THIRD = 3;

    /**
     * Each frame sets its drawable and schedules the next one 300 ms later, so one cycle lasts 900
     * ms. It loops until the messages are removed or the handler is nulled. After nulling, a
     * pending message neither draws nor reschedules.
     */
    private Handler mVolumnHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ((mVolumnImage != null) && (mVolumnHandler != null)) {
                switch (msg.what) {
                case VOLUMNE_ANIMATION_IMAGE_FIRST:
                    mVolumnImage.setImageResource(R.drawable.voice_music_volume_01);
                    mVolumnHandler.sendEmptyMessageDelayed(VOLUMNE_ANIMATION_IMAGE_SECOND, 300);
                    break;
                case VOLUMNE_ANIMATION_IMAGE_SECOND:
                    mVolumnImage.setImageResource(R.drawable.voice_music_volume_02);
                    mVolumnHandler.sendEmptyMessageDelayed(VOLUMNE_ANIMATION_IMAGE_THIRD, 300);
                    break;
                case VOLUMNE_ANIMATION_IMAGE_THIRD:
                    mVolumnImage.setImageResource(R.drawable.voice_music_volume_03);
                    mVolumnHandler.sendEmptyMessageDelayed(VOLUMNE_ANIMATION_IMAGE_FIRST, 300);
                    break;
                default:
                    break;
                }
            }
        }
    };

    public MusicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // One receiver registered with three filters; the single unregisterReceiver in
        // onDetachedFromWindow removes all of them.
        musicBroadcastReceiver = new musicBroadcastReceiver();
        context.registerReceiver(musicBroadcastReceiver, new IntentFilter(
                "com.android.music.metachanged"), Context.RECEIVER_EXPORTED);
        context.registerReceiver(musicBroadcastReceiver, new IntentFilter(
                "com.sec.android.music.musicservicecommnad.mediainfo"), Context.RECEIVER_EXPORTED);
        context.registerReceiver(musicBroadcastReceiver, new IntentFilter(
                ACTION_MUSIC_CLOSE), Context.RECEIVER_EXPORTED);
        // This flag is read by MusicPlayerBottomWidget's receiver to allow its delayed reveal.
        MidasSettings.setMusicLaunchedFromSvoice(true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mAudioTemplateLayout = (LinearLayout) findViewById(R.id.audioTemplateRLayout);
        mThumbnail = (ImageView) findViewById(R.id.audioImage);
        shadow = findViewById(R.id.musicShadow);

        // The shadow is shown only on the kitkat GUI when it is not the phone variant.
        if (shadow != null && MidasSettings.isKitkatGUI()) {
            if (!MidasSettings.isKitkatPhoneGUI()) {
                shadow.setVisibility(View.VISIBLE);
            }
        }
        mTitle = (TextView) findViewById(R.id.audioTitle);
        mArtist = (TextView) findViewById(R.id.audioArtist);
        mVolumnImage = (ImageView) findViewById(R.id.audioVolumnImage);
        // A tap anywhere on the card goes to onClick.
        mAudioTemplateLayout.setOnClickListener(this);
    }

    /**
     * Fallback artwork used when the album art can't be read.
     */
    void getMusicThumbnail() {
        mThumbnail.setImageDrawable(getResources().getDrawable(R.drawable.music_library_add_playlist_my));
    }

    @Override
    public void initialize(List<MusicDetails> items, WidgetDecorator decor,
            WidgetUtil.WidgetKey widgetKey, WidgetActionListener listener) {
        // Only the listener is stored.
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
        retire();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean isWidgetReplaceable() {
        return false;
    }

    @Override
    public boolean isTranslated() {
        return false;
    }

    public class musicBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Removes all three frame messages so no frame reschedules, then rests the icon on
                // the first frame.
                if (action.equals(ACTION_MUSIC_CLOSE)) {
                    isPlaying = false;
                    if (mVolumnHandler != null) {
                        mVolumnHandler.removeMessages(VOLUMNE_ANIMATION_IMAGE_FIRST);
                        mVolumnHandler.removeMessages(VOLUMNE_ANIMATION_IMAGE_SECOND);
                        mVolumnHandler.removeMessages(VOLUMNE_ANIMATION_IMAGE_THIRD);
                        mVolumnImage.setImageResource(R.drawable.voice_music_volume_01);
                    }
                } else if (action.equals("com.android.music.metachanged")) {
                    mTitle.setText(intent.getStringExtra("track"));
                    mArtist.setText(intent.getStringExtra("artist"));
                    // If lookup or instantiation fails, musicPlusUtil stays null and the
                    // MediaStore album-art base is used.
                    Class<? extends CoreAdapter> handlerClass =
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

                    try {
                        Uri uri;
                        if (musicPlusUtil != null) {
                            uri = musicPlusUtil.getMusicUri(MusicPlusUtil.PlayType.ALBUMART);
                        } else {
                            uri = Uri
                                    .parse("content://media/external/audio/albumart/");
                        }
                        // The extra defaults to -1 when absent; with albumId 42 the URI ends in
                        // /42.
                        uri = ContentUris.withAppendedId(
                                uri, intent.getLongExtra("albumId", -1));
                        ContentResolver res = context.getContentResolver();
                        // Fall back to the default artwork when the album art can't be read
                        try (InputStream in = res.openInputStream(uri)) {
                            Bitmap artwork = BitmapFactory.decodeStream(in);
                            mThumbnail.setImageBitmap(artwork);
                        } catch (IllegalArgumentException e) {
                            getMusicThumbnail();
                        } catch (FileNotFoundException e) {
                            getMusicThumbnail();
                        } catch (Exception e) {
                        }
                    } catch (IllegalStateException e) {
                        // An IllegalStateException from building the URI or getting the resolver
                        // also falls back to the default artwork.
                        getMusicThumbnail();
                        e.printStackTrace();
                    }
                } else if (action.equals("com.sec.android.music.musicservicecommnad.mediainfo")) {
                    if (mVolumnHandler != null) {
                        if (intent.getBooleanExtra("isPlaying", false)) {
                            isPlaying = intent.getBooleanExtra("isPlaying", false);
                            // Starts the cycle at the first frame; the handler keeps it going.
                            mVolumnHandler.sendEmptyMessage(VOLUMNE_ANIMATION_IMAGE_FIRST);
                        } else {
                            isPlaying = false;
                            // Stops every pending frame and resets the icon, the same as a close
                            // broadcast.
                            mVolumnHandler.removeMessages(VOLUMNE_ANIMATION_IMAGE_FIRST);
                            mVolumnHandler.removeMessages(VOLUMNE_ANIMATION_IMAGE_SECOND);
                            mVolumnHandler.removeMessages(VOLUMNE_ANIMATION_IMAGE_THIRD);
                            mVolumnImage.setImageResource(R.drawable.voice_music_volume_01);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any frame message still queued now finds the handler null and stops.
        if (mVolumnHandler != null)
            mVolumnHandler = null;

        // unregister receiver
        if (musicBroadcastReceiver != null) {
            context.unregisterReceiver(musicBroadcastReceiver);
            musicBroadcastReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        Intent playIntent = null;

        // On zero devices it opens the music app's launch intent, which is null if that package
        // isn't installed; other devices send a PLAY or STOP action chosen by isPlaying.
        if (MidasSettings.isZeroDevice()) {
            playIntent = context.getPackageManager().getLaunchIntentForPackage(
                    "com.sec.android.app.music");
        } else {
            if (isPlaying) {
                playIntent = new Intent("com.sec.android.music.intent.action.PLAY");
            } else {
                playIntent = new Intent("com.sec.android.app.music.intent.action.STOP");
            }
            playIntent.putExtra("launchMusicPlayer", true);
            // NEW_TASK lets startActivity work from a non-Activity context.
            playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (playIntent != null) {
            context.startActivity(playIntent);
        }
    }
}
