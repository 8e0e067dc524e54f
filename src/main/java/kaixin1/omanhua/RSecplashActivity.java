/*
 * Splash screen that asks for privacy consent, loads a splash ad, then moves on to WebActivity.
 * onCreate reads the string stored under "name" in SplashPrefs. The default "1" dims the window
 * and shows the consent dialog; any other number loads the ad at once. Confirming stores "0" and
 * loads, while cancelling finishes. On API 23 and above, the ad is fetched only once
 * READ_PHONE_STATE is granted; otherwise the app settings page opens and the splash closes. The
 * dismiss callback and onResume share the resumed flag, so a successful ad leaves only while this
 * screen is in front.
 */
package kaixin1.omanhua;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import meiz.donghua.R;
import meiz.donghua.WebActivity;

public class RSecplashActivity extends Activity implements SplashADListener {

    public ViewGroup container;
    public TextView skipView;
    public SplashAD splashAd;
    /**
     * Tracks the foreground state and also carries a handoff: navigateNext leaves at once when it
     * is true, and otherwise sets it so that the next onResume leaves.
     */
    public boolean resumed = false;
    /**
     * Read from the need_start_demo_list extra, default true; when it is false, the splash only
     * finishes and starts nothing.
     */
    public boolean needStartDemoList = true;
    public MyDialog privacyDialog;
    /**
     * 1 means consent is still needed; parsed from SplashPrefs in onCreate and again in
     * loadSplashAd.
     */
    public int agreedState = 1;

    /**
     * 无广告时，从开始拉取广告算起开屏页至少停留的时长（毫秒）
     **/
    public int minDelay = 2000;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when a fetch starts; onNoAD measures the elapsed time from it.
     */
    public long loadStartTime = 0;

    /**
     * 保存隐私政策是否已阅读的状态
     */
    public void saveAgreed() {
        SharedPreferences sp = getSharedPreferences("SplashPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores "0" under the key onCreate reads, so later launches skip the dialog and load the
        // ad directly.
        editor.putString("name", "0");
        editor.commit(); //提交修改
    }

    public final String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        // An empty or missing pos_id extra falls back to the fixed id.
        if (TextUtils.isEmpty(posId)) {
            posId = "YOUR_SPLASH_POS_ID";
        }
        return posId;
    }

    public final void showPrivacyDialog() {
        View contentView=getLayoutInflater().inflate(R.layout.dialog3, null);
        privacyDialog = new MyDialog(this, 0, 0, contentView, R.style.MyUsualDialog, new MyDialog.OnDialogClickListener() {
            @Override
            public void onClick(View view) {
                // Matches the two button ids that MyDialog.onCreate wires; clicks on any other
                // view do nothing.
                switch (view.getId()) {
                    case R.id.yonghu_xinxi_quxiao:
                        // Nothing is saved on cancel, so the dialog appears again on the next
                        // launch.
                        privacyDialog.cancel();
                        finish();
                        break;
                    case R.id.yonghu_xinxi_bchushui_queding:
                        privacyDialog.cancel();
                        // Undoes the alpha from dimWindow before saving consent and loading the
                        // ad.
                        restoreAlpha();
                        saveAgreed();
                        loadSplashAd();
                        break;
                }
            }
        });
        // Not cancelable, so the dialog stays up until one of its buttons is pressed.
        privacyDialog.setCancelable(false);
        privacyDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        hideSystemBars();
        container = this.findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        boolean needLogo = getIntent().getBooleanExtra("need_logo", true);
        needStartDemoList = getIntent().getBooleanExtra("need_start_demo_list", true);

        if (!needLogo) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }

        SharedPreferences sp = getSharedPreferences("SplashPrefs", MODE_PRIVATE);
        // parseInt throws if the stored value is not an integer; this class only ever writes "0",
        // and "1" is the default.
        agreedState = Integer.parseInt(sp.getString("name", "1"));
        if (agreedState == 1) {
           // 隐私协议确认
            dimWindow();
            showPrivacyDialog();
        } else {
            loadSplashAd();
        }


    }

    public final void hideSystemBars() {
        // XOR toggles each flag from the current visibility, so a flag that is already set would
        // be switched off; when neither is set, both end up on.
        int uiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiVisibility ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            uiVisibility ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
    }

    public void dimWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 0.6 alpha leaves the splash window partly transparent while the consent dialog is up.
        lp.alpha = 0.6f;
        window.setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public final void restoreAlpha() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        window.setAttributes(lp);
    }

    public void loadSplashAd() {
        // The logo is hidden once loading starts, whatever the need_logo extra said.
        findViewById(R.id.app_logo).setVisibility(View.GONE);


        SharedPreferences sp = getSharedPreferences("SplashPrefs", MODE_PRIVATE);
        agreedState = Integer.parseInt(sp.getString("name", "1"));

        // Runtime permissions exist from API 23; earlier versions fetch straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionsAndLoad();
        } else {
            fetchSplashAd(this, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
        }
    }



    /**
     * 加载并展示开屏广告。
     *
     * @param activity          展示广告的activity
     * @param adContainer       展示广告的大容器
     * @param skipContainer     自定义的跳过按钮
     * @param appId             应用ID
     * @param posId             广告位ID
     * @param adListener        广告状态监听器
     * @param fetchDelay        拉取广告的超时时长
     */
    public final void fetchSplashAd(Activity activity, ViewGroup adContainer, View skipContainer,
                                String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Recorded before the ad object is built, so onNoAD measures the whole fetch.
        loadStartTime = System.currentTimeMillis();
        // fetchDelay goes to the ad object unchanged; every caller in this class passes 0.
        splashAd = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAd.fetchAndShowIn(adContainer);
    }


    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Dismissal alone does not leave while the screen is paused; navigateNext then waits for
        // onResume.
        navigateNext();
    }

    @Override
    public void onNoAD(AdError error) {

        Log.i(
                "AD_DEMO",
                String.format(
                        "LoadSplashADFail, eCode=%d, errorMsg=%s",
                        error.getErrorCode(),
                        error.getErrorMsg()
                )
        );
        // Waits out the rest of minDelay from fetch start. A failure after 500 ms waits 1500 ms
        // more; a failure after 3000 ms waits 0.
        long splashADFetchTime = System.currentTimeMillis() - loadStartTime;
        long milliseconds = splashADFetchTime > minDelay ? 0 : minDelay - splashADFetchTime;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unlike navigateNext, this path ignores resumed and leaves as soon as the delay
                // ends.
                if (needStartDemoList) {
                    startActivity(new Intent(RSecplashActivity.this, WebActivity.class));
                }
                finish();
            }
        }, milliseconds);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    /**
     * 倒计时回调，更新跳过按钮上的剩余秒数
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds to whole seconds: 4600 ms shows 5 and 4400 ms shows 4.
        skipView.setText(String.format("点击跳过%d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADClicked() {
        // When getExt returns null, an empty string is logged in place of the click URL.
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (this.splashAd.getExt() != null ? this.splashAd.getExt().get("clickUrl") : ""));
    }

    /**
     * 页面处于前台时跳到 WebActivity 并结束开屏页
     */
    public final void navigateNext() {
        // Example: the ad is clicked and the screen pauses (resumed false). Dismissal then sets
        // resumed to true, and on return onResume sees true and calls this again, which now
        // leaves.
        if (resumed) {
            if (needStartDemoList) {
                startActivity(new Intent(this, WebActivity.class));
            }
            finish();
        } else {
            resumed = true;
        }
    }

    @Override
    public void onADLoaded(long expireTimestamp) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // True here only if navigateNext ran while paused, since onPause clears the flag; the
        // first onResume after creation finds it false.
        if (resumed) {
            navigateNext();
        }
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed navigation from onNoAD, so it cannot run after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed, so the splash cannot be left by these keys.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void checkPermissionsAndLoad() {
        List<String> lackedPermission = new ArrayList<String>();
        // Only READ_PHONE_STATE is checked; collecting into a list lets a single request carry
        // every missing permission.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (lackedPermission.size() == 0) {
            fetchSplashAd(this, container, skipView,"YOUR_GDT_APP_ID",  getPosId(), this, 0);
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code that onRequestPermissionsResult checks for.
            requestPermissions(requestPermissions, 1024);
        }
    }

    public final boolean allGranted(int[] grantResults) {
        // An empty results array returns true, since no entry in it is denied.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, opens this app's details settings and closes the
        // splash.
        if (requestCode == 1024 && allGranted(grantResults)) {
            fetchSplashAd(this, container, skipView,"YOUR_GDT_APP_ID", getPosId(), this, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开需要的权限", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }
}
