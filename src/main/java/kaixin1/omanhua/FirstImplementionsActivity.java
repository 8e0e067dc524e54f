/*
 * Hosts a tab screen with a banner ad and a two-press back-to-exit rule. onCreate builds the tabs
 * from the MainTab values, finds the ad container, then creates the banner and asks it to load.
 * The banner callbacks show the container when an ad arrives or is exposed, and hide it when there
 * is none. A first back press sets a static flag and posts a delayed message to a static handler,
 * which clears the flag after 2000 ms. A second press before then finishes the activity. The flag
 * and handler are static, so every instance of the class shares them.
 */
package kaixin1.omanhua;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTabHost;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import app.nav.tabs.MainTab;
import app.util.PrefUtils;

import meiz.donghua.R;

public class FirstImplementionsActivity extends AppCompatActivity implements UnifiedBannerADListener {

    /**
     * True between a first back press and the handler clearing it; being static, it outlives any
     * one instance.
     */
    public static boolean exitPending = false;

    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that initializes
     * the class; any message it receives clears exitPending.
     */
    public static Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            setExitPending(false); // 2 秒内未再次点击返回，重置退出标识
        }
    };
    public FragmentTabHost tabHost;
    public UnifiedBannerView bannerView;
    /**
     * Null until loadBanner first sets it. loadBanner tests bannerView first, so the equals call
     * is never reached while this is still null.
     */
    public String bannerPosId;
    public ViewGroup adContainer;

    /**
     * 处理退出逻辑
     */
    public final void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            // Each press made while nothing is pending queues one delayed message; the what value
            // 0 is not inspected by the handler.
            exitHandler.sendEmptyMessageDelayed(0, 2000); //2 秒内未再次点击返回， 重置退出标识
        } else {
            finish();  // Actually exit.
        }
    }

    /**
     * Builds a banner only when none exists or the stored id differs from the fixed id. An old
     * banner is removed from the container and destroyed first, so at most one banner sits in it.
     * Returns the current banner, which onCreate then asks to load.
     */
    public final UnifiedBannerView loadBanner() {
        if (bannerView == null || !bannerPosId.equals("YOUR_BANNER_POS_ID")) {
            if (bannerView != null) {
                adContainer.removeView(bannerView);
                bannerView.destroy();
            }
            bannerPosId = "YOUR_BANNER_POS_ID";
            bannerView = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", "YOUR_BANNER_POS_ID", this);
            adContainer.addView(bannerView, getBannerLayoutParams());
        }
        return bannerView;
    }

    /**
     * The width is the full display width in px, and the height keeps a 6.4:1 ratio. For a display
     * 1080 px wide, the height is round(1080 / 6.4) = round(168.75) = 169.
     */
    public final FrameLayout.LayoutParams getBannerLayoutParams() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));  //应用使用代码动态设置 banner 尺寸(宽、高)。 单位为 Android px
    }

    /**
     * Writes the static flag and returns the value just written; the handler calls it with false.
     */
    public static boolean setExitPending(boolean exitPending) {
        FirstImplementionsActivity.exitPending = exitPending;
        return exitPending;
    }

    @Override
    public void onADReceive() {
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADExposure() {
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoAD(AdError error) {
        // GONE collapses the container so it takes no layout space when there is no ad.
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADOpenOverlay() {
    }

    @Override
    public void onADCloseOverlay() {
    }

    @Override
    public void onADLeftApplication() {
    }

    /**
     * 当广告被 Close 时回调
     */
    @Override
    public void onADClosed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_implementions_first);
        // Translucent status lets the content draw under the status bar; the flag exists only from
        // API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initTabs();
        // Must run before loadBanner, which adds the banner view into this container.
        adContainer = findViewById(R.id.ad_container);

        loadBanner().loadAD();
    }

    public final void initTabs() {
        tabHost = this.findViewById(R.id.tabhost);
        // setup must come before any addTab; fl_content is the view the tab fragments are placed
        // into.
        tabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.fl_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // SHOW_DIVIDER_NONE removes the separators between tabs. This call exists from API 11.
            tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }
        MainTab[] tabs = MainTab.values();
        for (int i = 0; i < tabs.length; i++) {
            // In tab mode "0" the MainTab at index 1 is skipped. getStatus must return an integer
            // string, or parseInt throws NumberFormatException.
            if (Integer.parseInt(PrefUtils.getStatus()) == 0) {
                if (i == 1) {
                    continue;
                }
            }
            MainTab item = tabs[i];
            // Each tab uses its MainTab name as both tag and label, draws its icon above the text,
            // and shows its fragment class as content.
            TabHost.TabSpec spec = tabHost.newTabSpec(item.getName());
            View indicator = View.inflate(getApplicationContext(), R.layout.tab_item, null);
            TextView textView = indicator.findViewById(R.id.tab_id_tv);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(item.getIcon()), null, null);
            textView.setText(item.getName());
            spec.setIndicator(indicator);
            tabHost.addTab(spec, item.getFragmentClass(), null);
        }
        // The index counts added tabs, not MainTab values. With values A, B, C in mode 0, the tabs
        // are A and C, and index 1 selects C.
        selectTab(1);
    }

    public void selectTab(int index) {
        tabHost.setCurrentTab(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner that onCreate created through loadBanner.
        bannerView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the two-press rule instead of closing the screen straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();  // Handle back key press.
            return true; // Event consumed, no further handling needed.
        }
        return super.onKeyDown(keyCode, event);  // Let system handle other keys normally.
    }

}
