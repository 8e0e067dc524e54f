/*
 * Builds the album screen from the intent that ComicLauncher.launchSeries sends: the title, the
 * cover address and the serialized track list, which becomes the rows of a NumberedListAdapter.
 * Tapping a row hands the whole list and that position to the audio player. onViewClicked routes
 * back, favourite and transport clicks; the transport buttons act on the playerService that
 * BaseActivity holds, and any other click opens the player. refreshUi redraws the mini player from
 * the service, and both onTrackChanged and onPlaybackEnded lead to it.
 */
package kaixin1.omanhua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.ComicLauncher;
import app.core.model.AudioTrackInfo;
import app.home.NumberedListAdapter;
import app.util.TimeFormatUtils;
import butterknife.ButterKnife;
import meiz.donghua.ApplicationController;
import meiz.donghua.R;

/**
 * Album screen: cover, title, track count and the track list, with a mini player that drives the
 * play service bound by BaseActivity.
 */
public class sublistActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    public NetworkImageView subivAlbumImg;
    public ScrollView mscrollView1;
    public TextView subtvPlayTime;
    public ImageView ivAlbumBackground;
    public View fakeStatusBar;
    public ImageView ivBack;
    public TextView tvNavTitle;
    public TextView tvAlbumTitle;
    public TextView tvPlayCount;
    public ImageView btnDownloadAll;
    public TextView btnPlayAll;
    public TextView tvAlbumCount;
    public TextView btnFavoriteAlbum;
    public LinearLayout btnGroup;
    public ListView subListView1;
    public ImageView ivPlayIcon;
    public TextView tvPlayTitle;
    public ImageView ivPre;
    public ImageView ivPlay;
    public ImageView ivNext;
    public SeekBar playProgress;
    public RelativeLayout rlController;

    /**
     * The album's tracks as read from the intent. The rows, the row taps and the fallback launch
     * all use this one list, so a row position is a playlist index.
     */
    public ArrayList<AudioTrackInfo> playlist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sublist);
        // Must run after setContentView, because binding looks up views in the inflated layout,
        // and before any view field below is used.
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra(ComicLauncher.EXTRA_TITLE);
        // launchSeries stores an ArrayList of AudioTrackInfo under this key, so the unchecked cast
        // holds for the intents it builds.
        playlist = (ArrayList<AudioTrackInfo>) getIntent().getSerializableExtra(ComicLauncher.EXTRA_PLAYLIST);
        tvNavTitle.setText(title);
        tvAlbumTitle.setText(title);
        // Shows the track count: a list of 12 tracks gives 共12首.
        tvAlbumCount.setText("共" + playlist.size() + "首");
        // NetworkImageView fetches the cover address through the application's shared ImageLoader.
        subivAlbumImg.setImageUrl(getIntent().getStringExtra(ComicLauncher.EXTRA_COVER),
                ApplicationController.getInstance().getImageLoader());

        // Each row map carries the "images" and "titles" keys, the same keys that
        // CategoryListFragment builds for NumberedListAdapter.
        ArrayList<HashMap> rows = new ArrayList<HashMap>();
        for (AudioTrackInfo track : playlist) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("images", track.getImage());
            map.put("titles", track.getTitle());
            rows.add(map);
        }
        subListView1.setAdapter(new NumberedListAdapter(this, rows, 0));
        subListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Rows were built in playlist order, so the player starts on the tapped track.
                ComicLauncher.launchList(sublistActivity.this, position, playlist);
            }
        });
    }

    public void onViewClicked(View view) {
        // Dispatches by view id. The transport cases act on the bound playerService directly.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_favorite_album:
                // Flips the selected state and then labels the button from the new state: becoming
                // selected shows 已收藏, and becoming unselected shows 收藏.
                btnFavoriteAlbum.setSelected(!btnFavoriteAlbum.isSelected());
                btnFavoriteAlbum.setText(btnFavoriteAlbum.isSelected() ? "已收藏" : "收藏");
                break;
            case R.id.iv_pre:
                playerService.previous();
                break;
            case R.id.iv_play:
                // One button toggles playback: it pauses while playing and otherwise starts, and
                // the service ignores start until a track is prepared.
                if (playerService.isPlaying()) {
                    playerService.pause();
                } else {
                    playerService.start();
                }
                break;
            case R.id.iv_next:
                playerService.next();
                break;
            default:
                // The album image, the play icon and the controller bar open the player: on the
                // service's current track, or on the album's first when there is none yet.
                if (playerService != null && playerService.getCurrentItem() != null) {
                    // The intent carries no playlist extra, so AudioPlayService keeps its current
                    // list when the screen passes this intent on.
                    startActivity(new Intent(this, meiz.donghua.AudioPlayerActivity.class));
                } else {
                    // Starts the album from its first track.
                    ComicLauncher.launchList(this, 0, playlist);
                }
                break;
        }
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * Shows the service's current track, time and progress in the mini player, and while the
     * service plays comes back after 300 ms so the time and progress move on.
     */
    @Override
    public void refreshUi() {
        // item is null while the service has no list, and the title then clears.
        AudioTrackInfo item = playerService.getCurrentItem();
        tvPlayTitle.setText(item == null ? "" : item.getTitle());
        // Shows position/duration: 125000 and 3725000 ms show as 02:05/01:02:05. Both are 0 until
        // a track is prepared.
        subtvPlayTime.setText(TimeFormatUtils.formatDuration(playerService.getCurrentPosition()) + "/"
                + TimeFormatUtils.formatDuration(playerService.getDuration()));
        playProgress.setMax(playerService.getDuration());
        playProgress.setProgress(playerService.getCurrentPosition());
        // Drops any pending tick first, so refreshes from several callbacks never stack a second
        // 300 ms chain.
        handler.removeMessages(1);
        if (playerService.isPlaying()) {
            handler.sendEmptyMessageDelayed(1, 300);
        }
        // The icon shows what a tap will do: pause while playing, play otherwise.
        ivPlay.setImageResource(playerService.isPlaying()
                ? R.drawable.selector_audio_btn_pause : R.drawable.selector_audio_btn_play);
    }

    @Override
    public void onTrackChanged(AudioTrackInfo audioTrackInfo) {
        // Redraws from the service's state rather than from the passed track.
        refreshUi();
    }

    @Override
    public void onPlaybackEnded() {
        // Runs after the service's end message, when isPlaying is false, so refreshUi schedules no
        // further tick.
        refreshUi();
    }
}
