/*
 * Runs the now-playing screen. It starts and binds the audio service, gets a PlaybackControl back
 * through a Messenger handshake, and then drives the buttons, seek bar, elapsed/total text,
 * rotating cover and a banner ad from that object. One Handler carries three message kinds: 0
 * delivers the control, 1 is a progress refresh that reposts itself every 300 ms, and 2 is a
 * rotation tick that reposts itself every 50 ms. Play and track changes start both loops; pause,
 * playback end and destroy cancel them.
 */
package kaixin1.omanhua;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.core.model.AudioTrackInfo;
import app.player.api.PlaybackControl;
import app.player.api.PlaybackListener;
import app.util.TimeFormatUtils;

import meiz.donghua.circle.rotatecircleimageview;
import meiz.donghua.services.AudioPlayService;

import meiz.donghua.R;

/**
 * Implements PlaybackListener so track and end events update the UI, and the banner ad listener so
 * ad results show or hide the ad container.
 */
public class AudioPlayerActivity extends Activity implements
        View.OnClickListener, PlaybackListener,
        UnifiedBannerADListener {


    private final List<WeakReference<Handler>> mHandler = new ArrayList<WeakReference<Handler>>();
    /**
     * The view fields below are filled by ButterKnife.bind in onCreate from their ids and are null
     * before that.
     */
    @BindView(R.id.iv_visual_effect)
    public ImageView mVisualEffect;
    @BindView(2131231092)
    public TextView mArtist;
    @BindView(2131231106)
    public TextView mPlayTime;
    @BindView(2131230995)
    public SeekBar mAudio;
    @BindView(R.id.btn_play_mode)
    public Button mPlayMode;
    @BindView(R.id.btn_pre)
    public Button mPre;
    @BindView(R.id.btn_play)
    public Button mPlay;
    @BindView(R.id.btn_next)
    public Button mNext;
    @BindView(R.id.mrotateImageView)
    public rotatecircleimageview mrotateImageView;
    /**
     * Null until the service answers the handshake with message 0. Methods that use it without a
     * check assume that reply has already arrived.
     */
    public PlaybackControl playerService;
    public Intent serviceIntent;
    public ViewGroup adContainer;
    public UnifiedBannerView bannerView;
    public String posId;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    playerService = (PlaybackControl) msg.obj;
                    // An arg1 of -1 makes the player prepare; any other value fills the UI from
                    // the current item straight away.
                    if (msg.arg1 == -1) {
                        playerService.prepare();
                    } else {
                        onTrackChanged(playerService.getCurrentItem());
                    }
                    break;
                case 1:
                    // Each refresh posts the next one 300 ms later, so this loop continues until
                    // message 1 is removed.
                    updateProgress();
                    break;
                case 2:
                    // Schedules the same message again 50 ms later, so the tick repeats until
                    // cancelRotationTick removes it.
                    scheduleRotationTick();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Sent to the service as replyTo, so its answers arrive in handler on the thread that built
     * this activity.
     */
    public Messenger messenger = new Messenger(handler);

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Sends message 0 to the service's Messenger with this activity as obj and the reply
            // Messenger attached. An Activity in obj is not Parcelable, so this handshake only
            // reaches a service in the same process.
            Messenger messenger = new Messenger(service);
            Message msg = Message.obtain(null, 0);
            msg.obj = AudioPlayerActivity.this;
            msg.replyTo = AudioPlayerActivity.this.messenger;
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Width is the full screen width and height is that width / 6.4, rounded. A 1080-pixel-wide
     * screen gives 1080 × 169, from 168.75 rounded.
     */
    @SuppressWarnings("deprecation")
    public final FrameLayout.LayoutParams createBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    public void startAndBindService() {
        serviceIntent = new Intent(this, AudioPlayService.class);
        // Defaults to -1 when the launching intent has no "what" extra. In that case the whole
        // launching intent is forwarded as "ui_intent"; otherwise the value is.
        int what = getIntent().getIntExtra("what", -1);
        if (what == -1) {
            serviceIntent.putExtra("ui_intent", getIntent());
        } else {
            serviceIntent.putExtra("what", what);
        }
        // Starting the service as well as binding it keeps it alive past unbindService; onDestroy
        // calls stopService for that reason.
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection,
                BIND_AUTO_CREATE);
    }

    public final void setupSeekBar() {
        mAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags cause a seek, so the setProgress calls in updateProgress do not
                // loop back into seekTo. Progress is in milliseconds because onTrackChanged sets
                // the bar's max to the duration.
                if (fromUser && playerService != null)
                    playerService.seekTo(progress);
            }
        });
    }

    public void setupButtons() {
        // The visual-effect view's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) mVisualEffect.getBackground();
        animationDrawable.start();
        mPlayMode.setOnClickListener(this);
        mPre.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    /**
     * Requires playerService. Pausing cancels both handler loops and halts the cover. Starting
     * runs an immediate progress refresh, which also schedules the next one, then restarts the
     * rotation tick and spins the cover. Afterwards the play button shows the new state.
     */
    public void togglePlayback() {
        if (playerService.isPlaying()) {
            playerService.pause();
            cancelRotationTick();
            cancelProgressUpdates();
            mrotateImageView.stopRotate();

        } else {
            playerService.start();
            updateProgress();
            scheduleRotationTick();
            mrotateImageView.startRotate();

        }
        updatePlayButton();
    }

    /**
     * Assumes the current item is non-null. Setting the image and invalidating redraws the cover
     * for the new track.
     */
    public final void updateCover() {
        String url = playerService.getCurrentItem().getImage();
        mrotateImageView.setRotateImage(url);
        mrotateImageView.invalidate();
    }

    public void syncRotation() {
        if (playerService.isPlaying()) {
            mrotateImageView.startRotate();
        } else {
            mrotateImageView.stopRotate();
        }
    }

    public final void scheduleRotationTick() {
        // Clearing first keeps at most one tick pending, so repeated calls do not stack loops.
        cancelRotationTick();
        handler.sendEmptyMessageDelayed(2, 50);
    }

    public final void updatePlayButton() {
        if (playerService.isPlaying()) {
            mPlay.setBackgroundResource(R.drawable.selector_audio_btn_pause);
        } else {
            mPlay.setBackgroundResource(R.drawable.selector_audio_btn_play);
        }

    }

    public final void updateProgress() {
        // Removing the pending refresh first keeps a single 300 ms loop, however often this is
        // called.
        cancelProgressUpdates();
        // Text reads elapsed/total; for example, 65000 and 200000 ms give 01:05/03:20.
        mPlayTime.setText(TimeFormatUtils.formatDuration(playerService.getCurrentPosition()) + "/" +
                TimeFormatUtils.formatDuration(playerService.getDuration()));
        mAudio.setProgress(playerService.getCurrentPosition());

        handler.sendEmptyMessageDelayed(1, 300);
    }

    @Override
    public void onADExposure() {
        // The ad container becomes visible when an ad is exposed or received; onNoAD hides it.
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADReceive() {
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
    }


    /**
     * These ids match the ones bound on the buttons. Next and previous refresh the cover
     * immediately. Nothing happens before the service has been delivered.
     */
    @Override
    public void onClick(View v) {
        if (playerService == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_play_mode:
                // switchPlayMode returns the new mode, and that value picks the button background.
                setPlayModeBackground(playerService.switchPlayMode());
                break;
            case R.id.btn_next:
                playerService.next();
                updateCover();
                break;
            case R.id.btn_play:
                togglePlayback();
                break;
            case R.id.btn_pre:
                playerService.previous();
                updateCover();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up views by id, and setupButtons
        // then uses those bound views.
        setContentView(2131427365);
        ButterKnife.bind(this);
        setupButtons();
        startAndBindService();
        setupSeekBar();
        // The container is looked up before ensureBannerView, which adds the banner into it.
        adContainer = findViewById(R.id.bannerContainer);
        ensureBannerView().loadAD();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling both message kinds stops the self-reposting loops from touching views after
        // destroy. The service is then stopped and unbound, and the banner created in onCreate is
        // released.
        cancelProgressUpdates();
        cancelRotationTick();
        stopService(serviceIntent);
        unbindService(serviceConnection);
        bannerView.destroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar home item opens MainActivity with what=1, and the super call still runs
        // afterwards.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("what", 1);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPlaybackEnded() {
        // Stops both refresh loops, so the time text, seek bar and rotation tick stop updating.
        cancelProgressUpdates();
        cancelRotationTick();
    }

    public void cancelRotationTick() {
        handler.removeMessages(2);
    }

    public void cancelProgressUpdates() {
        handler.removeMessages(1);
    }

    /**
     * Builds the banner once and adds it to adContainer, sized by createBannerLayoutParams. The
     * null test comes first, so posId.equals is never reached while posId is still null. After
     * creation posId equals the same literal, so later calls return the same view. If posId ever
     * differed, the old view would be removed and destroyed before a new one took its place.
     */
    public final UnifiedBannerView ensureBannerView() {
        if (bannerView == null || !posId.equals("YOUR_POS_ID")) {
            if (bannerView != null) {
                adContainer.removeView(bannerView);
                bannerView.destroy();
            }
            posId = "YOUR_POS_ID";
            bannerView = new UnifiedBannerView(this, "YOUR_APP_ID",
                    posId, this);
            adContainer.addView(bannerView, createBannerLayoutParams());
        }
        return bannerView;
    }


    @Override
    public void onADOpenOverlay() {
    }

    @Override
    public void onADCloseOverlay() {
    }

    @Override
    public void onADClosed() {
    }

    @Override
    public void onNoAD(AdError error) {
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onTrackChanged(AudioTrackInfo currentTrackInfo) {
        // The seek bar max is set to the duration before updateProgress, so the position it sets
        // falls inside the range. The play-mode button and cover rotation are then synced from the
        // player.
        updatePlayButton();
        mArtist.setText(currentTrackInfo.getArtist());
        mAudio.setMax(playerService.getDuration());
        updateProgress();
        scheduleRotationTick();
        setPlayModeBackground(playerService.getPlayMode());
        syncRotation();
    }


    /**
     * Single and random have their own backgrounds. Any other value keeps the default.
     */
    public final void setPlayModeBackground(int playMode) {
        int resId = R.drawable.selector_playmode_order;
        switch (playMode) {
            case AudioPlayService.MODE_RANDOM:
                resId = R.drawable.selector_playmode_random;
                break;
            case AudioPlayService.MODE_SINGLE:
                resId = R.drawable.selector_playmode_single;
                break;
            default:
                break;
        }
        mPlayMode.setBackgroundResource(resId);
    }

}
