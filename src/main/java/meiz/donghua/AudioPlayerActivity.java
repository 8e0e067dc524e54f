/*
 * Player screen that starts and binds AudioPlayService, sends the service its own instance over a
 * Messenger, and receives a PlaybackControl back on message 0. All later playback calls go
 * straight to that object. The UI keeps itself current through two self-repeating handler loops:
 * message 1 refreshes the time text and seek bar every 300 ms, and message 2 re-posts itself every
 * 50 ms. togglePlay, onTrackChanged and onPlaybackEnded start or cancel these loops, and onDestroy
 * cancels both before stopping and unbinding the service. A banner ad sits in bannerContainer and
 * is shown or hidden by its load callbacks.
 */
package meiz.donghua;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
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

import app.core.model.AudioTrackInfo;
import app.player.api.PlaybackControl;
import app.player.api.PlaybackListener;
import app.util.TimeFormatUtils;

import meiz.donghua.circle.rotatecircleimageview;
import meiz.donghua.services.AudioPlayService;

/**
 * Player screen that talks to AudioPlayService through Messengers. player stays null until the
 * service replies with message 0; until then the controls do nothing.
 */
public class AudioPlayerActivity extends Activity implements View.OnClickListener,PlaybackListener, UnifiedBannerADListener {

    /**
     * Set only by the handler on message 0. PlaybackListener callbacks and most UI helpers use it
     * without a null check, so they must not run before that reply.
     */
    public PlaybackControl player;

    @BindView(R.id.iv_visual_effect)
    public ImageView mVisualEffect;

    @BindView(R.id.mrotateImageView)
    public rotatecircleimageview mrotateImageView;


    @BindView(R.id.tv_artist)
    public TextView mArtist;

    @BindView(R.id.tv_play_time)
    public TextView mPlayTime;

    @BindView(R.id.sb_audio)
    public SeekBar mAudio;

    @BindView(R.id.btn_play_mode)
    public Button mPlayMode;

    @BindView(R.id.btn_pre)
    public Button mPre;

    @BindView(R.id.btn_play)
    public Button mPlay;

    @BindView(R.id.btn_next)
    public Button mNext;

    public Intent serviceIntent;

    public ViewGroup bannerContainer;

    public UnifiedBannerView bannerView;

    public String bannerPosId;

    /**
     * 处理 Player 返回的消息
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. What 0 delivers the PlaybackControl in obj: arg1 == -1
            // means a fresh start that needs prepare(), and any other value means playback already
            // exists and the screen must be resynced. What 1 and what 2 are the progress and
            // effect ticks this class posts to itself.
            switch (msg.what) {
                case 0:
                    player = (PlaybackControl) msg.obj;
//                  初始化，如果是直接播放设置没有上一次的数据
                    if (msg.arg1 == -1) {
                        player.prepare();
                    } else {
//                  当播放面板被销毁，新建后同步数据,初始化
                        onTrackChanged(player.getCurrentItem());
                    }
                    break;

                case 1:
                    // updateProgress posts the next what 1 message, so each tick schedules the
                    // next one until stopProgress removes it.
                    updateProgress();
                    break;

                case 2:
                        // Re-posts what 2 after 50 ms, which keeps this loop alive until
                        // stopVisualEffect removes it.
                        scheduleVisualEffect();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sent to the service as replyTo, so the service's replies arrive in the handler above.
     */
    public Messenger messenger = new Messenger(handler);

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the service's binder so messages can be sent to it. The outgoing what 0
            // carries this activity as obj.
            Messenger messenger = new Messenger(service);
            Message msg = Message.obtain(null, 0);
//          将当前活动的实例传送到AudioPlayService
            msg.obj = AudioPlayerActivity.this;
            msg.replyTo = AudioPlayerActivity.this.messenger;
            try {
//              向服务端发送消息
                messenger.send(msg);
            } catch (RemoteException e) {
                // On failure the request is only logged and is not retried.
                e.printStackTrace();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super. onCreate(savedInstanceState);
        setContentView(R.layout.audio_content);
        // Must run before setupListeners and setupSeekBar, because both use the bound view fields.
        ButterKnife.bind( this );

//      1初始化界面事件
        setupListeners();
//      2启动AudioPlayService服务
        bindPlayService();
//      3为 SeekBar 绑定事件监听器
        setupSeekBar();

        // Looked up before getBannerView(), which adds the banner into this container.
        bannerContainer = findViewById(R.id.bannerContainer);
        this.getBannerView().loadAD();
    }

    public final FrameLayout.LayoutParams createBannerLayoutParams() {
        Point point = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(point);
        // Uses the full screen width and a height of width / 6.4, rounded. A 1080-pixel-wide
        // display gives 1080 / 6.4 = 168.75, so the height is 169 pixels.
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
    }

    public final UnifiedBannerView getBannerView() {
        String posId = "YOUR_BANNER_POS_ID";
        // Builds a new banner on the first call or when the placement id differs from the stored
        // one. With the fixed id used here, every later call returns the existing view.
        if (this.bannerView == null || !posId.equals(this.bannerPosId)) {
            if (this.bannerView != null) {
                // The old banner is detached and destroyed before its replacement is added, so the
                // container holds one banner at a time.
                bannerContainer.removeView(this.bannerView);
                this.bannerView.destroy();
            }
            this.bannerPosId = posId;
            this.bannerView = new UnifiedBannerView(this, "YOUR_APP_ID", posId, this);
            this.bannerContainer.addView(bannerView,
                    this.createBannerLayoutParams()
            );
        }
        return this.bannerView;
    }

    /**
     * 启动 AudioPlayService 并绑定到当前活动
     **/
    public void bindPlayService() {
        serviceIntent = new Intent(this, AudioPlayService.class);
        int command = getIntent().getIntExtra("what", -1);
        // A missing "what" extra reads as -1. In that case the launching intent is forwarded to
        // the service under "ui_intent"; otherwise the command is.
        if (command == -1) {
                serviceIntent.putExtra("ui_intent", getIntent());
            } else {
            serviceIntent.putExtra("what", command);
        }
        // The service is started as well as bound, so it keeps running after unbinding until
        // stopService. onDestroy does both.
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 初始化 SeekBar
     **/
    public final void setupSeekBar() {
        mAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // 拖拽改变进度时调用
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // updateProgress sets progress with fromUser false, so only user drags seek, and
                // the 300 ms refresh cannot feed back into seekTo. Progress shares units with
                // getCurrentPosition because the max comes from getDuration.
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }
        });
    }

    /**
     * 初始化界面事件监听
     **/
    public void setupListeners() {
        // The image's background must be an AnimationDrawable, or this cast throws a
        // ClassCastException. The animation runs regardless of playback state.
        AnimationDrawable anim = (AnimationDrawable) mVisualEffect.getBackground();
        anim.start();
        mPlayMode.setOnClickListener(this);
        mPre.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    public void onClick(View v) {
        // Every button is ignored until message 0 has supplied the player.
        if (player == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_play_mode:
                updatePlayMode(player.switchPlayMode());
                break;
            case R.id.btn_pre:
                player.previous();
                // After the track changes, the rotating image is pointed at the new current item's
                // picture.
                updateRotateImage();
                break;
            case R.id.btn_play:
                togglePlay();
                break;
            case R.id.btn_next:
                player.next();
                updateRotateImage();
                break;
        }
    }

    public void togglePlay() {
        if (player.isPlaying()) {
            // The pause path removes the pending ticks, so the handler stops re-posting progress
            // and effect updates.
            player.pause();
            stopVisualEffect();
            stopProgress();
            mrotateImageView.stopRotate();
        } else {
            player.start();
            // Starting playback restarts both loops. Each helper removes its own pending message
            // first, so repeated toggles never stack ticks.
            updateProgress();
            scheduleVisualEffect();
            mrotateImageView.startRotate();
        }

        // Reads isPlaying() again after the pause or start, so the icon reflects the player's
        // state rather than the branch taken.
        updatePlayButton();
    }


        public final void updateRotateImage(){
            // Needs a non-null player and current item. invalidate forces the view to redraw with
            // the new image.
            mrotateImageView.setRotateImage(player.getCurrentItem().getImage());
            mrotateImageView.invalidate();
        }



    public void updateRotation() {
        // Makes the spinning match the player's state when the screen syncs to a track.
        if (player.isPlaying()) {
            mrotateImageView.startRotate();
        }else {
            mrotateImageView.stopRotate();
        }
    }

    public void stopVisualEffect() {
        // Removing the pending what 2 message ends the effect loop; stopProgress does the same for
        // what 1.
        handler.removeMessages(2);
    }

    public void stopProgress() {
        handler.removeMessages(1);
    }

    public final void scheduleVisualEffect() {
        // Removing first keeps at most one pending what 2 message, even when both a tick and
        // onTrackChanged call this.
        stopVisualEffect();
        handler.sendEmptyMessageDelayed(2, 50);
    }

        @Override
        public void onPlaybackEnded() {
            // Both loops stop when playback ends. The play button and the rotation are left as
            // they were.
            stopProgress();
            stopVisualEffect();
        }

    @Override
    public void onTrackChanged(AudioTrackInfo audioItem) {
        updatePlayButton();
        mArtist.setText(audioItem.getArtist());
        // The max is set before updateProgress, so the new position fits the new track's range.
        mAudio.setMax(player.getDuration());
        updateProgress();
        scheduleVisualEffect();
        updatePlayMode(player.getPlayMode());
//     to update the rotation
        updateRotation();

    }

    /**
     * 更新播放/暂停按钮
     **/
    public final void updatePlayButton() {
        if (player.isPlaying()) {
            mPlay.setBackgroundResource(R.drawable.selector_audio_btn_pause);
        } else {
            mPlay.setBackgroundResource(R.drawable.selector_audio_btn_play);
        }
    }

    public final void updateProgress() {
        // Clears the pending tick first, so at most one what 1 message is queued however often
        // this is called.
        stopProgress();
        String currentPosition = TimeFormatUtils.formatDuration(player.getCurrentPosition()).toString();
        String duration = TimeFormatUtils.formatDuration(player.getDuration()).toString();
//        设置播放时间 当前时间/总时间
        mPlayTime.setText(currentPosition + "/" + duration);
//        设置进度条
        mAudio.setProgress(player.getCurrentPosition());
        // Schedules the next refresh 300 ms later, which continues the loop.
        handler.sendEmptyMessageDelayed(1, 300);
    }

    /**
     * 更新播放模式
     **/
    public final void updatePlayMode(int repeatMode) {
        int repeatImage;
        // Values outside the three modes fall through to the order icon.
        switch (repeatMode) {
            case AudioPlayService.MODE_SINGLE://单曲循环
                repeatImage = R.drawable.selector_playmode_single;
                break;
            case AudioPlayService.MODE_RANDOM://全部随机
                repeatImage = R.drawable.selector_playmode_random;
                break;
            case AudioPlayService.MODE_ORDER://顺序播放
            default:
                repeatImage = R.drawable.selector_playmode_order;
                break;
        }
        mPlayMode.setBackgroundResource(repeatImage);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both loops are cancelled before the service is stopped, so no queued tick calls into the
        // player or into destroyed views.
        stopProgress();
        stopVisualEffect();
        stopService(serviceIntent);
        unbindService(serviceConnection);
        // bannerView was created by getBannerView() in onCreate, so it is non-null here.
        bannerView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                /*back to the main activity*/
                Intent intent=new Intent(AudioPlayerActivity.this,MainActivity.class);
                // Opens MainActivity with what = 1. The call still falls through to the superclass
                // handler afterwards.
                intent.putExtra("what",1);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onNoAD(AdError adError) {
        // Hides the container when no ad is available. onADReceive and onADExposure make it
        // visible again.
        bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onADReceive() {
        bannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADExposure() {
        bannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }
}
