/*
 * Runs the splash flow of RSecplashActivity: a consent prompt on first launch, splash ad loading,
 * a minimum stay after a failed request and navigation that waits while paused. Both dialog
 * buttons record consent and start the ad flow, and a permission result loads the ad in either
 * branch. onCreate also starts fetchConfig on a worker thread, which splits a fetched string on
 * commas into parts and sends a message to workHandler. handleMessage runs on the main thread,
 * stores parts[2] through PrefUtils when the fetch succeeded, reads the status back into type and
 * clears configPending. Both exit paths wait in 100 ms steps until configPending is false. They
 * then open SecondImplementionsActivity when type parses to 2, and FirstImplementionsActivity
 * otherwise.
 */
package meiz.donghua;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import app.webview.PageFetcher;
import app.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class RSplashActivity extends Activity implements SplashADListener {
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
     * 分解后的字符串
     */
    public ArrayList<String> parts = new ArrayList<String>();
    /**
     * 保存区域的url
     */
    public String url;
    /**
     * Status string read back from PrefUtils in handleMessage. It is parsed as an int when
     * leaving, and 2 selects SecondImplementionsActivity.
     */
    public String type;
    public String[] parsedParts;
    /**
     * Holds parts[7] when the fetched string has at least eight comma-separated fields. While it
     * stays null, fetchConfig reports failure with what = -1.
     */
    public String configEntry = null;
    public boolean needStartDemoList = true;
    public int launchState = 1;
    /**
     * true means the config is not handled yet. handleMessage sets it to false, and next and
     * onNoAD try again shortly while it stays true.
     */
    public boolean configPending = true;
    /**
     * Minimum stay in milliseconds after a failed ad request, measured from startTime, which
     * loadAd sets.
     */
    public int adDelay = 2000;
    public long startTime = 0L;
    public final void showDialog() {
        View v = this.getLayoutInflater().inflate(R.layout.dialog_layout, null);
        dialog = new MyDialog(this, 0, 0, v, R.style.MyUsualDialog, new MyDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons take the same path, so this prompt never closes the activity.
                switch (v.getId()) {
                    case R.id.textView_canel:
                        dialog.cancel();
                        restoreWindowAlpha();
                        resetPrefs();
                        fetchAd();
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
        // Not cancelable, so the prompt can only be left through one of its buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
    public void resetPrefs() {
        SharedPreferences preferences = getSharedPreferences("SamSarah", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", String.valueOf(0));
        // commit writes synchronously, so fetchAd reads the new value right after.
        editor.commit();
    }
    /**
     * Flips both navigation bits with XOR, so calling it twice restores the previous flags.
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
        // The ad may start here or after consent, but the config fetch below starts on every
        // launch. The ad can therefore end before configPending clears, which is why next and
        // onNoAD wait.
        if (launchState == 1) {
            dimWindow();
            showDialog();
        }
        else {
            fetchAd();
        }

        // 初始化handler
        workHandler = createHandler();
        // 从网络上获取url
        fetchConfig();
    }
    public void fetchAd() {
        // 隐藏logo栏
        findViewById(R.id.app_logo).setVisibility(View.GONE);
        SharedPreferences preferences = getSharedPreferences("SamSarah", Context.MODE_PRIVATE);
        String states = preferences.getString("name", "1");
        launchState = Integer.parseInt(states);
        // Below M there is no runtime permission check, so the ad loads directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionsAndLoad();
        } else {
            loadAd(this, adContainer, skipView, APP_ID, getPosId(), this, 0);
        }

    }
    public final String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        // A missing pos_id extra and an empty one both fall back to POS_ID.
        if (TextUtils.isEmpty(posId)) {
            posId = POS_ID;
        }
        return posId;
    }

    // 拉取并展示开屏广告
    public final void loadAd(final Activity activity, final ViewGroup adContainer, final View skipContainer,
                        final String appId, final String posId, final SplashADListener adListener, final int fetchDelay) {
        // Reference time for the minimum stay computed in onNoAD.
        startTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAd.fetchAndShowIn(adContainer);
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
            // onRequestPermissionsResult loads the ad whether or not this request is granted.
            requestPermissions(requestPermissions, 1024);
        }
    }
    /**
     * Returns true for an empty array, since no entry equals PERMISSION_DENIED.
     */
    public final boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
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
        // Rounds to the nearest second: 2600 ms shows 3 and 1400 ms shows 1.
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
     * 广告曝光回调
     */
    @Override
    public void onADExposure() {
        Log.i(LOG_TAG, "SplashADExposure");


    }
    public final Handler createHandler() {
        // Created during onCreate on the main thread, so handleMessage runs there and type and
        // configPending are written on the UI thread.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A negative what means the fetch threw or had no eighth field, so only the status
                // already stored is read.
                if (msg.what < 0) {
                    type = PrefUtils.getStatus();
                } else {
                    // what is 0 only after parts.get(7) succeeded, so parts has at least eight
                    // entries here and index 2 exists.
                    if (null != parts) {
                        PrefUtils.setStatus(parts.get(2));
                    }
                    type = PrefUtils.getStatus();
                }
                // 数据准备完毕
                configPending = false;
            }
        };
    }
    public final void fetchConfig() {
        // Runs the fetch off the main thread. url, parts and configEntry are written here, and the
        // main thread reads the outcome only after the message arrives.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    // The config URL comes from the config_url preference, with a built-in
                    // default. The second argument is a pattern whose captured group lies between
                    // a start marker and an end marker.
                    String html = PageFetcher.fetchMatch(ApplicationController.getPrefs().getString("config_url", "https://config.example/csdnurl.html"),
                            "动画4软件开始(.*?)动画4软件结束");
                    url = html;
                    // A null result makes split throw, and the catch below turns that into what =
                    // -1.
                    splitInto(html, parsedParts, ",");
                    // With fewer than eight fields, get(7) throws IndexOutOfBoundsException, which
                    // the catch also handles.
                    if (parts.get(7) != null) {
                        configEntry = parts.get(7);
                    }
                    if (configEntry == null)
                        msg.what = -1;
                    else
                        msg.what = 0;

                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                // Sent on success and on any caught exception, so handleMessage always runs and
                // configPending becomes false.
                workHandler.sendMessage(msg);
            }
        }.start();
    }
    // 把一个字符串分解
    public void splitInto(String input, String[] data, String condition) {
        // String.split drops trailing empty fields, so "a,b,," adds two entries and "a,,b" adds
        // three, with an empty middle one. Later indices shift accordingly.
        data = input.split(condition);
        for (int i = 0; i < data.length; i++) {
            // Entries are appended in order, so parts index i holds field i of the input.
            parts.add(data[i]);
            System.out.println(data[i]);
        }
    }
    public Handler workHandler;
    /**
     * 广告请求失败回调
     *
     * @param error
     */
    @Override
    public void onNoAD(AdError error) {
        Log.i(LOG_TAG, String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        // For example, a failure after 800 ms gives a delay of 1200 ms, and a failure after 3000
        // ms gives 0.
        final long splashStayTime = System.currentTimeMillis() - this.startTime;
        // 开屏页至少停留adDelay毫秒后再跳转
        long delay = splashStayTime > adDelay ? 0L : adDelay - splashStayTime;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needStartDemoList) {
                    // Runs again shortly until handleMessage has cleared configPending, so that type
                    // has been read from PrefUtils.
                    if (configPending) {
                        handler.postDelayed(this, 100);
                        return;
                    }
                    // 链接acitvity
                    if (Integer.parseInt(type) == 2) {
                        Intent intent = new Intent(RSplashActivity.this, SecondImplementionsActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(RSplashActivity.this, FirstImplementionsActivity.class);
                        startActivity(intent);
                    }
                }
                finish();
            }
        }, delay);

    }
    /**
     * 根据resumed变量，判断是否需要自动跳转。
     * adDismissed，如果不加以控制，可能会出现两次 next()调用。
     */
    public final void next() {
        // A call while paused only sets resumed to true; onResume then sees true and calls next
        // again to navigate.
        if (resumed) {
            if (needStartDemoList) {
                // Re-runs next every 100 ms until handleMessage clears configPending. Each retry
                // checks resumed again, so a pause in between defers the jump to onResume.
                if (configPending) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            next();
                        }
                    }, 100);
                    return;
                }
                // 链接acitvity
                if (Integer.parseInt(this.type) == 2) {
                    Intent intent = new Intent(this, SecondImplementionsActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, FirstImplementionsActivity.class);
                    startActivity(intent);
                }
            }
            this.finish();
        }
        resumed = true;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cleared so a dismissal or retry that runs in the background defers navigation to
        // onResume.
        resumed = false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // resumed can be true here only if next ran while paused, so the deferred navigation
        // happens now.
        if (resumed) {
            next();
        }
        resumed = true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The ad is loaded in both branches, so a denied READ_PHONE_STATE still leads to a load
        // attempt.
        if (requestCode == 1024 && allGranted(grantResults)) {//成功
            loadAd(this, adContainer, skipView, APP_ID, getPosId(), this, 0);
        } else {
            loadAd(this, adContainer, skipView, APP_ID, getPosId(), this, 0);
        }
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
        // Removes the delayed navigation from onNoAD and the 100 ms retries posted on handler.
        // Messages sent to workHandler are not affected.
        handler.removeCallbacksAndMessages(null);
    }
    public void dimWindow() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is at 60% opacity while the prompt is up; restoreWindowAlpha returns it to
        // 1.0 on either button.
        layoutParams.alpha = 0.6F;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    public final void restoreWindowAlpha() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1.0F;
        getWindow().setAttributes(layoutParams);
    }
}
