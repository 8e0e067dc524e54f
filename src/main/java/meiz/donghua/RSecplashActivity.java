/*
 * Runs a full-screen splash screen. On first launch it dims itself and shows a MyDialog consent
 * prompt; otherwise it goes straight to fetchAd. Declining the prompt closes the activity.
 * Accepting restores opacity, writes "0" under "name" in the "SamSarah" preferences so later
 * launches skip the prompt, and starts the ad flow. On Android M and later the ad loads only once
 * READ_PHONE_STATE is held or granted, and a denial opens the app's settings page and finishes. Ad
 * dismissal and ad failure both end by optionally starting WebActivity and finishing, with the
 * resumed flag holding navigation back while the activity is paused.
 */
package meiz.donghua;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个开屏广告展示的页面
 */
public class RSecplashActivity extends Activity implements SplashADListener {
    /**
     * Label for the skip view; onADTick fills the %d slot with the remaining whole seconds.
     */
    private static final String SKIP_TEXT = "点击跳过%d";
    private static final String LOG_TAG = "AD_DEMO";
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String POS_ID = "YOUR_POS_ID";

    public ViewGroup adContainer;
    public SplashAD splashAd;
    public boolean resumed = false;
    public TextView skipView;
    public Handler handler = new Handler(Looper.getMainLooper());
    public MyDialog dialog;
    /**
     * Taken from the need_start_demo_list extra. When it is false, both exit paths finish without
     * opening WebActivity.
     */
    public boolean needStartDemoList = true;
    /**
     * Parsed from the stored "name" preference. The value 1, which is the default when nothing is
     * stored, shows the consent dialog; any other value loads the ad directly.
     */
    public int launchState = 1;
    /**
     * Minimum time in milliseconds that the splash stays up after a failed ad request, measured
     * from startTime.
     */
    public int adDelay = 2000;
    public long startTime = 0L;

    public final void showDialog() {
        View v = this.getLayoutInflater().inflate(R.layout.dialog_layout, null);
        dialog = new MyDialog(this, 0, 0, v, R.style.MyUsualDialog, new MyDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the activity. OK restores full opacity, records consent and starts
                // the ad flow, in that order.
                switch (v.getId()) {
                    case R.id.textView_canel:
                        dialog.cancel();
                        finish();
                        break;
                    case R.id.textview_ok:
                        dialog.cancel();
                        restoreWindowAlpha();
                        resetPrefs();
                        fetchAd();
                        break;
                }

            }
        });
        // Not cancelable, so back or an outside tap cannot leave the prompt without a button
        // choice.
        dialog.setCancelable(false);
        dialog.show();
    }
    public void resetPrefs() {
        SharedPreferences preferences = getSharedPreferences("SamSarah", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", String.valueOf(0));
        // commit writes synchronously, so the new value is stored before fetchAd reads the
        // preference again.
        editor.commit();
    }
    /**
     * Flips the hide-navigation and immersive-sticky bits with XOR instead of setting them, so a
     * second call would undo the first. The single call from onCreate turns both on when they
     * start off.
     */
    public final void toggleFullscreen() {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOptions = uiOptions ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            uiOptions = uiOptions ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toggleFullscreen();
        adContainer = this.findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        boolean needLogo = getIntent().getBooleanExtra("need_logo",
                true);
        needStartDemoList = getIntent().getBooleanExtra(
                "need_start_demo_list", true);
        if (!needLogo) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }

        SharedPreferences preferences = getSharedPreferences("SamSarah", Context.MODE_PRIVATE);
        String states = preferences.getString("name", "1");
        launchState = Integer.parseInt(states);
        if (launchState == 1) {
            dimWindow();
            showDialog();
        }
        else {
            fetchAd();
        }
    }


    // 拉取并展示开屏广告
    public final void loadAd(final Activity activity, final ViewGroup adContainer, final View skipContainer, String appId, String posId,
                             final SplashADListener adListener, final int fetchDelay) {
        // This timestamp is the reference point for the minimum stay in onNoAD.
        startTime = System.currentTimeMillis();
        // This activity is passed as the listener, so the SDK callbacks below drive everything
        // after the request.
        splashAd = new SplashAD(activity,skipContainer, appId, posId, adListener, fetchDelay);
        splashAd.fetchAndShowIn(adContainer);
    }

    public void fetchAd()
    {
        // 隐藏logo栏
        findViewById(R.id.app_logo).setVisibility(View.GONE);
        SharedPreferences preferences = getSharedPreferences("SamSarah", Context.MODE_PRIVATE);
        String states = preferences.getString("name", "1");
        launchState = Integer.parseInt(states);
        // Below M, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionsAndLoad();
        } else {
            loadAd(this, adContainer, skipView, APP_ID, getPosId(), this, 0);
        }

    }
    /**
     * 获取posId
     *
     * @return pos_id
     */
    public final String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        // A missing pos_id extra and an empty one both fall back to POS_ID.
        if (TextUtils.isEmpty(posId)) {
            posId = POS_ID;
        }
        return posId;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void checkPermissionsAndLoad() {
        List<String> permissions = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (permissions.size() == 0) {//权限都已经有了，那么直接调用SDK
            loadAd(this, adContainer, skipView, APP_ID, getPosId(), this, 0);
        } else {//请求权限方法
            String[] requestPermissions = new String[permissions.size()];//将List转为数组
            permissions.toArray(requestPermissions);
            // Request code 1024 must match the check in onRequestPermissionsResult, which then
            // either loads the ad or leaves for settings.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * 广告加载成功回调
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    /**
     * 广告展示回调
     */
    @Override
    public void onADPresent() {
        Log.i(LOG_TAG, "SplashADPresent");

    }

    /**
     * 广告点击回调
     */
    @Override
    public void onADClicked() {
        Log.i(LOG_TAG, "SplashADClicked clickUrl: " + (splashAd.getExt() != null ? splashAd.getExt().get("clickUrl") : ""));
    }

    /**
     * 广告倒计时回调
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i(LOG_TAG, "SplashADTick " + millisUntilFinished + "ms");
        // Rounds to the nearest second: 2600 ms gives 2.6, shown as 3, and 400 ms gives 0.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    /**
     * 广告消失回调
     */
    @Override
    public void onADDismissed() {
        Log.i(LOG_TAG, "SplashADDismissed");
        next();
    }

    /**
     * 广告请求失败回调
     */
    @Override
    public void onNoAD(AdError error) {
        Log.i(LOG_TAG, String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        final long splashStayTime = System.currentTimeMillis() - startTime;
        // 开屏页至少停留adDelay毫秒后再跳转
        long delay = splashStayTime > adDelay ? 0L : adDelay - splashStayTime;
        // For example, if the request failed after 500 ms, the jump waits 1500 ms more; after 2500
        // ms it runs at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needStartDemoList) {
                    startActivity(new Intent(RSecplashActivity.this, WebActivity.class));
                }
                finish();
            }
        }, delay);
    }

    /**
     * 广告曝光回调
     */
    @Override
    public void onADExposure() {
        Log.i(LOG_TAG, "SplashADExposure");


    }

    /**
     * 根据resumed变量，判断是否需要自动跳转。 adDismissed，如果不加以控制，可能会出现两次 next()调用。
     */
    public final void next() {
        // While the activity is in front, resumed is true and this call navigates at once. A call
        // made while paused only sets resumed to true, and onResume then calls next again to
        // navigate.
        if (resumed) {
            if (needStartDemoList) {
                this.startActivity(new Intent(this, WebActivity.class));
            }
            this.finish();
        }
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that a dismissal arriving in the background defers navigation to onResume.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed can be true here only if next ran while the activity was paused, so the deferred
        // navigation happens now.
        if (resumed) {
            next();
        }
        resumed = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array counts as granted, since allGranted finds no denied entry.
        if (requestCode == 1024 && allGranted(grantResults)) {//成功
            loadAd(this, adContainer, skipView, APP_ID, getPosId(), this, 0);
        } else {//显示获取权限
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开需要的权限", Toast.LENGTH_LONG).show();

            // Opens this app's system details page and then finishes, so after granting, the user
            // has to launch the app again.
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    public final boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;//不执行父类点击事件
        }
        return super.onKeyDown(keyCode, event);//继续执行父类其他点击事件，父类点击按钮。
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed navigation from onNoAD, so it cannot start an activity after this
        // one is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public void dimWindow() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is at 60% opacity while the consent dialog is up; restoreWindowAlpha sets it
        // back to 1.0 when the user accepts.
        layoutParams.alpha = 0.6f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public final void restoreWindowAlpha() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        getWindow().setAttributes(layoutParams);
    }

    private static boolean isNeedStartDemoList(RSecplashActivity activity) {
        return activity.needStartDemoList;
    }
}
