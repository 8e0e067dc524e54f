/*
 * Tabbed home screen. A FragmentTabHost gets one tab per MainTab value, except the second when a
 * stored status reads 0, and a banner ad sits below it. The back key is intercepted for a
 * press-twice-to-exit rule kept in a static flag, which a static handler clears 2 seconds after
 * the first press. Banner creation, sizing and visibility callbacks follow the same pattern as the
 * audio player screen, and onDestroy destroys the banner.
 */
package meiz.donghua;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class FirstImplementionsActivity extends AppCompatActivity implements UnifiedBannerADListener {


    public FragmentTabHost tabHost;

    public ViewGroup bannerContainer;

    public UnifiedBannerView bannerView;

    public String bannerPosId;

    /**
     * Static, so the pending-exit state is shared by every instance and outlives a single
     * activity.
     */
    public static boolean backPressed;

    /**
     * Any message resets the flag. The only message posted in this file is the delayed what 0 from
     * handleBackPress.
     */
    public static Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
//            重置返回键标记
            setBackPressed(false);

        }
    };

    /**
     * Returns the value just stored.
     */
    public static boolean setBackPressed(boolean backPressed) {
        return FirstImplementionsActivity.backPressed = backPressed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
//            返回键
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the key, so the default back behaviour never finishes
                // the activity directly.
                handleBackPress();
                return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    public final void handleBackPress() {
        // A first press arms the flag and shows a hint. A second press before the 2000 ms reset
        // finishes the activity, while a press after the reset starts over.
        if (!backPressed) {
            backPressed = true;
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    public final UnifiedBannerView getBannerView() {
        String posId = "YOUR_BANNER_POS_ID";
        if (this.bannerView == null || !posId.equals(this.bannerPosId)) {
            if (this.bannerView != null) {
                bannerContainer.removeView(bannerView);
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

    public final FrameLayout.LayoutParams createBannerLayoutParams() {
        Point point = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(point);
        // Same sizing rule as the player screen. A width of 720 gives 720 / 6.4 = 112.5, which
        // Math.round turns into 113.
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
    }


    public final void setupTabs() {

        tabHost = findViewById(R.id.tabHost);
        // Must run before any addTab call. Tab fragments are shown in the fl_content container.
        tabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.fl_content);


        // setShowDividers exists from API 11, the first level above GINGERBREAD_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
//            去掉按钮间的空白间隔
            tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }

        MainTab[] values = MainTab.values();
//      为每个选项添加tab
        for (int i = 0; i < values.length; i++) {
            // Integer.parseInt throws NumberFormatException if the stored status is not a number.
            // When the status is 0, the second MainTab value is skipped, so later values shift
            // down one tab index.
            if (Integer.parseInt(PrefUtils.getStatus()) == 0 && i == 1) {
                continue;
            }
            MainTab tab = values[i];
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tab.getName());
//          setting icon TextView
            View view = View.inflate(getApplicationContext(), R.layout.tab_indicator, null);
            TextView tvIndicator = view.findViewById(R.id.tv_indicator);

            Drawable drawable = getApplicationContext().getResources().getDrawable(tab.getIcon());
            tvIndicator.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

            tvIndicator.setText(tab.getName());


            tabSpec.setIndicator(view);
            // Each tab gets the fragment class from its MainTab value and no arguments.
            tabHost.addTab(tabSpec, tab.getFragmentClass(), null);
        }
//    默认选中的fragment
        selectTab(1);
    }

    /**
     * 为菜单模块整合 FragmentTabhost
     **/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_implementions);

        // FLAG_TRANSLUCENT_STATUS exists from KITKAT on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
//            设置菜单栏与背景统一
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Tabs are built before the banner, and bannerContainer must be found before getBannerView
        // adds the banner to it.
        this.setupTabs();

        bannerContainer = findViewById( R.id.bannerContainer );
        this.getBannerView().loadAD();
    }

    /**
     * 设置选中的tab位置
     **/
    public void selectTab(int index) {
        // The index counts tabs actually added, not MainTab values. With the second value skipped,
        // selectTab(1) opens the tab built from the third value.
        tabHost.setCurrentTab(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerView is non-null once onCreate has run getBannerView.
        bannerView.destroy();
    }

    @Override
    public void onNoAD(AdError adError) {
        // Hides the container when no ad loads. The receive and exposure callbacks show it again.
        bannerContainer.setVisibility( View.GONE);
    }

    @Override
    public void onADReceive() {
        bannerContainer.setVisibility( View.VISIBLE);
    }

    @Override
    public void onADExposure() {
        bannerContainer.setVisibility( View.VISIBLE);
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
